/*
 * Runs the server side of a player's gun use. Each network request (fire, reload, fire-mode
 * cycling, aiming, charging, ping reply) is checked against the player's selected slot and held
 * item, then applied to the stack's ammo, durability and fire mode. Per-player state sits in one
 * ShooterState per player, and tick must run every server tick: it sends the spread seed once,
 * detects item switches, advances reload phases, records lag-compensation history and sends pings.
 * A shot uses a round, takes the client's spread but never below the server's, then spawns a
 * projectile or traces hitscan pellets, applies damage and broadcasts effects. Rejected requests
 * send a correction carrying the slot's real ammo.
 */
package com.meltevel.remnants.ballistics.combat;

import com.meltevel.remnants.ballistics.ammo.AmmoInventory;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.BallisticMath;
import com.meltevel.remnants.ballistics.core.DamageModel;
import com.meltevel.remnants.ballistics.core.HitZones;
import com.meltevel.remnants.ballistics.core.ReloadMath;
import com.meltevel.remnants.ballistics.core.ShotRandom;
import com.meltevel.remnants.ballistics.core.SpreadModel;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.V3;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.entity.VoidOrbEntity;
import com.meltevel.remnants.ballistics.network.FireWeaponPayload;
import com.meltevel.remnants.ballistics.network.HitConfirmPayload;
import com.meltevel.remnants.ballistics.network.PingPayload;
import com.meltevel.remnants.ballistics.network.ReloadEventPayload;
import com.meltevel.remnants.ballistics.network.RemoteAimPayload;
import com.meltevel.remnants.ballistics.network.ShooterSeedPayload;
import com.meltevel.remnants.ballistics.network.ShotEffectsPayload;
import com.meltevel.remnants.ballistics.network.WeaponActionPayload;
import com.meltevel.remnants.ballistics.network.WeaponCorrectionPayload;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.FireMode;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.ReloadType;
import com.meltevel.remnants.ballistics.weapon.ShotType;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side handling of weapon fire, reload, fire-mode, aiming and charge
 * requests: the server validates each request and derives ammo, spread and
 * damage itself.
 */
public final class ServerWeaponHandler {
    /**
     * Static members only; the class is never instantiated.
     */
    private ServerWeaponHandler() {
    }

    /**
     * The client's reported spread is kept but never below 75% of the server's own value. For
     * example, with a server spread of 4.0 and a client value of 2.0, the shot uses max(2.0, 3.0)
     * = 3.0.
     */
    private static final float SPREAD_FLOOR = 0.75f; // client leniency vs forged spread
    /**
     * Each player is pinged once per 40 ticks, at an offset taken from its entity id, so pings are
     * spread across ticks.
     */
    private static final int PING_INTERVAL_TICKS = 40;

    /**
     * Keys are weak, so an entry can be dropped once its Player object is no longer reachable.
     * WeakHashMap is not synchronized, so every access must come from one thread.
     */
    private static final Map<Player, ShooterState> STATES = new WeakHashMap<>();

    /**
     * Creates a ShooterState on first lookup and returns that same instance for the player from
     * then on.
     */
    public static ShooterState state(Player player) {
        return STATES.computeIfAbsent(player, key -> new ShooterState());
    }

    // ---------------------------------------------------------------- intents

    public static void onFire(FireWeaponPayload payload, ServerPlayer player) {
        // Delegates straight to fire; every check happens there.
        fire(player, payload);
    }

    public static void onAction(WeaponActionPayload payload, ServerPlayer player) {
        // Each branch checks its own slot; AIM ignores the slot and uses only the flag.
        switch (payload.action()) {
            case RELOAD -> startReload(player, payload.slot());
            case CYCLE_FIRE_MODE -> cycleFireMode(player, payload.slot());
            case AIM -> setAiming(player, payload.flag());
            case CHARGE -> setCharging(player, payload.slot(), payload.flag());
        }
    }

    public static void onPong(PingPayload.Pong payload, ServerPlayer player) {
        ShooterState st = state(player);
        // Ignores replies to an older ping, and replies arriving when no ping is pending (sent
        // time cleared to 0).
        if (payload.id() != st.pingId || st.pingSentNanos == 0L) {
            return;
        }
        float rtt = (System.nanoTime() - st.pingSentNanos) / 1_000_000f;
        // Exponential smoothing, each sample capped at 2000 ms. Example: rttMs 100 and a 200 ms
        // sample gives 70 + 60 = 130; a 5000 ms sample is capped and gives 70 + 600 = 670.
        st.rttMs = st.rttMs * 0.7f + Math.min(rtt, 2_000f) * 0.3f;
        // Clearing the send time makes any duplicate pong for the same id fail the check above.
        st.pingSentNanos = 0L;
    }

