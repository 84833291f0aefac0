package com.meltevel.remnants.ballistics.block;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Shared base for the mod's crafting stations: non-cubical horizontal blocks
 * with a screen. Subclasses supply a codec, a menu provider, and a shape —
 * placement facing and interaction live here.
 */
public abstract class StationBlock extends class_2383 {
    protected StationBlock(class_4970.class_2251 properties) {
        super(properties);
        // This default state can only be built because method_9515 registers field_11177. Until a
        // station is placed, it faces field_11043.
        method_9590(method_9595().method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                      class_3965 hitResult) {
        // Only the side without field_9236 opens the menu. The other side returns early and
        // touches nothing.
        if (level.field_9236) {
            return class_1269.field_5812;
        }
        player.method_17355(state.method_26196(level, pos));
        return class_1269.field_21466;
    }

    @Override
    protected abstract class_3908 method_17454(class_2680 state, class_1937 level, class_2338 pos);

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Every state gets the same shape, so a subclass shape must stay the same under quarter
        // turns about the vertical axis.
        return shape();
    }

    /**
     * Both subclasses return a precomputed constant, so no shape is built per query.
     */
    protected abstract class_265 shape();
}
