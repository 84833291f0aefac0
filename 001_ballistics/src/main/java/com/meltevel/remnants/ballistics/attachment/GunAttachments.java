/*
 * Holds the attachment names installed on one gun, one per slot, as an unmodifiable slot-ordered
 * map, and looks them up in the Attachments registry on demand. Changes go through with and
 * without, which copy the map and return a new instance. The two codecs store and send the raw
 * names, so an unregistered name survives round trips but is dropped by get, resolved and
 * modifiers.
 */
package com.meltevel.remnants.ballistics.attachment;

import com.meltevel.remnants.ballistics.core.StatModifier;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A gun's installed attachments — a map from {@link AttachmentSlot} to an attachment
 * name. Immutable.
 */
public final class GunAttachments {
    public static final GunAttachments EMPTY = new GunAttachments(Map.of());

    public static final Codec<GunAttachments> CODEC =
            Codec.unboundedMap(AttachmentSlot.CODEC, Codec.STRING).xmap(GunAttachments::new, g -> g.entries);

    /**
     * Decodes at most one entry per slot, with names capped at 64. Encoding goes through toEnumMap
     * because the map codec is typed on the EnumMap its factory builds.
     */
    public static final StreamCodec<ByteBuf, GunAttachments> STREAM_CODEC =
            ByteBufCodecs.map(size -> new EnumMap<>(AttachmentSlot.class),
                    AttachmentSlot.STREAM_CODEC, ByteBufCodecs.stringUtf8(64),
                    AttachmentSlot.values().length)
                    .map(GunAttachments::new, GunAttachments::toEnumMap);

    private final Map<AttachmentSlot, String> entries;

    /**
     * Copies the input into an EnumMap, so later changes by the caller do not reach this instance
     * and iteration follows slot order. Empty input shares the Map.of() instance.
     */
    public GunAttachments(Map<AttachmentSlot, String> entries) {
        if (entries.isEmpty()) {
            this.entries = Map.of();
        } else {
            EnumMap<AttachmentSlot, String> copy = new EnumMap<>(AttachmentSlot.class);
            copy.putAll(entries);
            this.entries = Collections.unmodifiableMap(copy);
        }
    }

    public Map<AttachmentSlot, String> entries() {
        return entries;
    }

    /** The attachment installed in {@code slot}, resolved via the registry. */
    public Optional<AttachmentDefinition> get(AttachmentSlot slot) {
        String name = entries.get(slot);
        return name == null ? Optional.empty() : Optional.ofNullable(Attachments.byName(name));
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * For example, with(MAGAZINE, "drum_mag") on EMPTY copies an empty map, adds one entry, and
     * get(MAGAZINE) then resolves to DRUM_MAG.
     */
    public GunAttachments with(AttachmentSlot slot, String name) {
        EnumMap<AttachmentSlot, String> copy = toEnumMap(this);
        copy.put(slot, name);
        return new GunAttachments(copy);
    }

    public GunAttachments without(AttachmentSlot slot) {
        if (!entries.containsKey(slot)) {
            // Returns the same instance when nothing would change, which avoids a copy.
            return this;
        }
        EnumMap<AttachmentSlot, String> copy = toEnumMap(this);
        copy.remove(slot);
        return new GunAttachments(copy);
    }

    private static EnumMap<AttachmentSlot, String> toEnumMap(GunAttachments g) {
        EnumMap<AttachmentSlot, String> copy = new EnumMap<>(AttachmentSlot.class);
        copy.putAll(g.entries);
        return copy;
    }

    /** The resolved installed definitions, slot-ordered. */
    public List<AttachmentDefinition> resolved() {
        List<AttachmentDefinition> defs = new ArrayList<>(entries.size());
        // Walks the slots in enum order, so the result order does not depend on how the map was
        // built.
        for (AttachmentSlot slot : AttachmentSlot.values()) {
            get(slot).ifPresent(defs::add);
        }
        return defs;
    }

    /** Every modifier from all installed attachments, flattened in slot order. */
    public List<StatModifier> modifiers() {
        List<StatModifier> mods = new ArrayList<>();
        for (AttachmentDefinition def : resolved()) {
            mods.addAll(def.modifiers());
        }
        return mods;
    }

    @Override
    public boolean equals(Object o) {
        // Map.equals compares entries, so an empty Map.of() instance and an empty EnumMap-backed
        // instance compare equal and hash alike.
        return o instanceof GunAttachments other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return "GunAttachments" + entries;
    }
}
