// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class PlayerEvent {
    private PlayerEvent() {}

    public record PlayerLoggedInEvent(Player getEntity) {
        public static final EventBus<PlayerLoggedInEvent> BUS = EventBus.create(PlayerLoggedInEvent.class);
    }

    public record PlayerLoggedOutEvent(Player getEntity) {
        public static final EventBus<PlayerLoggedOutEvent> BUS = EventBus.create(PlayerLoggedOutEvent.class);
    }

    /** A player copied into a new entity, on respawn (isWasDeath) or on return from the End. */
    public record Clone(Player getEntity, Player getOriginal, boolean isWasDeath) {
        public static final EventBus<Clone> BUS = EventBus.create(Clone.class);
    }

    /** A player starts tracking an entity, after the entity was sent to it. */
    public record StartTracking(Player getEntity, Entity getTarget) {
        public static final EventBus<StartTracking> BUS = EventBus.create(StartTracking.class);
    }
}
