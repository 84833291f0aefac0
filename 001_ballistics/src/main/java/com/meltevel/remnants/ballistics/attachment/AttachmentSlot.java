/*
 * Lists the attachment slots and gives each a lowercase name used both for its translation key and
 * for string serialization through CODEC. The network codec sends the ordinal instead.
 */
package com.meltevel.remnants.ballistics.attachment;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** The five functional slots + skin, each compatible with a subset of weapons via
 *  {@link AttachmentDefinition}. */
public enum AttachmentSlot implements StringRepresentable {
    OPTIC("optic"),
    MUZZLE("muzzle"),
    UNDERBARREL("underbarrel"),
    MAGAZINE("magazine"),
    STOCK("stock"),
    SKIN("skin");

    public static final Codec<AttachmentSlot> CODEC = StringRepresentable.fromEnum(AttachmentSlot::values);
    /**
     * Writes the ordinal as a var-int; reading wraps any number with floorMod, so 7 reads as
     * MUZZLE and -1 as SKIN instead of throwing. Reordering the constants changes what each number
     * means.
     */
    public static final StreamCodec<ByteBuf, AttachmentSlot> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(i -> values()[Math.floorMod(i, values().length)], Enum::ordinal);

    private final String name;

    AttachmentSlot(String name) {
        this.name = name;
    }

    public String translationKey() {
        return "attachment_slot.remnants_ballistics." + name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
