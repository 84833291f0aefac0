// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired when a projectile hits something; cancelling it lets the projectile pass. */
public class ProjectileImpactEvent extends Event implements ICancellableEvent {
    public ProjectileImpactEvent(Projectile projectile, HitResult rayTraceResult) {}
}
