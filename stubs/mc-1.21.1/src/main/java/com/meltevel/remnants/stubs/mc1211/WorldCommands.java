// Part of the Minecraft 1.21.1 stand-in: the console's kill, damage, xp and tp commands.
package com.meltevel.remnants.stubs.mc1211;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/**
 * {@code kill <targets>}, {@code damage <targets> <amount>} (generic damage), {@code xp add <targets> <amount> levels} and
 * {@code tp [<targets>] <x> <y> <z>} (the joined player when no targets are given; {@code ~} is relative to where each
 * target stands). Targets: a player's name, {@code @p}, {@code @a}, {@code @e} or {@code @e[type=<entity id>]}.
 */
final class WorldCommands {
    private WorldCommands() {}

    static String kill(Launcher game, Launcher.Args args) {
        List<Entity> targets = select(game, args.word(0, "targets"));
        for (Entity target : targets) target.kill();
        return targets.size() == 1 ? "Killed " + name(targets.getFirst()) : "Killed " + targets.size() + " entities";
    }

    static String damage(Launcher game, Launcher.Args args) {
        List<Entity> targets = select(game, args.word(0, "targets"));
        double amount = args.number(1, "amount");
        if (amount < 0) throw new IllegalArgumentException("amount must not be negative, not " + amount);
        for (Entity target : targets) target.hurt(target.damageSources().generic(), (float) amount);
        return "Applied " + (float) amount + " damage to " + (targets.size() == 1 ? name(targets.getFirst()) : targets.size() + " entities");
    }

    static String experience(Launcher game, Launcher.Args args) {
        if (!args.word(0, "add").equals("add")) throw new IllegalArgumentException("unknown xp command " + args.word(0, "add"));
        List<Entity> targets = select(game, args.word(1, "targets"));
        int amount = args.integer(2, "amount", Integer.MIN_VALUE, Integer.MAX_VALUE, null);
        // Only the levels unit is accepted, whereas Minecraft's xp add also counts points.
        if (!args.word(3, "levels").equals("levels")) throw new IllegalArgumentException("only levels are counted, not " + args.word(3, "levels"));
        for (Entity target : targets) {
            if (!(target instanceof Player player)) throw new IllegalArgumentException("only players have experience, not " + name(target));
            player.giveExperienceLevels(amount);
        }
        return "Gave " + amount + " experience levels to " + (targets.size() == 1 ? name(targets.getFirst()) : targets.size() + " players");
    }

    static String teleport(Launcher game, Launcher.Args args) {
        // Only coordinates are taken as the destination, and more than four words are refused.
        // Minecraft's tp also accepts a destination entity and rotation arguments.
        if (args.size() > 4) throw new IllegalArgumentException("too many arguments");
        List<Entity> targets = args.size() == 4 ? select(game, args.word(0, "targets")) : List.of(game.player());
        int at = args.size() == 4 ? 1 : 0;
        String to = "";
        for (Entity target : targets) {
            double x = coordinate(args, at, "x", target.getX()), y = coordinate(args, at + 1, "y", target.getY()), z = coordinate(args, at + 2, "z", target.getZ());
            target.moveTo(x, y, z, target.getYRot(), target.getXRot());
            target.setDeltaMovement(0, 0, 0);
            to = x + ", " + y + ", " + z;
        }
        return "Teleported " + (targets.size() == 1 ? name(targets.getFirst()) : targets.size() + " entities") + " to " + to;
    }

    private static double coordinate(Launcher.Args args, int i, String name, double from) {
        String word = args.word(i, name);
        try {
            if (!word.startsWith("~")) return Double.parseDouble(word);
            return word.length() == 1 ? from : from + Double.parseDouble(word.substring(1));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " must be a number or ~, not " + word);
        }
    }

    private static List<Entity> select(Launcher game, String selector) {
        List<Entity> found = new ArrayList<>();
        if (selector.equals("@e") || selector.startsWith("@e[type=") && selector.endsWith("]")) {
            EntityType<?> type = null;
            if (!selector.equals("@e")) {
                String id = selector.substring("@e[type=".length(), selector.length() - 1);
                type = ResourceLocation.read(id).result().map(BuiltInRegistries.ENTITY_TYPE::get).orElse(null);
                if (type == null) throw new IllegalArgumentException("unknown entity " + id);
            }
            for (Entity e : game.level().getAllEntities()) if (!e.isRemoved() && (type == null || e.getType() == type)) found.add(e);
        } else if (selector.startsWith("@") && !selector.equals("@p") && !selector.equals("@a")) {
            throw new IllegalArgumentException("unknown selector " + selector + " (a player's name, @p, @a, @e or @e[type=<id>])");
        } else {
            for (Player p : game.server().getPlayerList().getPlayers()) {
                // Any @ selector that gets this far adds every player, so @p acts as @a here; in
                // Minecraft, @p picks only the nearest player.
                if (!p.isRemoved() && (selector.startsWith("@") || p.getGameProfile().getName().equals(selector))) found.add(p);
            }
        }
        if (found.isEmpty()) throw new IllegalArgumentException("no entity was found");
        return found;
    }

    private static String name(Entity entity) {
        return entity instanceof Player p ? p.getGameProfile().getName() : BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
    }
}
