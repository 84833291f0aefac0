// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A chest: used, it rolls its loot table if it has one and shows its 27 slots. */
public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos); }

    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        // Minecraft won't open a chest blocked from above and joins neighbouring chests into one
        // 54-slot menu; this stub does neither.
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) return null;
        return new SimpleMenuProvider((id, inventory, player) -> {
            chest.unpackLootTable();
            return new ChestMenu(id, inventory, chest.items());
        }, Component.translatable("container.chest"));
    }
}
