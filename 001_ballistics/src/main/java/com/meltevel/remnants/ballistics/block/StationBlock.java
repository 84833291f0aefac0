package com.meltevel.remnants.ballistics.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shared base for the mod's crafting stations: non-cubical horizontal blocks
 * with a screen. Subclasses supply a codec, a menu provider, and a shape —
 * placement facing and interaction live here.
 */
public abstract class StationBlock extends HorizontalDirectionalBlock {
    protected StationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // This default state can only be built because createBlockStateDefinition registers FACING. Until a
        // station is placed, it faces NORTH.
        registerDefaultState(getStateDefinition().any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                      BlockHitResult hitResult) {
        // Only the side without isClientSide opens the menu. The other side returns early and
        // touches nothing.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        player.openMenu(state.getMenuProvider(level, pos));
        return InteractionResult.CONSUME;
    }

    @Override
    protected abstract MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos);

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every state gets the same shape, so a subclass shape must stay the same under quarter
        // turns about the vertical axis.
        return shape();
    }

    /**
     * Both subclasses return a precomputed constant, so no shape is built per query.
     */
    protected abstract VoxelShape shape();
}
