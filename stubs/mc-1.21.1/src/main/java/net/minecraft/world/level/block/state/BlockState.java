// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with values for its properties. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isIn(tag, owner); }
    public boolean isAir() { return owner.isAir(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return owner.getStateDefinition().state(changed);
    }

    public SoundType getSoundType() { return owner.properties.soundType; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }
    public FluidState getFluidState() { return owner.getFluidState(this); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.getShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(this, level, pos, CollisionContext.empty()); }

    /** Whether one box of the collision shape covers the whole face on that side. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Minecraft tests the union of the shape's boxes on that face, so a face covered jointly
        // by several boxes counts as sturdy there but not here.
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            if (covers(face.getStepX(), b.minX, b.maxX) && covers(face.getStepY(), b.minY, b.maxY) && covers(face.getStepZ(), b.minZ, b.maxZ)) return true;
        }
        return false;
    }

    private static boolean covers(int step, double min, double max) {
        return step > 0 ? max >= 1 : step < 0 ? min <= 0 : min <= 0 && max >= 1;
    }
    public MenuProvider getMenuProvider(Level level, BlockPos pos) { return owner.getMenuProvider(this, level, pos); }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    /**
     * The format differs from Minecraft, which writes the block's own toString followed by
     * name=value pairs in square brackets, and nothing more for a block without properties.
     */
    @Override public String toString() { return BuiltInRegistries.BLOCK.getKey(owner) + values.toString(); }
}
