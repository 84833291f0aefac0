package com.meltevel.remnants.mobs.mob;

import net.minecraft.world.entity.Mob;

import org.jspecify.annotations.Nullable;

/**
 * Duck interface implemented on {@link Mob} by mixin. The state is heap-only;
 * the persistent record is the data tag stored on the entity.
 */
public interface RemnantMob {
    MobState remnants$state();

    static MobState state(Mob mob) {
        return ((RemnantMob) mob).remnants$state();
    }

    /** The mob's data, decoding the tag on first server-side access; null when unlevelled. */
    static @Nullable MobData data(Mob mob) {
        MobState state = state(mob);
        // Client-side tags are never decoded here, so the client returns whatever state.data
        // already holds. decoded is set before the scan, so a failed scan is not retried.
        if (!state.decoded && !mob.level().isClientSide()) {
            state.decoded = true;
            for (String tag : mob.entityTags()) {
                MobData decoded = MobData.decode(tag);
                if (decoded != null) {
                    state.data = decoded;
                    break;
                }
            }
        }
        return state.data;
    }
}
