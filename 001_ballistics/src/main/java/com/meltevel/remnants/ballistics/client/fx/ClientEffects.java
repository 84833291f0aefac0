package com.meltevel.remnants.ballistics.client.fx;

import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.RemoteWeaponStates;
import com.meltevel.remnants.ballistics.client.render.GunVisuals;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.combat.BulletTracer;
import com.meltevel.remnants.ballistics.combat.ImpactType;
import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.BallisticMath;
import com.meltevel.remnants.ballistics.core.ShotRandom;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.network.ShotEffectsPayload;
import com.meltevel.remnants.ballistics.registry.ModParticles;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.ShotType;
import com.meltevel.remnants.ballistics.weapon.WeaponCategory;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.joml.Vector3f;

/** Client-side shot effects: tracers, muzzle flashes, smoke, shell casings, impact particles,
 *  impact sounds and bullet holes. Local shots are predicted at trigger time; remote shots are
 *  replayed from {@link ShotEffectsPayload}. */
public final class ClientEffects {

    private ClientEffects() {}

    /** Shots closer than this get no distant report. */
    private static final double DISTANT_REPORT_MIN_DISTANCE = 64.0;

    // ── tracers ────────────────────────────────────────────────────────────────────────────
    static final List<Tracer> TRACERS = new ArrayList<>();
    /**
     * Oldest holes sit at the front, so eviction in addHole and expiry in tick remove the oldest
     * first.
     */
    static final ArrayDeque<BulletHole> HOLES = new ArrayDeque<>();
    /** A tracer along the traced points: a head travels along the path at {@code speed}
     *  blocks/second, trailing a streak of {@code streak} blocks. */
    static final class Tracer {
        /**
         * Traced path from muzzle to the last impact or range end; needs at least two points,
         * which addTracer checks before building one.
         */
        final class_243[] points;
        /**
         * Running path length up to each point. Points (0,0,0), (3,4,0), (3,4,10) give 0, 5, 15,
         * so length() is 15.
         */
        final double[] cumulative;
        final long startNanos;
        final float speed;
        final float streak;
        final float width;
        final float r, g, b;
        /** Beam tracers (railgun) do not travel and expire after half a second. */
        final boolean beam;

        Tracer(List<class_243> pts, float speed, float streak, float width, float r, float g, float b, boolean beam) {
            this.points = pts.toArray(new class_243[0]);
            this.cumulative = new double[points.length];
            for (int i = 1; i < points.length; i++)
                cumulative[i] = cumulative[i - 1] + points[i].method_1022(points[i - 1]);
            this.startNanos = System.nanoTime();
            this.speed = speed;
            this.streak = streak;
            this.width = width;
            this.r = r;
            this.g = g;
            this.b = b;
            this.beam = beam;
        }

        double length() {
            return cumulative[cumulative.length - 1];
        }

        float age() {
            return (System.nanoTime() - startNanos) / 1_000_000_000f;
        }

        /**
         * A travelling tracer expires once its tail, a streak behind the head, passes the path's
         * end. At 420 blocks/s with a 100-block path and a 5-block streak that takes 105 / 420 =
         * 0.25 s. Beams have speed 0, so without the beam flag they would never expire.
         */
        boolean expired() {
            return beam ? age() > 0.50f : (age() * speed) > length() + streak;
        }

        /** Position along the traced path at the given travelled distance. */
        class_243 at(double distance) {
            if (distance <= 0.0) return points[0];
            for (int i = 1; i < points.length; i++) {
                if (distance <= cumulative[i]) {
                    double seg = cumulative[i] - cumulative[i - 1];
                    // Guards against dividing by zero on a segment whose two points coincide.
                    double f = seg <= 0.0 ? 0.0 : (distance - cumulative[i - 1]) / seg;
                    return points[i - 1].method_35590(points[i], f);
                }
            }
            // Distances past the end clamp to the final point, so the streak tail can still be
            // asked for after the head has finished.
            return points[points.length - 1];
        }
    }

    /** A bullet hole anchored to world space. */
    record BulletHole(class_243 pos, class_2350 face, long createdNanos, float rotation, float size, float shade) {}

