/*
 * Registers one data attachment type that gives a holder its own ShooterState, under the
 * remnants_ballistics namespace. SHOOTER can be read only after TYPES has been registered with the
 * mod event bus and registration has run.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.combat.ShooterState;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachmentTypes {

    private ModAttachmentTypes() {}

    public static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "remnants_ballistics");

    /**
     * Each holder gets a new ShooterState from its constructor the first time it is accessed. No
     * serializer is set, so the state is not saved with the holder.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ShooterState>> SHOOTER =
            TYPES.register("shooter", () -> AttachmentType.builder(ShooterState::new).build());
}
