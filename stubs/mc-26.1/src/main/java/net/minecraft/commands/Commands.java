// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The dispatcher with the game's own commands (stop, time set, summon, give, kill, tp), and running a command line. */
public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    public static final int LEVEL_OWNERS = 4;

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("stop").requires(hasPermission(LEVEL_OWNERS)).executes(c -> {
            c.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
            c.getSource().getServer().halt(false);
            return 1;
        }));
        dispatcher.register(literal("time").requires(hasPermission(LEVEL_GAMEMASTERS)).then(literal("set")
                .then(argument("time", com.mojang.brigadier.arguments.IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> {
                    int time = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(c, "time");
                    c.getSource().getServer().overworld().setDayTime(time);
                    c.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
                    return time;
                }))));
        CommandBuildContext context = new CommandBuildContext();
        // The game's /summon makes the position optional, accepts relative coordinates and takes
        // entity NBT; here x, y and z are three required plain doubles and there is no NBT.
        dispatcher.register(literal("summon").requires(hasPermission(LEVEL_GAMEMASTERS)).then(argument("entity", ResourceArgument.resource(context, Registries.ENTITY_TYPE))
                .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg())
                        .executes(Commands::summon))))));
        // The game's /give takes a target selector before the item; here there is none, and
        // players() picks the receivers instead: the running player, or every online player when
        // the console runs it.
        dispatcher.register(literal("give").requires(hasPermission(LEVEL_GAMEMASTERS)).then(argument("item", ResourceArgument.resource(context, Registries.ITEM))
                .executes(c -> give(c, 1)).then(argument("count", IntegerArgumentType.integer(1, 6400)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        // In the game /kill also runs with no arguments and kills the source entity; here a
        // targets argument is required.
        dispatcher.register(literal("kill").requires(hasPermission(LEVEL_GAMEMASTERS)).then(argument("targets", EntityArgument.entities()).executes(c -> {
            var targets = EntityArgument.getEntities(c, "targets");
            for (Entity entity : targets) {
                // The game kills living entities with its generic kill damage, which also reaches
                // invulnerable ones such as creative players; the plain generic source used here
                // does not pass invulnerability in the game.
                if (entity instanceof LivingEntity living && entity.level() instanceof ServerLevel level) living.hurtServer(level, level.damageSources().generic(), Float.MAX_VALUE);
                else entity.discard();
            }
            c.getSource().sendSuccess(() -> Component.literal("Killed " + targets.size() + " entities"), true);
            return targets.size();
        })));
        // The game's /tp with coordinates moves only the executing entity and fails from the
        // console; here the console moves every online player.
        dispatcher.register(literal("tp").requires(hasPermission(LEVEL_GAMEMASTERS)).then(argument("x", DoubleArgumentType.doubleArg())
                .then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg()).executes(c -> {
                    double x = DoubleArgumentType.getDouble(c, "x"), y = DoubleArgumentType.getDouble(c, "y"), z = DoubleArgumentType.getDouble(c, "z");
                    for (ServerPlayer player : players(c.getSource())) {
                        player.snapTo(x, y, z, player.getYRot(), player.getXRot());
                        c.getSource().sendSuccess(() -> Component.literal("Teleported " + player.getDisplayName().getString() + " to " + x + ", " + y + ", " + z), true);
                    }
                    return 1;
                })))));
    }

    /** The player running the command, or every player when the console runs it. */
    private static List<ServerPlayer> players(CommandSourceStack source) {
        return source.getEntity() instanceof ServerPlayer player ? List.of(player) : source.getServer().getPlayerList().getPlayers();
    }

    private static int summon(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        EntityType<?> type = ResourceArgument.getSummonableEntityType(c, "entity").value();
        ServerLevel level = c.getSource().getLevel();
        Entity entity = type.create(level, EntitySpawnReason.COMMAND);
        if (entity == null) throw new SimpleCommandExceptionType(Component.literal("Unable to summon entity")).create();
        entity.snapTo(DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z"), 0, 0);
        if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), EntitySpawnReason.COMMAND, null);
        level.addFreshEntity(entity);
        c.getSource().sendSuccess(() -> Component.literal("Summoned new ").append(entity.getDisplayName()), true);
        return 1;
    }

    @SuppressWarnings("unchecked")
    private static int give(CommandContext<CommandSourceStack> c, int count) {
        Item item = ((Holder.Reference<Item>) c.getArgument("item", Holder.Reference.class)).value();
        for (ServerPlayer player : players(c.getSource())) {
            player.getInventory().add(new ItemStack(item, count));
            c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " " + item.id().identifier() + " to " + player.getDisplayName().getString()), true);
        }
        return count;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) { return source -> source.hasPermission(level); }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command line (a leading slash is dropped); failures go to the source. Returns the result, 0 on failure. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(e.getRawMessage() instanceof Component message ? message : Component.literal(e.getMessage()));
            if (e.getContext() != null) source.sendFailure(Component.literal(e.getContext()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }
}
