package com.meltevel.remnants.ballistics.weapon;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_3542;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public enum FireMode implements class_3542 {
    SEMI("semi"),
    BURST("burst"),
    AUTO("auto");

    public static final Codec<FireMode> CODEC = class_3542.method_28140(FireMode::values);
    public static final class_9139<ByteBuf, FireMode> STREAM_CODEC =
            class_9135.field_48550.method_56432(i -> values()[Math.floorMod(i, values().length)], FireMode::ordinal);

    private final String name;

    FireMode(String name) {
        this.name = name;
    }

    public String translationKey() {
        // For example, BURST gives "fire_mode.remnants_ballistics.burst".
        return "fire_mode.remnants_ballistics." + name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
