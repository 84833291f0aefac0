// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** An axis-aligned box. */
public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }

    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AABB inflate(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }
    public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }
    public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
    public double getYsize() { return maxY - minY; }

    public boolean contains(Vec3 p) {
        return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ;
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** Where the segment from {@code from} to {@code to} first enters this box. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        Hit hit = clipWithFace(from, to);
        return hit == null ? Optional.empty() : Optional.of(hit.pos());
    }

    record Hit(Vec3 pos, Direction face, double t) {}

    /** Slab test: the entry point, entry face and fraction of the segment, or null on a miss. */
    Hit clipWithFace(Vec3 from, Vec3 to) {
        double[] min = {minX, minY, minZ}, max = {maxX, maxY, maxZ};
        double tEnter = 0, tExit = 1;
        Direction face = null;
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        for (int axis = 0; axis < 3; axis++) {
            double start = from.get(axis), delta = to.get(axis) - start;
            if (Math.abs(delta) < 1.0E-12) {
                if (start < min[axis] || start > max[axis]) return null;
                continue;
            }
            double t1 = (min[axis] - start) / delta, t2 = (max[axis] - start) / delta;
            Direction near = delta > 0 ? faces[axis][0] : faces[axis][1];
            if (t1 > t2) { double t = t1; t1 = t2; t2 = t; }
            if (t1 > tEnter) { tEnter = t1; face = near; }
            tExit = Math.min(tExit, t2);
            if (tEnter > tExit) return null;
        }
        if (face == null) return null;
        return new Hit(from.add(to.subtract(from).scale(tEnter)), face, tEnter);
    }

    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
