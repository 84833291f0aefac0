// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A running game test: positions are relative to the test structure's origin. */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final AABB bounds;
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin, BlockPos size) {
        this.level = level;
        this.origin = origin;
        this.bounds = new AABB(origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + size.getX(), origin.getY() + size.getY(), origin.getZ() + size.getZ());
    }

    public ServerLevel getLevel() { return level; }
    public boolean hasSucceeded() { return succeeded; }
    /**
     * Positions are only offset from the origin, unlike the game, which also turns them by the
     * test's rotation.
     */
    public BlockPos absolutePos(BlockPos pos) { return origin.offset(pos); }
    public Vec3 absoluteVec(Vec3 pos) { return pos.add(origin.getX(), origin.getY(), origin.getZ()); }

    public void setBlock(BlockPos pos, Block block) { level.setBlockAndUpdate(absolutePos(pos), block.defaultBlockState()); }

    public <E extends Mob> E spawnWithNoFreeWill(EntityType<E> type, BlockPos pos) {
        E mob = type.create(level);
        Vec3 at = absoluteVec(Vec3.atBottomCenterOf(pos));
        mob.moveTo(at.x, at.y, at.z, 0, 0);
        mob.setNoAi(true);
        level.addFreshEntity(mob);
        return mob;
    }

    public GameTestSequence startSequence() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }

    /**
     * This only sets the flag that hasSucceeded reads, unlike the game, where succeeding finishes
     * the test.
     */
    public void succeed() { succeeded = true; }
    public void fail(String message) { throw new GameTestAssertException(message); }

    public void assertTrue(boolean condition, String message) {
        if (!condition) fail(message);
    }

    public <N> void assertValueEqual(N actual, N expected, String name) {
        if (!Objects.equals(actual, expected)) fail("Expected " + name + " to be " + expected + ", but was " + actual);
    }

    public void assertBlockPresent(Block block, BlockPos pos) {
        Block found = level.getBlockState(absolutePos(pos)).getBlock();
        if (found != block) fail("Expected " + BuiltInRegistries.BLOCK.getKey(block) + " at " + pos + ", got " + BuiltInRegistries.BLOCK.getKey(found));
    }

    public void assertEntityPresent(EntityType<?> type) {
        if (level.getEntities(null, bounds, e -> e.getType() == type).isEmpty()) fail("Expected " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " to exist");
    }

    /** Runs this tick's sequence steps. */
    public void tick() {
        for (GameTestSequence s : List.copyOf(sequences)) s.tick();
    }
}
