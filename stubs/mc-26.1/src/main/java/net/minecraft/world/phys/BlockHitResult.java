// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    private BlockHitResult(Vec3 location, boolean miss) {
        super(location);
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location) { return new BlockHitResult(location, true); }
    public static BlockHitResult hit(Vec3 location) { return new BlockHitResult(location, false); }

    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