    /** Muzzle flash shown briefly. */
    record Flash(class_243 pos, long nanos, float size, boolean energy) {}

    static final List<Flash> FLASHES = new ArrayList<>();

    private static final class_5819 RANDOM = class_5819.method_43047();

    public static void clear() {
        TRACERS.clear();
        HOLES.clear();
        FLASHES.clear();
    }

    // ── shot prediction & remote shots ─────────────────────────────────────────────────────

    /** Predicts a shot for the local shooter: report, smoke, flash and casing, and for hitscan
     *  weapons the traced pellets and their impacts, using the shot's sequence-seeded randomness. */
    public static void predictShot(class_746 player, class_1799 stack,
            WeaponDefinition def, WeaponStats stats, GunVisuals visuals, int sequence, float spread, float yaw, float pitch) {
        var level = (class_638) player.method_37908();
        var attachments = GunData.attachments(stack);
        boolean suppressed = GunData.isSuppressed(attachments);
        var sound = suppressed ? ModSounds.SUPPRESSED_FIRE.get() : ModSounds.fire(def.sound());
        float volume = (float) ClientConfig.get(ClientConfig.GUNSHOT_VOLUME) * (suppressed ? 0.7f : 1.0f);
        level.method_8486(player.method_23317(), player.method_23320(), player.method_23321(), sound, class_3419.field_15248,
                volume, 0.95f + RANDOM.method_43057() * 0.1f, false);

        float ads = ClientGunHandler.adsProgress(1.0f);
        class_243 muzzle = firstPersonMuzzle(player, ads);
        if (!suppressed && !GunData.hidesFlash(attachments)) smoke(level, muzzle, 1);
        // Not in first person. The flash moves to the third-person muzzle, and the tracers below
        // start there too, because muzzle is reassigned.
        if (!class_310.method_1551().field_1690.method_31044().method_31034() && !GunData.hidesFlash(attachments)
                && ClientConfig.get(ClientConfig.MUZZLE_FLASH)) {
            muzzle = thirdPersonMuzzle(player); // third-person: the flash appears at the visible muzzle
            FLASHES.add(new Flash(muzzle, System.nanoTime(), 0.45f * visuals.flashSize(),
                    def.category() == WeaponCategory.EXPERIMENTAL));
        }
        if (ClientConfig.get(ClientConfig.SHELL_EJECTION) && !"none".equals(visuals.shell()) && def.shotType() == ShotType.HITSCAN) {
            ejectCasing(level, player, visuals.shell(), ads);
        }

        if (def.shotType() != ShotType.HITSCAN) return;
        var s = ClientWeaponState.INSTANCE;
        // The randomness is seeded by the weapon seed and shot sequence. Each pellet draws its
        // spread and then its trace from this one generator in order, so reordering or adding
        // draws changes every later pellet.
        var rng = ShotRandom.forShot(s.seed, sequence);
        var forward = BallisticMath.direction(yaw, pitch);
        var params = BulletTracer.Params.fromConfig(stats.get(Stat.MAX_RANGE), stats.get(Stat.MUZZLE_VELOCITY),
                stats.get(Stat.GRAVITY), stats.get(Stat.PENETRATION));
        boolean allHumanoid = ServerConfig.get(ServerConfig.HEADSHOTS_ON_ALL_MOBS);
        // At least one trace even when the pellet stat is zero or negative.
        int pellets = Math.max(1, stats.getInt(Stat.PELLETS));
        for (int i = 0; i < pellets; i++) {
            var dir = BallisticMath.spread(forward, spread, rng);
            var result = BulletTracer.trace(level, player, player.method_33571(),
                    new class_243(dir.x(), dir.y(), dir.z()), params, rng, class_1297::method_5829, allHumanoid);
            // The result's points are copied before the eye origin is replaced with the muzzle, so
            // the trace result itself is left unchanged.
            var points = new ArrayList<>(result.points());
            points.set(0, muzzle);
            addTracer(def, points, pellets > 1);
            for (var impact : result.impacts())
                impact(level, impact.pos(), impact.face(), impact.type(), impact.blockStateId(), impact.ricochet());
        }
    }

