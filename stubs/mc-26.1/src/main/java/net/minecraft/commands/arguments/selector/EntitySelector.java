// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

/** @s, @p, @n, @a, @e with optional [type=..., limit=...], or a player name. */
public record EntitySelector(char kind, @Nullable String name, @Nullable Identifier type, int limit, boolean playersOnly) {
    public List<Entity> findEntities(CommandSourceStack source) {
        List<Entity> found = new ArrayList<>();
        if (name != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(name);
            if (player != null) found.add(player);
            return found;
        }
        if (kind == 's') {
            if (source.getEntity() != null) found.add(source.getEntity());
            return found;
        }
        boolean players = playersOnly || kind == 'p' || kind == 'a';
        if (players) {
            found.addAll(source.getServer().getPlayerList().getPlayers());
        } else {
            for (ServerLevel level : source.getServer().getAllLevels()) found.addAll(level.getAllEntities());
        }
        // Dead players are dropped even for @a, unlike Minecraft, whose @a selector also selects
        // dead players.
        found.removeIf(e -> !e.isAlive() || (type != null && !type.equals(EntityType.getKey(e.getType()))));
        if (kind == 'p' || kind == 'n') found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(source.getPosition())));
        int max = kind == 'p' || kind == 'n' ? 1 : limit;
        return found.size() > max ? new ArrayList<>(found.subList(0, max)) : found;
    }
}
