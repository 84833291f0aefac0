/*
 * Registers three item data component types for weapons: the loaded round count, the selected fire
 * mode and the installed attachments. Each one is saved with a codec and synced with a stream
 * codec. The round count saves only values from 0 to 10000 and travels as a VarInt, and the
 * attachments component also caches its encoded form.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.weapon.FireMode;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

/** The mod data components. */
public final class ModDataComponents {

    /** The rounds loaded in a weapon. */
    public static final RegistryHolder<DataComponentType<Integer>> AMMO = Registrar.register(Registries.DATA_COMPONENT_TYPE, "ammo", () -> DataComponentType
            .<Integer>builder()
            .persistent(
                    Codec.intRange(0, 10000))
            .networkSynchronized(
                    ByteBufCodecs.VAR_INT)
            .build());

    /** The selected fire mode. */
    public static final RegistryHolder<DataComponentType<FireMode>> FIRE_MODE = Registrar.register(Registries.DATA_COMPONENT_TYPE, "fire_mode", () -> DataComponentType
            .<FireMode>builder()
            .persistent(
                    FireMode.CODEC)
            .networkSynchronized(
                    FireMode.STREAM_CODEC)
            .build());

    /** The installed attachments. */
    public static final RegistryHolder<DataComponentType<GunAttachments>> ATTACHMENTS = Registrar.register(Registries.DATA_COMPONENT_TYPE, "attachments", () -> DataComponentType
            .<GunAttachments>builder()
            .persistent(
                    GunAttachments.CODEC)
            .networkSynchronized(
                    GunAttachments.STREAM_CODEC)
            .cacheEncoding()
            .build());

    private ModDataComponents() {}

    /**
     * Calling this loads the class so that its static initializers perform the registrations.
     */
    static void init() {}
}
