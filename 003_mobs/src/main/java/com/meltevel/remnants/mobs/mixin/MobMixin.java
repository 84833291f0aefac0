/*
 * Gives every Mob its own MobState and exposes it through the RemnantMob interface, which the rest
 * of the code reaches with RemnantMob.state and RemnantMob.data. When a mob's spawn is finalized
 * by a spawner or a trial spawner, the hook marks that in the state.
 */
package com.meltevel.remnants.mobs.mixin;

import com.meltevel.remnants.mobs.mob.MobState;
import com.meltevel.remnants.mobs.mob.RemnantMob;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Carries each mob's state and marks mobs that come from a spawner. */
@Mixin(Mob.class)
public abstract class MobMixin implements RemnantMob {

    /**
     * One instance per mob, created with the entity; the tick, hurt and item code all read and
     * write this same object.
     */
    @Unique
    private final MobState remnants$state = new MobState();

    @Override
    public MobState remnants$state() {
        return remnants$state;
    }

    /** Marks mobs spawned by a spawner or a trial spawner. */
    @Inject(method = "finalizeSpawn", at = @At("HEAD"))
    private void remnants$rememberSpawner(ServerLevelAccessor level, DifficultyInstance difficulty,
                                          EntitySpawnReason reason, SpawnGroupData spawnData,
                                          CallbackInfoReturnable<SpawnGroupData> ci) {
        // Set at the HEAD of finalizeSpawn; any other spawn reason leaves fromSpawner as it was.
        if (reason == EntitySpawnReason.SPAWNER || reason == EntitySpawnReason.TRIAL_SPAWNER) {
            remnants$state.fromSpawner = true;
        }
    }
}
