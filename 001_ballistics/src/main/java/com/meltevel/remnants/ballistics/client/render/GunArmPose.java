package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_572;

/**
 * Picks the third-person arm pose for an entity holding a gun in its main hand.
 */
public final class GunArmPose {

    private GunArmPose() {}

    /**
     * The forced pose for {@code hand}, or {@code null} to leave the arm alone.
     */
    public static class_572.class_573 of(class_1309 holder, class_1268 hand, class_1799 stack) {
        // Only the main hand is forced. Any other hand, or a non-gun stack, keeps the vanilla
        // pose.
        if (hand != class_1268.field_5808
                || !(stack.method_7909() instanceof GunItem gun)) {
            return null;
        }

        // Our own aim state is local; a remote player counts as aiming while aiming, charging, or
        // within 1.5 s of their last shot.
        boolean aiming;
        if (holder == class_310.method_1551().field_1724) {
            aiming = ClientWeaponState.INSTANCE.aiming;
        } else {
            RemoteWeaponStates.State st = RemoteWeaponStates.peek(holder.method_5628());
            // A player with no remote state recorded yet counts as not aiming.
            aiming = null != st
                    && (st.aiming
                        || st.charging
                        || System.nanoTime() - st.lastShotNanos < 1500000000L);
        }

        // Checked before aiming, so this state wins over an aim and gets the same pose as a
        // one-handed carry.
        if (holder.method_5624()) {
            return class_572.class_573.field_3410;
        }

        if (aiming) {
            return class_572.class_573.field_3403;
        }

        // Not aiming — a two-handed carry for two-handed guns.
        return gun.definition().category().isTwoHanded()
                ? class_572.class_573.field_3408
                : class_572.class_573.field_3410;
    }
}