    /** First-person muzzle point from the eye position and view direction; the side and drop
     *  offsets shrink as the ADS blend rises. */
    private static class_243 firstPersonMuzzle(class_1657 player, float ads) {
        var look = player.method_5828(1.0f);
        var right = look.method_1036(new class_243(0, 1, 0)).method_1029();
        // Looking straight up or down makes the cross product with world-up zero. Without a fixed
        // right axis, normalising would give NaN.
        if (right.method_1027() < 1.0e-6) right = new class_243(1, 0, 0);
        var up = right.method_1036(look).method_1029();
        // At ads 0 the muzzle is 0.22 right and 0.16 down; at ads 1 it is centred and 0.04 down.
        double side = 0.22 * (1 - ads);
        double drop = 0.12 * (1 - ads) + 0.04;
        return player.method_33571().method_1019(look.method_1021(0.9)).method_1019(right.method_1021(side))
                .method_1020(up.method_1021(drop));
    }

    /** Spawns a casing particle beside the gun, thrown to the right and slightly up. */
    private static void ejectCasing(class_638 level, class_1657 player, String shell, float ads) {
        var look = player.method_5828(1.0f);
        var right = look.method_1036(new class_243(0, 1, 0)).method_1029();
        if (right.method_1027() < 1.0e-6) right = new class_243(1, 0, 0);
        // Side offset is 0.23 at ads 0 and 0.05 at ads 1. Remote shooters pass 0.5, giving 0.14.
        var pos = player.method_33571().method_1019(look.method_1021(0.45))
                .method_1019(right.method_1021(0.18 * (1 - ads) + 0.05))
                .method_1031(0, -0.12, 0);
        var vel = right.method_1021(0.09 + RANDOM.method_43057() * 0.04)
                .method_1031(0, 0.10 + RANDOM.method_43057() * 0.05, 0)
                .method_1019(player.method_18798());
        class_2394 type = "shotgun_shell".equals(shell) ? ModParticles.SHOTGUN_SHELL.get() : ModParticles.CASING.get();
        level.method_8406(type, pos.field_1352, pos.field_1351, pos.field_1350, vel.field_1352, vel.field_1351, vel.field_1350);
    }

    /** Approximate muzzle position on a third-person model, used for remote shooters and the
     *  local player's third-person view. */
    private static class_243 thirdPersonMuzzle(class_1297 shooter) {
        var look = shooter.method_5828(1.0f);
        var right = look.method_1036(new class_243(0, 1, 0)).method_1029();
        if (right.method_1027() < 1.0e-6) right = new class_243(1, 0, 0);
        return shooter.method_33571().method_1019(look.method_1021(1.0)).method_1019(right.method_1021(0.32))
                .method_1031(0, -0.32, 0);
    }

    /** Plays one whiz at the closest point of the first segment that passes within 2 blocks of
     *  the local player's eyes while starting more than 3 blocks away. */
    private static void whizIfClose(class_638 level, class_746 local, List<class_243> points) {
        final double CROSS_RADIUS = 2.0, ROUTE_GATE = 3.0;
        var eye = local.method_33571();
        for (int i = 1; i < points.size(); i++) {
            var a = points.get(i - 1);
            var b = points.get(i);
            var ab = b.method_1020(a);
            double len2 = ab.method_1027();
            if (len2 < 1.0e-6) continue;
            // Projects the eye onto the segment, with t clamped to [0, 1] so the closest point
            // never lies past either end.
            double t = Math.max(0, Math.min(1, eye.method_1020(a).method_1026(ab) / len2));
            var closest = a.method_1019(ab.method_1021(t));
            // Segments starting within 3 blocks of the listener are skipped, so a round that
            // begins beside them, such as at their own position, does not whiz.
            if (closest.method_1022(eye) >= CROSS_RADIUS || a.method_1022(eye) <= ROUTE_GATE) continue;
            level.method_8486(closest.field_1352, closest.field_1351, closest.field_1350, ModSounds.WHIZ.get(),
                    class_3419.field_15248, 0.8f, 0.9f + RANDOM.method_43057() * 0.2f, false);
            return;
        }
    }

