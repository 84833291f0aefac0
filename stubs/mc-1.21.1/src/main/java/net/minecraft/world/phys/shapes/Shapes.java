// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    /**
     * Unlike Minecraft, which throws IllegalArgumentException when a minimum exceeds its maximum,
     * this stub accepts any bounds unchecked.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /**
     * The boxes are only concatenated, never merged into one shape as in Minecraft.
     */
    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        for (VoxelShape s : others) boxes.addAll(s.toAabbs());
        return new VoxelShape(boxes);
    }

    /** The face of a box that a point on its surface lies on, picked against the approach from {@code from}. */
    static Direction faceOf(AABB box, Vec3 hit, Vec3 from) {
        double e = 1.0E-7;
        if (Math.abs(hit.x - box.minX) < e && from.x <= box.minX) return Direction.WEST;
        if (Math.abs(hit.x - box.maxX) < e && from.x >= box.maxX) return Direction.EAST;
        if (Math.abs(hit.y - box.minY) < e && from.y <= box.minY) return Direction.DOWN;
        if (Math.abs(hit.y - box.maxY) < e && from.y >= box.maxY) return Direction.UP;
        if (Math.abs(hit.z - box.minZ) < e && from.z <= box.minZ) return Direction.NORTH;
        if (Math.abs(hit.z - box.maxZ) < e && from.z >= box.maxZ) return Direction.SOUTH;
        return Direction.UP;
    }
}
