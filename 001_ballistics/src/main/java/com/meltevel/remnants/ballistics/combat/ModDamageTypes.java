package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.config.ServerConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/** The mod's damage types; each is defined by {@code data/remnants_ballistics/damage_type/<id>.json}. */
public final class ModDamageTypes {

    public static final ResourceKey<DamageType> BULLET = key("bullet");
    public static final ResourceKey<DamageType> BULLET_HEADSHOT = key("bullet_headshot");
    public static final ResourceKey<DamageType> ENERGY = key("energy");

    private ModDamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, RemnantsBallistics.id(name));
    }

    /** A damage source of the given type, dealt by {@code direct} on behalf of {@code attacker}. */
    public static DamageSource source(ServerLevel level, ResourceKey<DamageType> type, Entity direct, Entity attacker) {
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type),
                direct, attacker);
    }

    public static boolean isOurs(DamageSource source) {
        return source.is(BULLET) || source.is(BULLET_HEADSHOT) || source.is(ENERGY);
    }

    /**
     * Reset the mod's own per-entity hit window for this target: with ignoreInvulnerabilityFrames on,
     * a bullet leaves no invulnerability behind, so the next shot lands in full.
     */
    public static void clearHitInvulnerability(Entity target) {
        if (ServerConfig.get(ServerConfig.IGNORE_INVULNERABILITY_FRAMES)) {
            target.invulnerableTime = 0;
        }
    }
}
