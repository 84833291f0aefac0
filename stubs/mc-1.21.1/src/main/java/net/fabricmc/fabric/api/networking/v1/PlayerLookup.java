// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class PlayerLookup {
    private PlayerLookup() {}

    /** Players of the level within {@code radius} of the position. */
    public static Collection<ServerPlayer> around(ServerLevel level, Vec3 pos, double radius) {
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer p : level.players()) if (p.position().distanceToSqr(pos) <= radius * radius) found.add(p);
        return found;
    }

    /** Players that track the entity. */
    public static Collection<ServerPlayer> tracking(Entity entity) {
        return entity.level() instanceof ServerLevel level ? level.playersTracking(entity) : List.of();
    }
}
