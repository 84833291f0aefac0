// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/** A block filled with a fluid. */
public class LiquidBlock extends Block {
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override protected MapCodec<LiquidBlock> codec() { return simpleCodec(p -> new LiquidBlock(fluid, p)); }
    /**
     * Always the source fluid; Minecraft picks one from the block's level property.
     */
    @Override protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
}
