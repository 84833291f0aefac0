// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.core.component;

import net.minecraft.world.item.component.BlocksAttacks;

public final class DataComponents {
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = new DataComponentType<>("minecraft:blocks_attacks");

    private DataComponents() {}
}
