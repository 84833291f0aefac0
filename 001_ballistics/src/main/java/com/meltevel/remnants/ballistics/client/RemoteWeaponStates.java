package com.meltevel.remnants.ballistics.client;

import com.meltevel.remnants.ballistics.client.anim.AnimationPlayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/**
 * Client-side visual state of every *other* entity's weapon — the counterpart of
 * {@link ClientWeaponState}, which only ever tracks the local player. Holds one {@link State}
 * per entity id, created lazily on first use.
 */
public final class RemoteWeaponStates {

    /**
     * Keyed by entity id. Entries stay until forget or clear removes them; nothing here expires
     * them.
     */
    private static final Map<Integer, State> STATES = new HashMap<>();

    private RemoteWeaponStates() {
    }

    public static final class State {
        /** The remote is aiming its weapon. */
        public boolean aiming;
        /** A charged weapon is drawn back. */
        public boolean charging;
        /** Nanotime of the remote's last shot. */

        public long lastShotNanos;

        public final AnimationPlayer action = new AnimationPlayer();
        public final AnimationPlayer fire = new AnimationPlayer();

    }

    /**
     * Creates an empty state on the first call for this entity.
     */
    public static State get(Entity entity) {
        return STATES.computeIfAbsent(entity.getId(), id -> new State());
    }

    public static State get(int entityId) {
        return STATES.computeIfAbsent(entityId, id -> new State());
    }

    /** Current state without creating one — for readers that have nothing to record. */
    public static State peek(int entityId) {
        // Returns null for an unseen id and, unlike get, never adds an entry.
        return STATES.get(entityId);
    }

    public static void forget(int entityId) {
        // A later get for the same id starts from a fresh state.
        STATES.remove(entityId);
    }

    public static void clear() {
        STATES.clear();
    }
}
