// Stand-in for the real Fabric loader / Fabric API (26.1): only the members the mods call, with plain behaviour.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EntityTrackingEvents {
    /** A player starts tracking an entity, after the entity was sent to it. */
    public static final Event<StartTracking> START_TRACKING = Event.create(StartTracking.class);

    private EntityTrackingEvents() {}

    public interface StartTracking { void onStartTracking(Entity trackedEntity, ServerPlayer player); }
}
