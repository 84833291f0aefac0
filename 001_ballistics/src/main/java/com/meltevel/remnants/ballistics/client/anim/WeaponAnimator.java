package com.meltevel.remnants.ballistics.client.anim;

import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;

/** Composes all the player sources into one frame for the PoseState. */
public final class WeaponAnimator {

    /**
     * Both poses are reused: each call resets and overwrites the result of the previous call of
     * the same kind.
     */
    private static final PoseState LOCAL = new PoseState();
    private static final PoseState REMOTE = new PoseState();

    private WeaponAnimator() {}

    /** Local first-person frame: idle at a diminished weight, plus whatever actions are playing. */
    public static PoseState local(float ads) {
        ClientWeaponState s = ClientWeaponState.INSTANCE;
        LOCAL.reset();
        // Idle plays at reduced weight while an action is running, and fades further while aiming.
        float idleWeight = s.action.isActive() ? 0.3f : 1f;
        s.idle.apply(LOCAL, idleWeight * (1f - 0.85f * ads));
        s.action.apply(LOCAL, 1f);
        s.fire.apply(LOCAL, 1f - 0.5f * ads);
        return LOCAL;
    }

    /** Third-person frame by entity id: the local player draws from its own client state,
     *  others from their remote state. */
    public static PoseState thirdPerson(int entityId, boolean local) {
        REMOTE.reset();
        // The local player's third-person frame uses only its action and fire clips, with no idle.
        if (local) {
            ClientWeaponState s = ClientWeaponState.INSTANCE;
            s.action.apply(REMOTE, 1f);
            s.fire.apply(REMOTE, 1f);
            return REMOTE;
        }
        // peek, so drawing an entity never creates a state entry for it.
        RemoteWeaponStates.State st = RemoteWeaponStates.peek(entityId);
        if (st != null) {
            st.action.apply(REMOTE, 1f);
            st.fire.apply(REMOTE, 1f);
        }
        return REMOTE;
    }
}
