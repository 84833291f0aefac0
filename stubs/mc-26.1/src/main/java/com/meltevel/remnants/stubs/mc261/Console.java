// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The console's own commands: the player's input and what the client shows. Any other line runs as a
 * server command with the console's (operator) rights. New console commands are added with register.
 */
public final class Console {
    /** Runs a console command; a wrong argument throws IllegalArgumentException with what is wrong. */
    @FunctionalInterface
    public interface Handler {
        void run(Game game, String[] args);
    }

    private record Command(String usage, Handler handler) {}

    private static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    static {
        register("key", "key <" + String.join("|", Client.KEYS) + "> [ticks]",
                (game, args) -> game.client().press(args[0], args.length > 1 ? number(args[1], 1, Integer.MAX_VALUE) : 1));
        register("slot", "slot <1-9>", (game, args) -> game.player().getInventory().setSelectedSlot(number(args[0], 1, 9) - 1));
        register("look", "look <yaw> <pitch>", (game, args) -> {
            game.player().setYRot((float) Double.parseDouble(args[0]));
            game.player().setXRot((float) Math.clamp(Double.parseDouble(args[1]), -90, 90));
        });
        register("chat", "chat <line> (a line starting with / is a command)", (game, args) -> {
            String line = String.join(" ", args);
            if (line.isEmpty()) throw new IllegalArgumentException("Nothing to say");
            ServerPlayer player = game.player();
            // A plain line is broadcast as a system message with the name in angle brackets, not
            // sent as player chat the way the game sends what a player says.
            if (line.startsWith("/")) player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            else player.getServer().getPlayerList().broadcastSystemMessage(Component.literal("<" + player.getGameProfile().name() + "> " + line), false);
        });
        register("op", "op [player]", (game, args) -> game.server().getPlayerList().op(player(game, args).getGameProfile()));
        register("deop", "deop [player]", (game, args) -> game.server().getPlayerList().deop(player(game, args).getGameProfile()));
        register("hud", "hud", (game, args) -> {
            GuiGraphicsExtractor hud = game.client().frame().hud();
            print("HUD: " + hud.texts().size() + " texts, " + hud.fills().size() + " fills");
            for (GuiGraphicsExtractor.Text text : hud.texts()) print(String.format(Locale.ROOT, "  \"%s\" at %d,%d #%08X", text.text(), text.x(), text.y(), text.color()));
        });
        register("frame", "frame", (game, args) -> {
            for (Map.Entry<Integer, SubmitNodeCollector> drawn : game.client().frame().entities().entrySet()) {
                if (drawn.getValue().texts().isEmpty()) continue;
                Entity entity = game.client().level().getEntity(drawn.getKey());
                print((entity == null ? "entity" : entity.getType().getDescription().getString()) + " #" + drawn.getKey() + ":");
                for (SubmitNodeCollector.Text text : drawn.getValue().texts()) print(String.format(Locale.ROOT, "  \"%s\" #%08X", text.text(), text.color()));
            }
        });
        register("help", "help", (game, args) -> COMMANDS.values().forEach(command -> print("  " + command.usage())));
    }

    private Console() {}

    public static void register(String name, String usage, Handler handler) { COMMANDS.put(name, new Command(usage, handler)); }

    /** Runs one line typed at the console. Returns 1 when a console command ran, 0 when it was refused, else the server command's result. */
    public static int run(Game game, String line) {
        String[] words = line.strip().split("\\s+");
        Command command = COMMANDS.get(words[0]);
        if (command == null) return game.command(line);
        try {
            command.handler().run(game, Arrays.copyOfRange(words, 1, words.length));
            return 1;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("Usage: " + command.usage() + (e.getMessage() == null || e instanceof IndexOutOfBoundsException ? "" : " (" + e.getMessage() + ")"));
            return 0;
        }
    }

    private static int number(String text, int min, int max) {
        int value = Integer.parseInt(text);
        if (value < min || value > max) throw new IllegalArgumentException(text + " is not from " + min + " to " + max);
        return value;
    }

    private static ServerPlayer player(Game game, String[] args) {
        if (args.length == 0) return game.player();
        ServerPlayer player = game.server().getPlayerList().getPlayerByName(args[0]);
        if (player == null) throw new IllegalArgumentException("No player " + args[0]);
        return player;
    }

    private static void print(String line) { System.out.println(line); }
}