    // ---------------------------------------------------------------- firing

    public static void fire(ServerPlayer player, FireWeaponPayload payload) {
        // Dead or spectating players are dropped silently, with no correction.
        if (!player.isAlive() || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();
        ShooterState st = state(player);
        // Runs before the checks below, so a slot or item switch since the last tick has already
        // reset state and set the equip delay those checks read.
        trackHeldItem(player, st, now);

        ItemStack stack = player.getInventory().getSelected();
        // The client's slot must be the one currently selected and must hold a gun; otherwise the
        // client's view of that slot is resynced.
        if (payload.slot() != player.getInventory().selected
                || !(stack.getItem() instanceof GunItem gun)) {
            correct(player, payload.slot(), false);
            return;
        }
        // Sequence numbers must strictly increase. The number is recorded before the remaining
        // checks, so a shot rejected later still uses up its sequence.
        if (payload.sequence() <= st.lastShotSeq) {
            return; // replay / reorder guard
        }
        st.lastShotSeq = payload.sequence();

        WeaponDefinition def = gun.definition();
        WeaponStats stats = GunData.stats(stack, def);
        int ammo = GunData.ammo(stack);
        // Rejects disabled weapons, empty guns and broken guns (when durability is on), and
        // enforces the equip delay. The +1 lets a shot in one tick early: with equipReadyTick 108,
        // a shot at tick 107 passes because 108 < 108 is false.
        if (!ServerConfig.isEnabled(def) || ammo <= 0
                || (ServerConfig.get(ServerConfig.USE_DURABILITY) && GunData.isBroken(stack))
                || now + 1 < st.equipReadyTick) {
            correct(player, payload.slot(), false);
            return;
        }
        // An active single-round reload is cancelled and the shot goes ahead; any other reload
        // type rejects the shot.
        if (st.reload != null) {
            if (def.reloadType() != ReloadType.SINGLE) {
                correct(player, payload.slot(), false); // full reloads cannot be interrupted
                return;
            }
            cancelReload(player, st);
        }
        if (def.isCharged()) {
            int chargeTicks = Math.round(stats.get(Stat.CHARGE_TIME));
            // The charge must have started and lasted at least CHARGE_TIME minus 2 ticks. Example:
            // a 30-tick charge started at tick 100 is rejected at 127 and accepted at 128.
            if (st.chargeStartTick < 0 || now - st.chargeStartTick < chargeTicks - 2) {
                correct(player, payload.slot(), false); // fired before the charge completed
                return;
            }
        }
        // Checked after all other rejections, so the limiter only counts shots that would
        // otherwise go through.
        if (!st.limiter.tryFire(now, stats.ticksPerShot())) {
            // Rate-limit rejections cost nothing - just correct the view state.
            correct(player, payload.slot(), false);
            return;
        }

        // When sprint firing is disallowed, sprinting is stopped rather than the shot rejected.
        if (player.isSprinting() && !ServerConfig.get(ServerConfig.ALLOW_SPRINT_FIRING)) {
            player.setSprinting(false);
        }
        float yaw = payload.yaw();
        float pitch = payload.pitch();
        double maxDev = ServerConfig.get(ServerConfig.MAX_AIM_DEVIATION);
        // The client's aim is used only if it is finite and within maxDev degrees of the server's
        // rotation. The yaw difference is wrapped into the -180..180 range, so 359 against 1
        // counts as 2 degrees, not 358.
        if (!Float.isFinite(yaw) || !Float.isFinite(pitch)
                || Math.abs(Mth.wrapDegrees(yaw - player.getYRot())) > maxDev
                || Math.abs(pitch - player.getXRot()) > maxDev) {
            yaw = player.getYRot(); // fall back to the server's view direction
            pitch = player.getXRot();
        }
        // Clamped after the fallback, so both sources end up in the valid pitch range.
        pitch = Mth.clamp(pitch, -90f, 90f);

        // ---- consume the shot
        GunData.setAmmo(stack, ammo - 1);
        // Creative players with instabuild take no wear.
        if (ServerConfig.get(ServerConfig.USE_DURABILITY) && !player.getAbilities().instabuild) {
            GunData.wear(stack, 1);
        }

        // ---- spray state + spread (client value, floored by the server's own)
        float secondsSinceLast = (now - st.lastShotTick) / 20f;
        // Bloom recovers over the game-time gap since the last shot, converted at 20 ticks per
        // second. The spray count resets only when that gap is over 0.35 s: a 7-tick gap (0.35 s)
        // still counts as the same spray, while an 8-tick gap resets it.
        st.bloom = SpreadModel.recoverBloom(stats, st.bloom, secondsSinceLast);
        st.sprayCount = secondsSinceLast > 0.35f ? 0 : st.sprayCount + 1;
        // Uses the bloom from before this shot, so a shot's own bloom only widens the next shot.
        float serverSpread = SpreadModel.spread(stats,
                st.adsProgress(now, stats.get(Stat.ADS_TIME)), movement(player), st.bloom, 1f);
        // A non-finite client value is replaced by the server's spread.
        float clientSpread = Float.isFinite(payload.clientSpread())
                ? Math.max(payload.clientSpread(), serverSpread * SPREAD_FLOOR)
                : serverSpread;
        // Caps the final spread at 45, however large the client's value.
        float spread = Math.min(clientSpread, 45f);
        // Bloom is added only after this shot's spread is fixed.
        st.bloom = SpreadModel.addBloom(stats, st.bloom);
        st.lastShotTick = now;
        // A charged shot uses up its charge, so the next shot needs a full new charge.
        if (def.isCharged()) {
            st.chargeStartTick = -1L;
        }

        // ---- ballistics
        Vec3 origin = player.getEyePosition();
        // Built from the checked yaw and pitch, or from the server's rotation if the client's aim
        // was rejected.
        V3 forward = BallisticMath.direction(yaw, pitch);
        // The generator depends only on the player's seed (also sent to the client in tick) and
        // the shot sequence. Pellet directions and tracer rolls therefore follow the order of rng
        // calls below, and reordering those calls changes every result.
        ShotRandom rng = ShotRandom.forShot(st.spreadSeed, payload.sequence());
        GunAttachments attachments = GunData.attachments(stack);
        boolean suppressed = GunData.isSuppressed(attachments);
        // effect flags: 1 = suppressed, 2 = no muzzle flash, 4 = projectile
        int flags = (suppressed ? ShotEffectsPayload.FLAG_SUPPRESSED : 0)
                | (GunData.hidesFlash(attachments) ? ShotEffectsPayload.FLAG_HIDE_FLASH : 0);
        // Stays empty for projectile shots; the payload then carries no traces.
        List<ShotEffectsPayload.Trace> traces = new ArrayList<>();

        // Projectile weapons spawn an orb carrying the base damage, with muzzle velocity divided
        // by 20, the game's ticks per second.
        if (def.shotType() == ShotType.PROJECTILE) {
            V3 dir = BallisticMath.spread(forward, spread, rng);
            VoidOrbEntity orb = new VoidOrbEntity(level, player, stats.get(Stat.DAMAGE));
            Vec3 velocity = new Vec3(dir.x(), dir.y(), dir.z())
                    .scale(stats.get(Stat.MUZZLE_VELOCITY) / 20.0);
            // The orb starts 0.6 blocks ahead along the shot direction and 0.1 below eye height.
            orb.setPos(origin.x + dir.x() * 0.6, origin.y - 0.1 + dir.y() * 0.6,
                    origin.z + dir.z() * 0.6);
            orb.setDeltaMovement(velocity);
            level.addFreshEntity(orb);
            // Tells receiving clients not to draw a hitscan tracer for this shot.
            flags |= ShotEffectsPayload.FLAG_NO_TRACER;
        } else {
            BulletTracer.Params params = BulletTracer.Params.fromConfig(
                    stats.get(Stat.MAX_RANGE), stats.get(Stat.MUZZLE_VELOCITY),
                    stats.get(Stat.GRAVITY), stats.get(Stat.PENETRATION));
            // The capped RTT is converted to ticks at 50 ms each, plus one. Example: 120 ms gives
            // 3.4 ticks; 800 ms with a 300 ms cap gives 7 ticks.
            float rewindTicks = ServerConfig.get(ServerConfig.LAG_COMPENSATION)
                    ? Math.min(st.rttMs, ServerConfig.get(ServerConfig.MAX_LAG_COMPENSATION_MS))
                            / 50f + 1f
                    : 0f;
            // Lets the tracer test each entity against its box from rewindTicks ago rather than
            // its current one.
            Function<Entity, AABB> boxes = e -> LagCompensation.boxAt(e, now, rewindTicks);
            boolean allHumanoid = ServerConfig.get(ServerConfig.HEADSHOTS_ON_ALL_MOBS);
            HitTally totals = new HitTally();
            // A PELLETS stat of zero or below still fires one pellet.
            int pellets = Math.max(1, stats.getInt(Stat.PELLETS));
            // Each pellet draws its own direction from the shared rng and is traced, damaged and
            // broken through on its own; hit results add into one tally.
            for (int p = 0; p < pellets; p++) {
                V3 dir = BallisticMath.spread(forward, spread, rng);
                BulletTracer.Result result = BulletTracer.trace(level, player, origin,
                        new Vec3(dir.x(), dir.y(), dir.z()), params, rng, boxes, allHumanoid);
                applyHits(player, level, stats, result, def.isCharged(), totals);
                breakBlocks(player, level, result.brokenBlocks());
                traces.add(ShotEffectsPayload.Trace.of(result));
            }
            // One confirmation per shot, covering all pellets, and only when at least one hit
            // dealt damage.
            if (totals.hits > 0) {
                Services.NETWORK.sendToPlayer(player,
                        new HitConfirmPayload(totals.headshot, totals.kill, totals.damage));
            }
        }

        // ---- sound and effects
        float volume = stats.get(Stat.LOUDNESS) / 16f;
        // Suppressed guns all share one fire sound instead of the weapon's own.
        SoundEvent fireSound = suppressed ? ModSounds.SUPPRESSED_FIRE.get() : ModSounds.fire(def.sound());
        // The shooter is passed as the excluded player, so nearby players hear the shot but the
        // shooter does not. Pitch varies between 0.95 and 1.05.
        level.playSound(player, player.getX(), player.getEyeY(), player.getZ(),
                fireSound, SoundSource.PLAYERS, volume,
                0.95f + level.random.nextFloat() * 0.1f);
        // Suppressed shots raise no game event, so game-event listeners do not pick them up.
        if (!suppressed) {
            player.gameEvent(GameEvent.PROJECTILE_SHOOT);
        }
        // Effects go to players within the configured range of the muzzle, tagged with the
        // weapon's index so clients can look up its definition.
        double fxRange = ServerConfig.get(ServerConfig.FX_BROADCAST_RANGE);
        Services.NETWORK.sendToPlayersNear(level, player, origin.x, origin.y,
                origin.z, fxRange,
                new ShotEffectsPayload(player.getId(), Weapons.indexOf(def), origin, flags, traces));
    }

    /**
     * Sums results across every pellet of one shot for the single hit confirmation.
     */
    private static final class HitTally {
        int hits;
        boolean headshot;
        boolean kill;
        float damage;
    }

    /** Derives damage server-side. Respects team rules and honors invulnerability
     * frames by default ({@link ServerConfig#IGNORE_INVULNERABILITY_FRAMES} opts out). */
    private static void applyHits(ServerPlayer shooter, ServerLevel level, WeaponStats stats,
                                  BulletTracer.Result result, boolean energy, HitTally totals) {
        // Damage is base × range falloff × zone multiplier × the hit's damage factor × PvP or mob
        // multiplier. Only the head zone also scales by the weapon's HEADSHOT stat. Example: base
        // 10, falloff 0.8, head 2 × 1.5 = 3, factor 1, PvP 0.5 gives 10 × 0.8 × 3 × 0.5 = 12.
        float base = stats.get(Stat.DAMAGE);
        float headshot = (float) ServerConfig.get(ServerConfig.HEADSHOT_MULTIPLIER)
                * stats.get(Stat.HEADSHOT);
        float body = (float) ServerConfig.get(ServerConfig.BODY_MULTIPLIER);
        float limb = (float) ServerConfig.get(ServerConfig.LIMB_MULTIPLIER);
        boolean ignoreFrames = ServerConfig.get(ServerConfig.IGNORE_INVULNERABILITY_FRAMES);
        double knockback = ServerConfig.get(ServerConfig.KNOCKBACK);
        // Knockback direction runs from the trace's first point to its last, so the trace needs at
        // least one point.
        Vec3 dir = result.points().getLast().subtract(result.points().getFirst()).normalize();

        for (BulletTracer.EntityHit hit : result.hits()) {
            Entity target = hit.entity();
            // Players the shooter may not harm are skipped before any damage is worked out.
            if (target instanceof Player victim && !shooter.canHarmPlayer(victim)) {
                continue; // team / PvP rules forbid harming this player
            }
            // The switch covers every zone; adding a zone means adding a case here.
            float zone = switch (hit.zone()) {
                case HEAD -> headshot;
                case BODY -> body;
                case LIMB -> limb;
            };
            float sideMultiplier = target instanceof Player
                    ? (float) ServerConfig.get(ServerConfig.PVP_DAMAGE_MULTIPLIER)
                    : (float) ServerConfig.get(ServerConfig.MOB_DAMAGE_MULTIPLIER);
            float damage = base * DamageModel.falloff(stats, hit.distance()) * zone
                    * hit.damageFactor() * sideMultiplier;
            // Hits whose factors bring damage to zero or below are skipped without calling hurt.
            if (damage <= 0f) {
                continue;
            }
            // Charged weapons always deal energy damage, whatever the zone hit.
            ResourceKey<DamageType> type = energy ? ModDamageTypes.ENERGY
                    : hit.zone() == HitZones.Zone.HEAD ? ModDamageTypes.BULLET_HEADSHOT : ModDamageTypes.BULLET;
            // Captured before hurt, so a kill is credited only if this hit brought the target from
            // alive to dead.
            boolean wasAlive = target.isAlive();
            // Optional mode: bypass the invulnerability window so rapid-fire weapons
            // deal every pellet. Otherwise the native frames apply.
            if (ignoreFrames) {
                target.invulnerableTime = 0;
            }
            boolean damaged = target.hurt(
                    ModDamageTypes.source(level, type, shooter, shooter), damage);
            // Reset the mod's own per-entity hit window for this target.
            ModDamageTypes.clearHitInvulnerability(target);
            // Only hits that hurt accepted count toward the tally and knockback.
            if (damaged) {
                totals.hits++;
                totals.damage += damage;
                totals.headshot |= hit.zone() == HitZones.Zone.HEAD;
                totals.kill |= wasAlive && !target.isAlive();
                if (knockback > 0 && target instanceof LivingEntity living) {
                    // Knockback strength scales with damage: config 0.4 and 20 damage gives 0.8.
                    // knockback pushes away from the x/z it receives, so negating the shot
                    // direction pushes the target along the bullet's path.
                    living.knockback(knockback * damage / 10.0, -dir.x, -dir.z);
                }
            }
        }
    }

    /**
     * Breaks blocks the tracer reports as broken through, without dropping items.
     */
    private static void breakBlocks(ServerPlayer shooter, ServerLevel level,
                                    List<BlockPos> positions) {
        // Blocks break only when the shooter's mayBuild flag is set, and each position is
        // checked separately.
        if (positions.isEmpty() || !shooter.getAbilities().mayBuild) {
            return;
        }
        for (BlockPos pos : positions) {
            // Each block is checked on its own, so protected positions survive while the rest
            // break.
            if (level.mayInteract(shooter, pos)) {
                level.destroyBlock(pos, false, shooter);
            }
        }
    }

    public static SpreadModel.Movement movement(Player player) {
        double dx = player.getX() - player.xo;
        double dz = player.getZ() - player.zo;
        // Horizontal distance moved since the previous tick, divided by 0.216 blocks. Example:
        // 0.108 blocks per tick gives speed 0.5.
        float speed = (float) (Math.sqrt(dx * dx + dz * dz) / 0.216); // 1.0 = walking speed
        // Riding counts as grounded, so a mounted player does not get the airborne penalty.
        return new SpreadModel.Movement(speed, player.isSprinting(), player.isCrouching(),
                !player.onGround() && !player.isPassenger());
    }

    // ---------------------------------------------------------------- reload

    public static void startReload(ServerPlayer player, int slot) {
        ShooterState st = state(player);
        long now = player.serverLevel().getGameTime();
        trackHeldItem(player, st, now);
        ItemStack stack = player.getInventory().getSelected();
        // A reload already in progress makes a repeat request a silent no-op, so the client's
        // reload view is not cancelled. Other failures send a correction with cancelReload set.
        if (slot != player.getInventory().selected
                || !(stack.getItem() instanceof GunItem gun) || st.reload != null) {
            if (st.reload == null) {
                correct(player, slot, true);
            }
            return;
        }
        WeaponDefinition def = gun.definition();
        WeaponStats stats = GunData.stats(stack, def);
        int ammo = GunData.ammo(stack);
        int magazine = stats.getInt(Stat.MAGAZINE);
        int reserve = AmmoInventory.count(player, def.ammo());
        // Refuses when there is nothing to load, judged from current ammo, magazine size, chamber
        // and reserve.
        if (!ReloadMath.canReload(ammo, magazine, def.chamber(), reserve)) {
            correct(player, slot, true); // nothing to load
            return;
        }
        // Decides which reload time a magazine reload uses, and is kept for later phase
        // broadcasts.
        boolean empty = ammo == 0;
        st.chargeStartTick = -1L; // reload cancels a charge
        // Magazine reloads are a single timed phase. Other reloads open with a START phase lasting
        // half the empty reload time; END later takes the rest. Example: 25 ticks splits into 12
        // then 13.
        if (def.reloadType() == ReloadType.MAGAZINE) {
            int duration = Math.max(1, stats.getInt(empty ? Stat.EMPTY_RELOAD_TIME : Stat.RELOAD_TIME));
            st.reload = new ShooterState.ReloadState(slot, stack.getItem(), ReloadPhase.MAGAZINE,
                    now + duration, empty);
            broadcastReload(player, ReloadPhase.MAGAZINE, duration, empty);
        } else {
            int duration = Math.max(1, stats.getInt(Stat.EMPTY_RELOAD_TIME) / 2);
            st.reload = new ShooterState.ReloadState(slot, stack.getItem(), ReloadPhase.START,
                    now + duration, empty);
            broadcastReload(player, ReloadPhase.START, duration, empty);
        }
    }

    /**
     * Advances the reload state machine by at most one phase per call.
     */
    private static void tickReload(ServerPlayer player, ShooterState st, long now) {
        ShooterState.ReloadState r = st.reload;
        if (r == null) {
            return;
        }
        ItemStack stack = player.getInventory().getSelected();
        // Changing slot or Item cancels the reload; the same Item in a fresh stack does not.
        if (player.getInventory().selected != r.slot
                || stack.getItem() != r.item || !(stack.getItem() instanceof GunItem gun)) {
            cancelReload(player, st);
            return;
        }
        if (now < r.phaseEndTick) {
            return;
        }
        WeaponDefinition def = gun.definition();
        WeaponStats stats = GunData.stats(stack, def);
        int magazine = stats.getInt(Stat.MAGAZINE);
        // MAGAZINE loads and finishes. START loads nothing and moves to INSERT or END. Each INSERT
        // loads one round and repeats while there is room and reserve. END finishes.
        switch (r.phase) {
            case MAGAZINE -> {
                loadMagazine(player, stack, def, magazine);
                finishReload(player, st);
            }
            case START, INSERT -> {
                if (r.phase == ReloadPhase.INSERT) {
                    loadOne(player, stack, def, magazine);
                }
                int ammo = GunData.ammo(stack);
                // Stops inserting once the magazine is full or the reserve runs out.
                boolean more = ammo < magazine && AmmoInventory.count(player, def.ammo()) > 0;
                if (more) {
                    int duration = Math.max(1, stats.getInt(Stat.RELOAD_TIME));
                    r.phase = ReloadPhase.INSERT;
                    r.phaseEndTick = now + duration;
                    broadcastReload(player, ReloadPhase.INSERT, duration, r.empty);
                } else {
                    int duration = Math.max(1, stats.getInt(Stat.EMPTY_RELOAD_TIME)
                            - stats.getInt(Stat.EMPTY_RELOAD_TIME) / 2);
                    r.phase = ReloadPhase.END;
                    r.phaseEndTick = now + duration;
                    broadcastReload(player, ReloadPhase.END, duration, r.empty);
                }
            }
            case END -> finishReload(player, st);
            // Any other phase clears the reload without a broadcast.
            default -> st.reload = null;
        }
    }

    /**
     * In per-item ammo mode, one consumed item fills the gun to capacity whatever the reserve.
     * Otherwise ammo rises only by the count consume actually removed, which may be less than
     * wanted.
     */
    private static void loadMagazine(ServerPlayer player, ItemStack stack, WeaponDefinition def,
                                     int magazine) {
        int current = GunData.ammo(stack);
        int capacity = ReloadMath.reloadCapacity(magazine, def.chamber(), current);
        if (def.ammo().fullReloadPerItem()) {
            if (AmmoInventory.consume(player, def.ammo(), 1) == 1) {
                GunData.setAmmo(stack, capacity);
            }
        } else {
            int wanted = ReloadMath.roundsToLoad(current, capacity,
                    AmmoInventory.count(player, def.ammo()));
            int loaded = AmmoInventory.consume(player, def.ammo(), wanted);
            GunData.setAmmo(stack, current + loaded);
        }
    }

    /**
     * Adds a round only when below magazine size and one ammo item was actually consumed.
     */
    private static void loadOne(ServerPlayer player, ItemStack stack, WeaponDefinition def,
                                int magazine) {
        int current = GunData.ammo(stack);
        if (current < magazine && AmmoInventory.consume(player, def.ammo(), 1) == 1) {
            GunData.setAmmo(stack, current + 1);
        }
    }

    /**
     * DONE tells the shooter and trackers the reload ended normally.
     */
    private static void finishReload(ServerPlayer player, ShooterState st) {
        st.reload = null;
        broadcastReload(player, ReloadPhase.DONE, 0, false);
    }

    /**
     * Does nothing when no reload is active, so callers need not check first.
     */
    public static void cancelReload(ServerPlayer player, ShooterState st) {
        if (st.reload == null) {
            return;
        }
        st.reload = null;
        broadcastReload(player, ReloadPhase.CANCEL, 0, false);
    }

    /**
     * Sent to the shooter and every player tracking them, so all of them play the same phase and
     * duration.
     */
    private static void broadcastReload(ServerPlayer player, ReloadPhase phase, int duration,
                                        boolean empty) {
        Services.NETWORK.sendToPlayersTrackingEntityAndSelf(player,
                new ReloadEventPayload(player.getId(), phase, duration, empty));
    }

    // ----------------------------------------------------------- mode / ADS

    public static void cycleFireMode(ServerPlayer player, int slot) {
        // Requests for an unselected slot or a non-gun are ignored without a correction.
        ItemStack stack = player.getInventory().getSelected();
        if (slot != player.getInventory().selected
                || !(stack.getItem() instanceof GunItem gun)) {
            return;
        }
        // Guns with fewer than two modes cannot cycle.
        List<FireMode> modes = gun.definition().fireModes();
        if (modes.size() < 2) {
            return;
        }
        FireMode current = GunData.fireMode(stack, gun.definition());
        // Moves to the next mode, wrapping around. With [SEMI, AUTO] and AUTO current, (1 + 1) % 2
        // = 0 selects SEMI. A current mode not in the list gives indexOf -1, which selects the
        // first mode.
        GunData.setFireMode(stack, modes.get((modes.indexOf(current) + 1) % modes.size()));
    }

    public static void setAiming(ServerPlayer player, boolean aiming) {
        ShooterState st = state(player);
        // Only a real change updates the state, so repeated requests do not restart the ADS timer
        // or resend.
        if (st.aiming == aiming) {
            return;
        }
        st.aiming = aiming;
        // Spread in fire reads ADS progress from this tick.
        st.aimChangeTick = player.serverLevel().getGameTime();
        // Goes only to tracking players, not the aiming player, and carries the current charge
        // state too.
        Services.NETWORK.sendToPlayersTrackingEntity(player,
                new RemoteAimPayload(player.getId(), aiming, st.chargeStartTick >= 0));
    }

    // ------------------------------------------------------------ charging

    public static void setCharging(ServerPlayer player, int slot, boolean charging) {
        ShooterState st = state(player);
        ItemStack stack = player.getInventory().getSelected();
        if (slot != player.getInventory().selected
                || !(stack.getItem() instanceof GunItem gun) || !gun.definition().isCharged()) {
            return;
        }
        // Starting a charge needs ammo and no reload; stopping a charge is always allowed.
        if (charging && (GunData.ammo(stack) <= 0 || st.reload != null)) {
            return; // no ammo, or a reload is in progress
        }
        boolean wasCharging = st.chargeStartTick >= 0;
        // A repeated start request moves the start tick to now, so the charge must complete again.
        st.chargeStartTick = charging ? player.serverLevel().getGameTime() : -1L;
        // The charge sound plays only when moving from not charging to charging.
        if (charging && !wasCharging) {
            player.serverLevel().playSound(player, player.getX(), player.getEyeY(),
                    player.getZ(), ModSounds.RAILGUN_CHARGE.get(), SoundSource.PLAYERS, 1.5f, 1.0f);
        }
        Services.NETWORK.sendToPlayersTrackingEntity(player,
                new RemoteAimPayload(player.getId(), st.aiming, charging));
    }

    // --------------------------------------------------------- view tracking

    public static void onStartTracking(ServerPlayer viewer, Entity target) {
        // A player who starts tracking a shooter gets the shooter's aim and charge state, sent
        // only when one of them is active.
        if (target instanceof ServerPlayer shooter) {
            ShooterState st = state(shooter);
            if (st.aiming || st.chargeStartTick >= 0) {
                Services.NETWORK.sendToPlayer(viewer, new RemoteAimPayload(
                        shooter.getId(), st.aiming, st.chargeStartTick >= 0));
            }
        }
    }

    // ------------------------------------------------------------------ tick

    public static void tick(ServerPlayer player) {
        ShooterState st = state(player);
        long now = player.serverLevel().getGameTime();
        // Each ShooterState gets one seed, generated and sent once, before any shot can use it.
        if (!st.seedSent) {
            st.spreadSeed = new SecureRandom().nextLong();
            st.seedSent = true;
            Services.NETWORK.sendToPlayer(player, new ShooterSeedPayload(st.spreadSeed));
        }
        // Item tracking runs before the reload tick, so a swap cancels the reload before its phase
        // can complete.
        trackHeldItem(player, st, now);
        tickReload(player, st, now);
        WeaponMovement.apply(player, st);
        // Records this tick's box history, which fire later rewinds through.
        LagCompensation.record(player, now);
        // Staggers pings by entity id: id 45 is pinged when the tick modulo 40 equals 5. A new
        // ping replaces any pending one, so a late reply to the old id is ignored.
        if (now % PING_INTERVAL_TICKS == player.getId() % PING_INTERVAL_TICKS) {
            st.pingId++;
            st.pingSentNanos = System.nanoTime();
            Services.NETWORK.sendToPlayer(player, new PingPayload(st.pingId));
        }
    }

    /** Switching slot or item starts an equip delay, resets spray, fire-rate and charge state,
     * and cancels any reload and aiming. */
    private static void trackHeldItem(ServerPlayer player, ShooterState st, long now) {
        int slot = player.getInventory().selected;
        Item item = player.getInventory().getSelected().getItem();
        // Same slot and same Item counts as no change, even if the stack itself was replaced.
        if (slot == st.heldSlot && item == st.heldItem) {
            return;
        }
        st.heldSlot = slot;
        st.heldItem = item;
        st.equipReadyTick = now + ShooterState.EQUIP_TICKS; // equip delay before firing (~0.4s)
        st.chargeStartTick = -1L;
        st.sprayCount = 0;
        st.bloom = 0f;
        // The new weapon keeps its own schedule, as the client's does.
        st.limiter.reset();
        if (st.reload != null) {
            cancelReload(player, st);
        }
        if (st.aiming) {
            // Goes through setAiming so tracking players also see aiming stop.
            setAiming(player, false);
        }
    }

    private static void correct(ServerPlayer player, int slot, boolean cancelReload) {
        // Only slots 0 to 8 are resynced; other slot numbers send nothing.
        if (slot < 0 || slot >= 9) {
            return;
        }
        ItemStack stack = player.getInventory().getItem(slot);
        // A slot that no longer holds a gun reports 0 ammo.
        int ammo = stack.getItem() instanceof GunItem ? GunData.ammo(stack) : 0;
        Services.NETWORK.sendToPlayer(player,
                new WeaponCorrectionPayload(slot, ammo, cancelReload));
    }
}
