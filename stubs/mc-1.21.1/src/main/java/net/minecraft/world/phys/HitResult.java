// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.phys;

/** What a ray or a moving thing hit. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() { return location; }

    public abstract Type getType();

    public enum Type { MISS, BLOCK, ENTITY }
}
