/*
 * Defines the ammo press as a station. The base class sets its facing on placement and, only off
 * the client, opens the menu supplied here, while this class adds the fixed outline and the title.
 * The menu gets access bound to the block's level and position, so it can refer back to this
 * press.
 */
package com.meltevel.remnants.ballistics.block;

import com.meltevel.remnants.ballistics.menu.AmmoPressMenu;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The ammo press station. */
public class AmmoPressBlock extends StationBlock {
    /**
     * Returned by codec. Each station keeps its own codec so that the codec rebuilds this
     * concrete class from the block properties.
     */
    public static final MapCodec<AmmoPressBlock> CODEC = simpleCodec(AmmoPressBlock::new);
    private static final Component TITLE = Component.translatable("container.remnants_ballistics.ammo_press");
    /**
     * Three stacked boxes in sixteenths of a block: a full-width base up to 6, a 10-wide step from
     * 6 to 9, and a 4-wide column to the top. All are centred, so one shape serves every facing.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            box(0.0, 0.0, 0.0, 16.0, 6.0, 16.0),
            box(3.0, 6.0, 3.0, 13.0, 9.0, 13.0),
            box(6.0, 9.0, 6.0, 10.0, 16.0, 10.0));

    public AmmoPressBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return new SimpleMenuProvider(
                (id, inventory, player) -> new AmmoPressMenu(id, inventory,
                        ContainerLevelAccess.create(level, pos)),
                TITLE);
    }

    @Override
    protected VoxelShape shape() {
        return SHAPE;
    }
}