    /** Remote shots: fire animation and casing for the shooter, distant report, muzzle flash and
     *  smoke, tracers, whiz and impacts from the payload's traces. */
    public static void onRemoteShot(ShotEffectsPayload payload) {
        var mc = class_310.method_1551();
        var level = mc.field_1687;
        if (level == null) return;
        // def may be null. Every later use checks it, falling back to flash size 1 and non-energy
        // effects.
        var def = Weapons.byIndex(payload.weaponIndex());

        var shooter = level.method_8469(payload.shooterId());
        var muzzle = payload.origin();
        // When the shooter entity is not loaded on this client, the payload origin serves as the
        // muzzle.
        if (shooter != null) {
            muzzle = thirdPersonMuzzle(shooter);
            var rstate = RemoteWeaponStates.get(shooter);
            rstate.lastShotNanos = System.nanoTime();
            // The remote player's gun fires with them: fire animation and shell casing.
            if (def != null && shooter instanceof class_1657 remotePlayer) {
                var visuals = GunVisualsLoader.INSTANCE.get(def);
                rstate.fire.play(visuals.animations(), "fire", 0.0f);
                if (ClientConfig.get(ClientConfig.SHELL_EJECTION) && !"none".equals(visuals.shell())
                        && def.shotType() == ShotType.HITSCAN) {
                    ejectCasing(level, remotePlayer, visuals.shell(), 0.5f);
                }
            }
        }

        boolean energy = def != null && def.category() == WeaponCategory.EXPERIMENTAL;
        distantReport(level, mc.field_1724, payload, energy);

        // Flag 2 skips the muzzle flash and smoke; flag 1 skips only the smoke.
        if (!payload.has(2) && ClientConfig.get(ClientConfig.MUZZLE_FLASH)) {
            float size = def != null ? GunVisualsLoader.INSTANCE.get(def).flashSize() : 1.0f;
            FLASHES.add(new Flash(muzzle, System.nanoTime(), 0.45f * size, energy));
            if (!payload.has(1)) smoke(level, muzzle, 1);
        }

        // Flag 4 suppresses tracers, whiz and impacts, leaving only the report, flash and
        // animation above.
        if (payload.has(4)) return;
        var local = mc.field_1724;
        for (var trace : payload.traces()) {
            var points = new ArrayList<>(trace.points());
            // Traces with fewer than two points cannot draw a tracer or be moved to start at the
            // muzzle.
            if (points.size() < 2) continue;
            points.set(0, muzzle); // emerge from the muzzle
            // Shown as pellets whenever the payload carries more than one trace.
            addTracer(def, points, trace.points().size() > 0 && payload.traces().size() > 1);
            // Whiz once if the round passed close to the local player.
            if (local != null) whizIfClose(level, local, points);
            for (var impact : trace.impacts())
                impact(level, impact.pos(), impact.face(), impact.type(), impact.blockStateId(), impact.ricochet());
        }
    }

    /** Plays a distant gunshot report for non-energy shots without flag 1 that are at least
     *  {@link #DISTANT_REPORT_MIN_DISTANCE} away; the volume grows with distance so the sound
     *  still reaches the listener. */
    private static void distantReport(class_638 level, class_746 localPlayer, ShotEffectsPayload payload, boolean energy) {
        if (localPlayer == null || energy || payload.has(1)) return;
        var origin = payload.origin();
        double distance = localPlayer.method_19538().method_1022(origin);
        if (distance < DISTANT_REPORT_MIN_DISTANCE) return;
        // Volume grows with distance so the sound stays audible. At 64 blocks it is (64 + 48) / 16
        // = 7 times the configured volume; at 100 blocks it is 9.25 times.
        float volume = (float) (distance + 48.0) / 16.0f * (float) ClientConfig.get(ClientConfig.GUNSHOT_VOLUME);
        // A configured gunshot volume of zero or below silences the report entirely.
        if (volume <= 0.0f) return;
        level.method_8486(origin.field_1352, origin.field_1351, origin.field_1350, ModSounds.DISTANT_FIRE.get(),
                class_3419.field_15248, volume, 0.92f + level.field_9229.method_43057() * 0.12f, true);
    }

