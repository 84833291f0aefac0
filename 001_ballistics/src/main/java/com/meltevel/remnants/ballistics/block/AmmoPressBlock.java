package com.meltevel.remnants.ballistics.block;

import com.mojang.serialization.MapCodec;
import com.meltevel.remnants.ballistics.menu.AmmoPressMenu;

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

/** The ammo press station. */
public class AmmoPressBlock extends StationBlock {
    /**
     * Returned by method_53969. Each station keeps its own codec so that the codec rebuilds this
     * concrete class from the block properties.
     */
    public static final MapCodec<AmmoPressBlock> CODEC = method_54094(AmmoPressBlock::new);
    private static final class_2561 TITLE = class_2561.method_43471("container.remnants_ballistics.ammo_press");
    /**
     * Boxes run 0–16 across the block: a full base 6 high, a 10×10 step up to 9, and a 4×4 column
     * to the top. All three are centred, so one shape fits every facing.
     */
    private static final class_265 SHAPE = class_259.method_17786(
            method_9541(0.0, 0.0, 0.0, 16.0, 6.0, 16.0),
            method_9541(3.0, 6.0, 3.0, 13.0, 9.0, 13.0),
            method_9541(6.0, 9.0, 6.0, 10.0, 16.0, 10.0));

    public AmmoPressBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos) {
        // A new menu is built for each opening and is bound to this level and position.
        return new class_747(
                (id, inventory, player) -> new AmmoPressMenu(id, inventory,
                        class_3914.method_17392(level, pos)),
                TITLE);
    }

    @Override
    protected class_265 shape() {
        return SHAPE;
    }
}
