// Part of the Minecraft 1.21.1 stand-in: starts a part the way its loader does and runs a server with one player.
package com.meltevel.remnants.stubs.mc1211;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;

/**
 * What the loader and the game do to start a mod, as a library: {@link #start} boots the loader named
 * {@code fabric} or {@code neoforge}, makes a server with a stone floor and one joined player whose client
 * runs in the same JVM, and returns a handle to tick both and run console commands. One start per JVM, as
 * registries cannot be refilled.
 */
public final class Launcher {
    private static boolean started;

    private final Loader loader;
    private final MinecraftServer server;
    private final ServerPlayer player;

    private Launcher(Loader loader, MinecraftServer server, ServerPlayer player) {
        this.loader = loader;
        this.server = server;
        this.player = player;
    }

    /** Starts the game with its client (the player joins from a client in this JVM). */
    public static Launcher start(String loaderName, Path gameDir) { return start(loaderName, gameDir, true); }

    /** Starts a dedicated server: the player is connected, but no client runs (nothing answers or draws). */
    public static Launcher startServer(String loaderName, Path gameDir) { return start(loaderName, gameDir, false); }

    private static synchronized Launcher start(String loaderName, Path gameDir, boolean withClient) {
        if (started) throw new IllegalStateException("The game was already started in this JVM");
        started = true;
        Bootstrap.bootStrap();
        Loader loader = switch (loaderName) {
            case "fabric" -> FabricBoot.boot(gameDir, withClient);
            case "neoforge" -> NeoForgeBoot.boot(gameDir, withClient);
            default -> throw new IllegalArgumentException("Unknown loader " + loaderName + " (fabric or neoforge)");
        };
        MinecraftServer server = new MinecraftServer(gameDir, loader);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("config"));
        ServerLevel level = server.overworld();
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.moveTo(0.5, 1.0, 0.5, 0, 0);
        player.setOnGround(true);
        server.getPlayerList().placeNewPlayer(player);
        Payloads.setLocalPlayer(player, withClient);
        loader.serverStarted(server);
        if (withClient) Minecraft.getInstance().join(loader, player);
        return new Launcher(loader, server, player);
    }

    public Loader loader() { return loader; }
    public MinecraftServer server() { return server; }
    public ServerLevel level() { return server.overworld(); }
    public ServerPlayer player() { return player; }
    public Minecraft client() { return Minecraft.getInstance(); }

    /** Game ticks: each one a server tick, then (with a client) a client tick and a frame. */
    public void tick(int ticks) {
        Minecraft client = client();
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (client.player == null) continue;
            client.tick();
            client.renderFrame();
        }
    }

    /** A console command: it returns what it prints; a wrong argument throws {@link IllegalArgumentException}. */
    @FunctionalInterface
    public interface Command {
        String run(Launcher game, Args args);
    }

    private record Entry(String usage, Command command) {}

    /** The console's commands by name, in the order {@code help} lists them. */
    private static final Map<String, Entry> COMMANDS = new LinkedHashMap<>();

    /** Adds a console command; {@code usage} is its name with its arguments, e.g. {@code tick [n]}. */
    public static void command(String usage, Command command) {
        COMMANDS.put(usage.split(" ")[0], new Entry(usage, command));
    }

    /** The words after a command's name, read as the arguments its usage names. */
    public record Args(String[] words) {
        public int size() { return words.length; }

        public String word(int i, String name) {
            if (i >= words.length) throw new IllegalArgumentException("missing " + name);
            return words[i];
        }

        public double number(int i, String name) {
            try {
                return Double.parseDouble(word(i, name));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(name + " must be a number, not " + words[i]);
            }
        }

        /** A whole number within [min, max]; {@code fallback} when the argument is left out (null: required). */
        public int integer(int i, String name, int min, int max, Integer fallback) {
            if (i >= words.length && fallback != null) return fallback;
            int value;
            try {
                value = Integer.parseInt(word(i, name));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(name + " must be a whole number, not " + words[i]);
            }
            if (value < min || value > max) throw new IllegalArgumentException(name + " must be from " + min + " to " + max + ", not " + value);
            return value;
        }

        public ResourceLocation id(int i, String name) {
            try {
                return ResourceLocation.parse(word(i, name));
            } catch (RuntimeException e) {
                if (i >= words.length) throw e;
                throw new IllegalArgumentException(name + " is not a valid id: " + words[i]);
            }
        }
    }

    static {
        command("help", (game, args) -> "Commands: " + COMMANDS.values().stream().map(Entry::usage).collect(Collectors.joining(", ")));
        command("tick [n]", (game, args) -> {
            // This advances n ticks at once. The game's tick command instead takes subcommands
            // such as query, freeze and step.
            int n = args.integer(0, "n", 0, Integer.MAX_VALUE, 1);
            game.tick(n);
            return "Ticked " + n + " (game time " + game.level().getGameTime() + ")";
        });
        command("list", (game, args) -> "Players: " + game.server.getPlayerList().getPlayers().stream()
                .map(p -> p.getGameProfile().getName()).collect(Collectors.joining(", ")));
        command("give <item> [count]", (game, args) -> {
            ResourceLocation id = args.id(0, "item");
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item == null) throw new IllegalArgumentException("unknown item " + id);
            ItemStack stack = new ItemStack(item, args.integer(1, "count", 1, 6400, 1));
            String given = stack.toString();
            game.player.getInventory().add(stack);
            return "Gave " + given + " to " + game.player.getGameProfile().getName();
        });
        command("summon <entity> <x> <y> <z>", (game, args) -> {
            ResourceLocation id = args.id(0, "entity");
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            if (type == null) throw new IllegalArgumentException("unknown entity " + id);
            double x = args.number(1, "x"), y = args.number(2, "y"), z = args.number(3, "z");
            Entity entity = type.create(game.level());
            if (entity == null) throw new IllegalArgumentException(id + " cannot be summoned");
            entity.moveTo(x, y, z, 0, 0);
            game.level().addFreshEntity(entity);
            return "Summoned " + id + " (id " + entity.getId() + ") at " + x + " " + y + " " + z;
        });
        command("kill <targets>", WorldCommands::kill);
        command("damage <targets> <amount>", WorldCommands::damage);
        command("tp [<targets>] <x> <y> <z>", WorldCommands::teleport);
        command("xp add <targets> <amount> levels", WorldCommands::experience);
        command("setblock <x> <y> <z> <block>[{LootTable:\"<table>\"}]", (game, args) -> {
            BlockPos pos = BlockPos.containing(args.number(0, "x"), args.number(1, "y"), args.number(2, "z"));
            // Only the block's default state is placed, and the braces accept only a chest's
            // LootTable. The game's setblock also accepts state properties and other block entity
            // data.
            String[] block = args.word(3, "block").split("\\{", 2);
            ResourceLocation id = new Args(block).id(0, "block");
            Block type = BuiltInRegistries.BLOCK.get(id);
            if (type == null) throw new IllegalArgumentException("unknown block " + id);
            game.level().setBlockAndUpdate(pos, type.defaultBlockState());
            if (block.length > 1) {
                Matcher loot = Pattern.compile("LootTable:\"([^\"]+)\"").matcher(block[1]);
                if (!loot.find() || !(game.level().getBlockEntity(pos) instanceof ChestBlockEntity chest)) {
                    throw new IllegalArgumentException("only a chest takes {LootTable:\"<table>\"}");
                }
                chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(loot.group(1))), 0L);
            }
            return "Changed the block at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " to " + id;
        });
        // These commands (key, slot, look, turn, click, button and close) drive the client running
        // in this JVM. Like hud, screen and frame, they are not game commands.
        command("key <mapping> [ticks]", (game, args) -> {
            String name = args.word(0, "mapping");
            KeyMapping key = Arrays.stream(game.client().options.keyMappings)
                    .filter(k -> k.getName().equalsIgnoreCase(name) || k.getName().toLowerCase(Locale.ROOT).endsWith("." + name.toLowerCase(Locale.ROOT)))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("unknown key mapping " + name + " (known: "
                            + Arrays.stream(game.client().options.keyMappings).map(KeyMapping::getName).collect(Collectors.joining(", ")) + ")"));
            int ticks = args.integer(1, "ticks", 1, Integer.MAX_VALUE, 1);
            game.client().holdKey(key, ticks);
            return "Holding " + key.getName() + " for " + ticks + " ticks";
        });
        command("slot <1-9>", (game, args) -> {
            int slot = args.integer(0, "slot", 1, 9, null) - 1;
            LocalPlayer local = game.client().player;
            local.getInventory().selected = slot;
            local.connection.sendCarriedItem(slot);
            return "Selected slot " + (slot + 1) + ": " + local.getInventory().getSelected();
        });
        command("look <yaw> <pitch>", (game, args) -> {
            float yaw = (float) args.number(0, "yaw");
            float pitch = (float) args.number(1, "pitch");
            if (pitch < -90 || pitch > 90) throw new IllegalArgumentException("pitch must be from -90 to 90, not " + pitch);
            LocalPlayer local = game.client().player;
            local.setYRot(yaw);
            local.setXRot(pitch);
            local.connection.sendPlayerState(local);
            return "Looking at yaw " + yaw + " pitch " + pitch;
        });
        command("turn <dx> <dy>", (game, args) -> {
            LocalPlayer local = game.client().player;
            game.client().mouseHandler.turnPlayer(args.number(0, "dx"), args.number(1, "dy"));
            local.connection.sendPlayerState(local);
            return "Turned to yaw " + local.getYRot() + " pitch " + local.getXRot();
        });
        command("click <slot> [button]", (game, args) -> {
            AbstractContainerScreen<?> screen = containerScreen(game);
            int slot = args.integer(0, "slot", 0, screen.getMenu().slots.size() - 1, null);
            int button = args.integer(1, "button", 0, 1, 0);
            int[] at = screen.slotCentre(slot);
            game.client().mouseHandler.setPos(at[0] * 2, at[1] * 2);
            screen.clickSlot(slot, button);
            return "Clicked slot " + slot + " with button " + button + "; carried: " + screen.getMenu().getCarried();
        });
        command("button <index>", (game, args) -> {
            Screen screen = game.client().screen;
            if (screen == null) throw new IllegalArgumentException("no screen is open");
            List<AbstractWidget> widgets = screen.renderables();
            AbstractWidget widget = widgets.get(args.integer(0, "index", 0, widgets.size() - 1, null));
            return widget.click() ? "Pressed " + game.client().font.text(widget.getMessage()) : "The button " + game.client().font.text(widget.getMessage()) + " is inactive";
        });
        command("close", (game, args) -> {
            Screen screen = game.client().screen;
            if (screen == null) throw new IllegalArgumentException("no screen is open");
            screen.onClose();
            return "Closed " + game.client().font.text(screen.getTitle());
        });
        command("hud", (game, args) -> drawn(Frame.last().hud));
        command("screen", (game, args) -> drawn(Frame.last().screen));
        command("frame", (game, args) -> drawn(Frame.last().world));
        command("test runall", (game, args) -> {
            if (!args.word(0, "runall").equals("runall")) throw new IllegalArgumentException("unknown test command " + args.word(0, "runall"));
            return GameTests.runAll(game);
        });
        command("stop", (game, args) -> {
            game.stop();
            return "Stopping the server";
        });
    }

    private static AbstractContainerScreen<?> containerScreen(Launcher game) {
        if (game.client().screen instanceof AbstractContainerScreen<?> screen) return screen;
        throw new IllegalArgumentException("no container screen is open");
    }

    private static String drawn(List<String> lines) { return lines.isEmpty() ? "(nothing drawn)" : String.join("\n", lines); }

    /** Runs a console command and returns what it printed; a wrong argument prints the error and the command's usage. */
    public String run(String line) {
        // Words are split on whitespace only, so a quoted or braced argument that contains spaces
        // is broken apart, unlike the game's command parser.
        String[] words = line.trim().split("\\s+");
        Entry entry = COMMANDS.get(words[0]);
        if (entry == null) return "Unknown command: " + words[0] + " (type help)";
        try {
            return entry.command.run(this, new Args(Arrays.copyOfRange(words, 1, words.length)));
        } catch (IllegalArgumentException e) {
            return "Error: " + e.getMessage() + " (usage: " + entry.usage + ")";
        }
    }

    public void stop() {
        client().disconnect();
        server.stopServer();
    }

    /**
     * Starts the loader named by the first argument (or {@code -Dloader}), in the folder {@code -Dgame.dir}
     * (default {@code run}), ticks 20 times a second and runs the commands read from standard input.
     */
    public static void main(String[] args) throws InterruptedException {
        String loader = args.length > 0 ? args[0] : System.getProperty("loader", "fabric");
        Launcher game = start(loader, Path.of(System.getProperty("game.dir", "run")).toAbsolutePath());
        System.out.println("Server started on " + game.loader.name() + "; type help for commands");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (java.io.IOException ignored) {
                // Standard input closed: stop below.
            }
            lines.add("stop");
        }, "Server console");
        reader.setDaemon(true);
        reader.start();
        // A tick runs only when no line arrived within 50 ms. A steady stream of console lines
        // therefore holds time still, unlike a server that ticks on a fixed schedule of 20 per
        // second.
        while (game.server.isRunning()) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) game.tick(1);
            else if (!line.isBlank()) System.out.println(game.run(line));
        }
    }

}
