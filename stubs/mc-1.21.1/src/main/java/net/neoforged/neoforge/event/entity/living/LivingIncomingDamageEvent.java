// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired when a living entity is about to take damage; listeners may change the amount or the invulnerability it leaves. */
public class LivingIncomingDamageEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;
    private final DamageSource source;
    private float amount;
    private int invulnerabilityTicks = 20;

    public LivingIncomingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public LivingEntity getEntity() { return entity; }
    public DamageSource getSource() { return source; }
    public float getAmount() { return amount; }
    public int getInvulnerabilityTicks() { return invulnerabilityTicks; }
    public void setInvulnerabilityTicks(int ticks) { this.invulnerabilityTicks = ticks; }
}
