package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.block.AmmoPressBlock;
import com.meltevel.remnants.ballistics.block.GunsmithWorkbenchBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The mod blocks: the two crafting stations. */
public final class ModBlocks {

    /** The gunsmith workbench, where attachments are fitted and guns repaired. */
    public static final RegistryHolder<GunsmithWorkbenchBlock> GUNSMITH_WORKBENCH = Registrar.register(
            Registries.BLOCK,
            "gunsmith_workbench",
            () -> new GunsmithWorkbenchBlock(BlockBehaviour.Properties.of()
                    .strength(2.5F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));

    /** The ammo press, which turns casings, powder and metal into rounds. */
    public static final RegistryHolder<AmmoPressBlock> AMMO_PRESS = Registrar.register(
            Registries.BLOCK,
            "ammo_press",
            () -> new AmmoPressBlock(BlockBehaviour.Properties.of()
                    .strength(3.5F)
                    .sound(SoundType.METAL)
                    .noOcclusion()));

    private ModBlocks() {}

    /**
     * Empty on purpose; calling it loads the class so both blocks register before their items.
     * Neither shape is a full cube, hence noOcclusion.
     */
    static void init() {}
}
