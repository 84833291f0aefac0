// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** The points where NeoForge's patches into the game fire its events. */
public final class CommonHooks {
    private CommonHooks() {}

    public static LivingIncomingDamageEvent onEntityIncomingDamage(LivingEntity entity, DamageSource source, float amount) {
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(entity, source, amount));
    }
}
