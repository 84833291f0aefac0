package com.meltevel.remnants.ballistics.attachment;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_3542;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** The five functional slots + skin, each compatible with a subset of weapons via
 *  {@link AttachmentDefinition}. */
public enum AttachmentSlot implements class_3542 {
    OPTIC("optic"),
    MUZZLE("muzzle"),
    UNDERBARREL("underbarrel"),
    MAGAZINE("magazine"),
    STOCK("stock"),
    SKIN("skin");

    /**
     * Encodes by the lower-case name string, so values written under an old name no longer decode
     * after it is renamed.
     */
    public static final Codec<AttachmentSlot> CODEC = class_3542.method_28140(AttachmentSlot::values);
    /**
     * The network form is the ordinal, and decoding wraps any int with floorMod instead of
     * throwing: 7 becomes MUZZLE and -1 becomes SKIN. Reordering constants changes wire values.
     */
    public static final class_9139<ByteBuf, AttachmentSlot> STREAM_CODEC =
            class_9135.field_48550.method_56432(i -> values()[Math.floorMod(i, values().length)], Enum::ordinal);

    private final String name;

    AttachmentSlot(String name) {
        this.name = name;
    }

    public String translationKey() {
        return "attachment_slot.remnants_ballistics." + name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
