// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/** The client's copy of a dimension: the same flat ground below y 64. */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, Holder<DimensionType> type) { super(dimension, type, true); }

    /** An entity the server started sending to this client. */
    @Override public boolean addEntity(Entity entity) { return super.addEntity(entity); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** Where the ray first meets the ground, or a miss. */
    public BlockHitResult clip(ClipContext context) {
        var from = context.from();
        var to = context.to();
        double ground = net.minecraft.server.level.ServerLevel.GROUND_Y;
        if (to.y >= ground || from.y < ground) return BlockHitResult.miss(to);
        double t = (from.y - ground) / (from.y - to.y);
        return BlockHitResult.hit(from.add(to.subtract(from).scale(t)));
    }
}