    // ── tracers ────────────────────────────────────────────────────────────────────────────

    private static void addTracer(WeaponDefinition def, List<class_243> points, boolean pellet) {
        if (!ClientConfig.get(ClientConfig.TRACERS) || points.size() < 2) return;
        final int MAX_TRACERS = 256;
        // The oldest tracer is dropped first to bound the list.
        if (TRACERS.size() > MAX_TRACERS) TRACERS.removeFirst();
        // Charged weapons draw a stationary cyan beam that lasts half a second instead of a
        // travelling streak.
        boolean railgun = def != null && def.isCharged();
        if (railgun) {
            TRACERS.add(new Tracer(points, 0.0f, 0.0f, 0.09f, 0.45f, 0.85f, 1.0f, true));
        } else {
            float width = pellet ? 0.012f : 0.020f;
            // warm near-white core with a short streak; pellets get a shorter one
            TRACERS.add(new Tracer(points, 420.0f, pellet ? 2.5f : 5.0f, width,
                    1.0f, 0.86f, 0.55f, false));
        }
    }

    // ── impacts ────────────────────────────────────────────────────────────────────────────

    private static void smoke(class_638 level, class_243 pos, int count) {
        // Particle count scales with intensity and rounds, so intensity 0, or 0.4 with count 1,
        // spawns no smoke.
        int n = Math.round(count * (float) ClientConfig.get(ClientConfig.PARTICLE_INTENSITY));
        for (int i = 0; i < n; i++) {
            level.method_8406(ModParticles.MUZZLE_SMOKE.get(), pos.field_1352, pos.field_1351, pos.field_1350,
                    (RANDOM.method_43058() - 0.5) * 0.01, 0.01 + RANDOM.method_43058() * 0.01, (RANDOM.method_43058() - 0.5) * 0.01);
        }
    }

