/*
 * The three fire modes. Each has a lowercase name used by the data codec and in its translation
 * key, while network packets send only the ordinal.
 */
package com.meltevel.remnants.ballistics.weapon;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum FireMode implements StringRepresentable {
    SEMI("semi"),
    BURST("burst"),
    AUTO("auto");

    public static final Codec<FireMode> CODEC = StringRepresentable.fromEnum(FireMode::values);
    /**
     * Decodes by ordinal, wrapping any integer into range with `floorMod`: 4 becomes 1 (`BURST`)
     * and -1 becomes 2 (`AUTO`), so a bad value never throws. Reordering the constants changes
     * what each number means.
     */
    public static final StreamCodec<ByteBuf, FireMode> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(i -> values()[Math.floorMod(i, values().length)], FireMode::ordinal);

    private final String name;

    FireMode(String name) {
        this.name = name;
    }

    public String translationKey() {
        // For example, `AUTO` gives `fire_mode.remnants_ballistics.auto`.
        return "fire_mode.remnants_ballistics." + name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
