package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.config.ServerConfig;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Game-bus handler kept beside {@code neoforge.NeoForgeServerEvents}, which does the player tick, logout,
 * server-stop and tracking hookups; each event is handled once.
 */
@EventBusSubscriber(modid = "remnants_ballistics")
public final class ServerEvents {

    private ServerEvents() {}

    /**
     * Lets damage of our own damage types ignore invulnerability frames when the server config enables it.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (ModDamageTypes.isOurs(event.getSource()) && ServerConfig.get(ServerConfig.IGNORE_INVULNERABILITY_FRAMES)) {
            // This hit leaves the target no invulnerability window, so the next shot of ours is
            // not absorbed.
            event.setInvulnerabilityTicks(0);
        }
    }

}
