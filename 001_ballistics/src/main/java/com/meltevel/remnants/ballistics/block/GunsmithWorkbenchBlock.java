package com.meltevel.remnants.ballistics.block;

import com.mojang.serialization.MapCodec;
import com.meltevel.remnants.ballistics.menu.GunsmithMenu;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2383;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_3914;
import net.minecraft.class_4970;
import net.minecraft.class_747;

/**
 * The gunsmith workbench station: a table top on four legs with a lower shelf.
 */
public class GunsmithWorkbenchBlock extends StationBlock {
    /**
     * Returned by method_53969. It rebuilds this concrete class from the block properties.
     */
    public static final MapCodec<GunsmithWorkbenchBlock> CODEC = method_54094(GunsmithWorkbenchBlock::new);
    private static final class_2561 TITLE = class_2561.method_43471("container.remnants_ballistics.gunsmith");

    /**
     * The top slab spans 12–16 and four 3×3 legs fill 0–12 at the corners. The shelf sits at 4–6,
     * inset by 2. The layout is unchanged by quarter turns, which matters because shape() ignores
     * facing.
     */
    private static final class_265 SHAPE = class_259.method_17786(
            method_9541(0.0, 12.0, 0.0, 16.0, 16.0, 16.0),
            method_9541(1.0, 0.0, 1.0, 4.0, 12.0, 4.0),
            method_9541(12.0, 0.0, 1.0, 15.0, 12.0, 4.0),
            method_9541(1.0, 0.0, 12.0, 4.0, 12.0, 15.0),
            method_9541(12.0, 0.0, 12.0, 15.0, 12.0, 15.0),
            method_9541(2.0, 4.0, 2.0, 14.0, 6.0, 14.0));

    public GunsmithWorkbenchBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        return new class_747(
                (id, inventory, player) -> new GunsmithMenu(id, inventory,
                        class_3914.method_17392(level, pos)),
                TITLE);
    }

    @Override
    protected class_265 shape() {
        return SHAPE;
    }
}
