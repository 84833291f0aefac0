/*
 * Defines the gunsmith workbench as a station. The base class sets its facing on placement and,
 * only off the client, calls the menu provider built here. The lambda runs when the menu opens and
 * creates a GunsmithMenu with access tied to this level and position, under a translated title.
 */
package com.meltevel.remnants.ballistics.block;

import com.meltevel.remnants.ballistics.menu.GunsmithMenu;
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

/**
 * The gunsmith workbench station: a table top on four legs with a lower shelf.
 */
public class GunsmithWorkbenchBlock extends StationBlock {
    /**
     * Returned by codec. It rebuilds this concrete class from the block properties.
     */
    public static final MapCodec<GunsmithWorkbenchBlock> CODEC = simpleCodec(GunsmithWorkbenchBlock::new);
    private static final Component TITLE = Component.translatable("container.remnants_ballistics.gunsmith");

    /**
     * In sixteenths of a block: a 4-thick top from 12 to 16, four 3-by-3 legs inset by one at the
     * corners, and a shelf from 4 to 6 spanning 2 to 14. The shape is symmetric about the centre,
     * so it is returned unchanged for every facing.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            box(0.0, 12.0, 0.0, 16.0, 16.0, 16.0),
            box(1.0, 0.0, 1.0, 4.0, 12.0, 4.0),
            box(12.0, 0.0, 1.0, 15.0, 12.0, 4.0),
            box(1.0, 0.0, 12.0, 4.0, 12.0, 15.0),
            box(12.0, 0.0, 12.0, 15.0, 12.0, 15.0),
            box(2.0, 4.0, 2.0, 14.0, 6.0, 14.0));

    public GunsmithWorkbenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return new SimpleMenuProvider(
                (id, inventory, player) -> new GunsmithMenu(id, inventory,
                        ContainerLevelAccess.create(level, pos)),
                TITLE);
    }

    @Override
    protected VoxelShape shape() {
        return SHAPE;
    }
}
