package com.meltevel.remnants.ballistics.client;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Drops a remote entity's client-side weapon state when it leaves the level. Not subscribed:
 * {@code neoforge.client.NeoForgeClientEvents.onLeave} does this, so it runs once.
 */
public final class ClientEntityEvents {

    private ClientEntityEvents() {}

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // In singleplayer the integrated server posts this event too; only a client-side level
        // departure should drop the remote snapshot.
        if (event.getLevel().isClientSide()) {
            RemoteWeaponStates.forget(event.getEntity().getId());
        }
    }
}
