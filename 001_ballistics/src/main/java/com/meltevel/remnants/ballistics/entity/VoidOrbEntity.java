/*
 * Runs an energy projectile whose flight, hits and expiry happen only on the server. Each tick,
 * after the base tick, it expires once past its lifetime, asks for a hit along its next move, lets
 * the platform veto that impact, applies the hit and only then moves by its unchanged velocity. An
 * entity hit deals energy damage scaled by the PvP or mob multiplier unless the player harm rule
 * forbids it, and a block hit may break the block. Both hit paths end in burst, which sends the
 * impact effect to nearby players and discards the orb.
 */
package com.meltevel.remnants.ballistics.entity;

import com.meltevel.remnants.ballistics.combat.ImpactType;
import com.meltevel.remnants.ballistics.combat.ModDamageTypes;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.network.ShotEffectsPayload;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.registry.ModEntities;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The voidcaster's energy orb: it flies straight (no gravity, no drag) and bursts on the first entity or
 * block it reaches, dealing energy damage.
 */
public class VoidOrbEntity extends Projectile {

    /**
     * With the modulo test in tick, the hum plays on ticks 1, 21, 41 and so on, starting on the
     * orb's first tick.
     */
    private static final int HUM_INTERVAL_TICKS = 20;

    /**
     * Set only by the owner constructor; an orb made through the entity type constructor alone
     * keeps 0.
     */
    private float damage;
    /** The ticks it takes to fly the voidcaster's configured range at its configured velocity. */
    private final int lifetimeTicks;

    public VoidOrbEntity(EntityType<? extends VoidOrbEntity> type, Level level) {
        super(type, level);
        WeaponStats stats = ServerConfig.configuredStats(Weapons.VOIDCASTER);
        // Range divided by a twentieth of the velocity, rounded up: a range of 60 at velocity 40
        // gives 60 / 2 = 30 ticks, and a range of 61 gives 30.5, so 31.
        this.lifetimeTicks = (int) Math.ceil(stats.get(Stat.MAX_RANGE) / (stats.get(Stat.MUZZLE_VELOCITY) / 20.0));
    }

    public VoidOrbEntity(ServerLevel level, ServerPlayer owner, float damage) {
        this(ModEntities.VOID_ORB.get(), level);
        setOwner(owner);
        this.damage = damage;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public float damage() {
        return damage;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            return;
        }
        // Checked before the hit test, so on the tick after lifetimeTicks the orb is discarded
        // without testing or moving.
        if (tickCount > lifetimeTicks) {
            discard();
            return;
        }
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        // If the platform cancels the impact, onHit is skipped and the orb moves on through what
        // it hit.
        if (hit.getType() != HitResult.Type.MISS && !Services.PLATFORM.cancelProjectileImpact(this, hit)) {
            onHit(hit);
            // Both hit handlers end in burst, which discards the orb, so this return keeps a
            // removed orb from moving or humming.
            if (isRemoved()) {
                return;
            }
        }
        Vec3 motion = getDeltaMovement();
        // Position advances by the raw motion and nothing here alters that motion, so the path
        // stays straight with no gravity or drag.
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        if (tickCount % HUM_INTERVAL_TICKS == 1) {
            level().playSound(null, getX(), getY(), getZ(), ModSounds.VOID_ORB_HUM.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        // The same team and PvP rule as hitscan shots.
        boolean allowed = !(target instanceof Player victim && owner instanceof Player shooter && !shooter.canHarmPlayer(victim));
        if (allowed && level() instanceof ServerLevel level) {
            float side = (float) ServerConfig.get(target instanceof Player
                    ? ServerConfig.PVP_DAMAGE_MULTIPLIER : ServerConfig.MOB_DAMAGE_MULTIPLIER);
            // The orb is the direct entity and its owner the attacker.
            target.hurt(ModDamageTypes.source(level, ModDamageTypes.ENERGY, this, owner), damage * side);
            ModDamageTypes.clearHitInvulnerability(target);
        }
        burst(result.getLocation(), Direction.UP);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Block damage needs the config switch and, for a player's orb, a player allowed to build there.
        if (ServerConfig.get(ServerConfig.ENERGY_BLOCK_DAMAGE)
                && (!(getOwner() instanceof Player player)
                        || player.getAbilities().mayBuild && level().mayInteract(player, result.getBlockPos()))) {
            level().destroyBlock(result.getBlockPos(), true, getOwner());
        }
        burst(result.getLocation(), result.getDirection());
    }

    /** Nearby players see the orb's last stretch end in an energy impact, which also makes its sound. */
    private void burst(Vec3 at, Direction face) {
        if (level() instanceof ServerLevel level) {
            var trace = new ShotEffectsPayload.Trace(List.of(position(), at),
                    List.of(new ShotEffectsPayload.Impact(at, face, ImpactType.ENERGY, 0, false)));
            // Sent to every player within the configured effects range of the impact point; the
            // null leaves no one out.
            Services.NETWORK.sendToPlayersNear(level, null, at.x, at.y, at.z, ServerConfig.get(ServerConfig.FX_BROADCAST_RANGE),
                    new ShotEffectsPayload(getId(), Weapons.indexOf(Weapons.VOIDCASTER), position(),
                            ShotEffectsPayload.FLAG_SUPPRESSED | ShotEffectsPayload.FLAG_HIDE_FLASH, List.of(trace)));
        }
        discard();
    }
}