    public static void impact(class_638 level, class_243 pos, class_2350 face, ImpactType type, int stateId, boolean ricochet) {
        float intensity = (float) ClientConfig.get(ClientConfig.PARTICLE_INTENSITY);
        var normal = new class_243(face.method_10148(), face.method_10164(), face.method_10165());
        // Block state comes from the impact's raw state id. For non-block impacts it is only used
        // in the default branch.
        class_2680 state = class_2248.method_9531(stateId);

        // Debris count rounds to zero at intensities below 0.125.
        int debris = Math.round(4 * intensity);
        class_3414 sound;
        switch (type) {
            case WATER -> {
                for (int i = 0; i < Math.round(8 * intensity); i++)
                    level.method_8406(class_2398.field_11202, pos.field_1352, pos.field_1351 + 0.05, pos.field_1350,
                            (RANDOM.method_43058() - 0.5) * 0.2, 0.25, (RANDOM.method_43058() - 0.5) * 0.2);
                for (int i = 0; i < Math.round(3 * intensity); i++)
                    level.method_8406(class_2398.field_11247, pos.field_1352, pos.field_1351 - 0.2, pos.field_1350, 0, 0.05, 0);
                sound = ModSounds.IMPACT_WATER.get();
            }
            case FLESH -> {
                for (int i = 0; i < Math.round(3 * intensity); i++)
                    level.method_8406(new class_2390(new Vector3f(0.45f, 0.05f, 0.05f), 0.9f),
                            pos.field_1352, pos.field_1351, pos.field_1350, 0, 0, 0);
                sound = ModSounds.IMPACT_FLESH.get();
            }
            case ENERGY -> {
                burst(level, ModParticles.VOID_SPARK.get(), pos, normal, Math.round(6 * intensity), 0.15);
                sound = ModSounds.IMPACT_ENERGY.get();
            }
            default -> { // block impacts: debris, dust, sparks on metal or ricochet, and a hole
                // Air has no block particles, so debris is skipped when the state id resolves to
                // air.
                if (!state.method_26215()) burst(level, new class_2388(class_2398.field_11217, state), pos, normal, debris, 0.12);
                // At least one dust puff even at zero intensity.
                burst(level, ModParticles.IMPACT_DUST.get(), pos, normal, Math.max(1, Math.round(2 * intensity)), 0.03);
                if (type == ImpactType.METAL || ricochet) burst(level, ModParticles.SPARK.get(), pos, normal, Math.round(5 * intensity), 0.25);
                sound = switch (type) {
                    case METAL -> ModSounds.IMPACT_METAL.get();
                    case WOOD -> ModSounds.IMPACT_WOOD.get();
                    case GLASS -> ModSounds.IMPACT_GLASS.get();
                    case DIRT, SOFT -> ModSounds.IMPACT_DIRT.get();
                    default -> ModSounds.IMPACT_STONE.get();
                };
                // Glass and soft surfaces leave no hole.
                if (type != ImpactType.GLASS && type != ImpactType.SOFT) addHole(pos, face, type);
            }
        }
        // A ricochet replaces the surface sound and is played louder, 0.8 against 0.55.
        level.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, ricochet ? ModSounds.RICOCHET.get() : sound,
                class_3419.field_15248, ricochet ? 0.8f : 0.55f, 0.9f + RANDOM.method_43057() * 0.2f, false);
    }

    private static void burst(class_638 level, class_2394 particle,
                              class_243 pos, class_243 normal, int count, double speed) {
        for (int i = 0; i < count; i++) {
            // Speed along the normal ranges from 0.5 to 1.5 times speed. Each axis gets ±0.5 speed
            // of jitter, and y gets an extra 0.3 speed of lift.
            var v = normal.method_1021(speed * (0.5 + RANDOM.method_43058())).method_1031(
                    (RANDOM.method_43058() - 0.5) * speed, (RANDOM.method_43058() - 0.5) * speed + speed * 0.3,
                    (RANDOM.method_43058() - 0.5) * speed);
            // Spawned 0.02 out along the normal so particles start outside the surface rather than
            // inside the block.
            level.method_8406(particle,
                    pos.field_1352 + normal.field_1352 * 0.02, pos.field_1351 + normal.field_1351 * 0.02,
                    pos.field_1350 + normal.field_1350 * 0.02,
                    v.field_1352, v.field_1351, v.field_1350);
        }
    }

    private static void addHole(class_243 pos, class_2350 face, ImpactType type) {
        int max = ClientConfig.get(ClientConfig.MAX_BULLET_HOLES);
        // A limit of zero or below disables holes without touching those already stored.
        if (max <= 0) return;
        while (HOLES.size() >= max) HOLES.removeFirst();
        float shade = type == ImpactType.METAL ? 0.75f : type == ImpactType.WOOD ? 0.55f : 0.35f;
        // Rotation is 0–360 degrees and size is 0.07–0.10 blocks. Shade is lightest on metal, then
        // wood, then everything else.
        HOLES.addLast(new BulletHole(pos, face, System.nanoTime(), RANDOM.method_43057() * 360f,
                0.07f + RANDOM.method_43057() * 0.03f, shade));
    }

    public static void tick(class_638 level) {
        TRACERS.removeIf(Tracer::expired);
        long now = System.nanoTime();
        // Flashes live 60 ms, about one tick, so each is drawn only briefly.
        FLASHES.removeIf(f -> now - f.nanos() > 60_000_000L); // 60 ms
        var it = HOLES.iterator();
        while (it.hasNext()) {
            var hole = it.next();
            long age = now - hole.createdNanos();
            // Holes expire after 30 seconds regardless of the surface.
            if (age > 30_000_000_000L) {
                it.remove();
                continue;
            }
            // Remove if the surface no longer exists.
            var pos = class_2338.method_49638(hole.pos().method_1023(
                    hole.face().method_10148() * 0.01, hole.face().method_10164() * 0.01, hole.face().method_10165() * 0.01));
            // Once that block is air, the hole has nothing to sit on and is removed.
            if (level.method_8320(pos).method_26215()) it.remove();
        }
    }

}
