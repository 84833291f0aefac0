/*
 * Produces the client-side sights and sounds of gunfire and keeps three static, short-lived
 * collections: travelling tracers, muzzle flashes and bullet holes anchored in the world.
 * predictShot handles the local shooter when the trigger is pulled. onRemoteShot replays another
 * shooter's shot from a network payload. Both add tracers and pass each traced hit to impact,
 * which spawns particles, plays a sound and may add a hole. tick has to be called regularly to
 * expire tracers, flashes and holes, and clear empties all three.
 */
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Client-side shot effects: tracers, muzzle flashes, smoke, shell casings, impact particles,
 *  impact sounds and bullet holes. Local shots are predicted at trigger time; remote shots are
 *  replayed from {@link ShotEffectsPayload}. */
public final class ClientEffects {

    /**
     * Never instantiated; all state and behaviour are static.
     */
    private ClientEffects() {}

    /** Shots closer than this get no distant report. */
    private static final double DISTANT_REPORT_MIN_DISTANCE = 64.0;

    // ── tracers ────────────────────────────────────────────────────────────────────────────
    static final List<Tracer> TRACERS = new ArrayList<>();
    /**
     * Bullet holes in creation order with the oldest at the head, so eviction in addHole and
     * expiry in tick both reach the oldest first.
     */
    static final ArrayDeque<BulletHole> HOLES = new ArrayDeque<>();
    /** A tracer along the traced points: a head travels along the path at {@code speed}
     *  blocks/second, trailing a streak of {@code streak} blocks. */
    static final class Tracer {
        /**
         * Path vertices from the drawn start point through each traced point; length() assumes at
         * least one, and addTracer only builds tracers with two or more.
         */
        final Vec3[] points;
        /**
         * cumulative[i] is the path length from points[0] to points[i], and cumulative[0] stays 0,
         * so at() and length() never re-walk the path.
         */
        final double[] cumulative;
        final long startNanos;
        final float speed;
        final float streak;
        final float width;
        final float r, g, b;
        /** Beam tracers (railgun) do not travel and expire after half a second. */
        final boolean beam;

        /**
         * Copies the list into an array and fills the running lengths; for points 3 and then 4
         * blocks apart, cumulative becomes [0, 3, 7].
         */
        Tracer(List<Vec3> pts, float speed, float streak, float width, float r, float g, float b, boolean beam) {
            this.points = pts.toArray(new Vec3[0]);
            this.cumulative = new double[points.length];
            for (int i = 1; i < points.length; i++)
                cumulative[i] = cumulative[i - 1] + points[i].distanceTo(points[i - 1]);
            // Timing starts when the tracer is built, so travel begins when it is added on this
            // client.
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

        /**
         * Seconds since construction by System.nanoTime, so age follows wall-clock time, not game
         * ticks.
         */
        float age() {
            return (System.nanoTime() - startNanos) / 1_000_000_000f;
        }

        boolean expired() {
            // A travelling tracer lives until its head has passed the end by a full streak; with
            // speed 420, a 100-block path and a 5-block streak that takes 105 / 420 = 0.25 s.
            return beam ? age() > 0.50f : (age() * speed) > length() + streak;
        }

        /** Position along the traced path at the given travelled distance. */
        Vec3 at(double distance) {
            // Interpolates inside the first segment whose running length reaches the distance;
            // with cumulative [0, 3, 7], distance 5 gives f = (5 - 3) / 4 = 0.5, the middle of the
            // second segment.
            if (distance <= 0.0) return points[0];
            for (int i = 1; i < points.length; i++) {
                if (distance <= cumulative[i]) {
                    double seg = cumulative[i] - cumulative[i - 1];
                    // A zero-length segment (two equal points) yields f = 0 instead of dividing by
                    // zero.
                    double f = seg <= 0.0 ? 0.0 : (distance - cumulative[i - 1]) / seg;
                    return points[i - 1].lerp(points[i], f);
                }
            }
            // Distances past the total length clamp to the final point.
            return points[points.length - 1];
        }
    }

    /** A bullet hole anchored to world space. */
    record BulletHole(Vec3 pos, Direction face, long createdNanos, float rotation, float size, float shade) {}

    /** Muzzle flash shown briefly. */
    record Flash(Vec3 pos, long nanos, float size, boolean energy) {}

    /**
     * Live muzzle flashes; tick drops each one 60 ms after its timestamp.
     */
    static final List<Flash> FLASHES = new ArrayList<>();

    /**
     * Cosmetic randomness for sound pitch, casing throw, particle spread and hole rotation, kept
     * apart from the sequence-seeded shot generator so these draws never shift the pellet results.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Drops every tracer, hole and flash at once.
     */
    public static void clear() {
        TRACERS.clear();
        HOLES.clear();
        FLASHES.clear();
    }

    // ── shot prediction & remote shots ─────────────────────────────────────────────────────

    /** Predicts a shot for the local shooter: report, smoke, flash and casing, and for hitscan
     *  weapons the traced pellets and their impacts, using the shot's sequence-seeded randomness. */
    public static void predictShot(LocalPlayer player, ItemStack stack,
            WeaponDefinition def, WeaponStats stats, GunVisuals visuals, int sequence, float spread, float yaw, float pitch) {
        var level = (ClientLevel) player.level();
        var attachments = GunData.attachments(stack);
        boolean suppressed = GunData.isSuppressed(attachments);
        // A suppressor swaps in its own sound and scales the configured volume by 0.7; pitch
        // varies randomly between 0.95 and 1.05.
        var sound = suppressed ? ModSounds.SUPPRESSED_FIRE.get() : ModSounds.fire(def.sound());
        float volume = (float) ClientConfig.get(ClientConfig.GUNSHOT_VOLUME) * (suppressed ? 0.7f : 1.0f);
        level.playLocalSound(player.getX(), player.getEyeY(), player.getZ(), sound, SoundSource.PLAYERS,
                volume, 0.95f + RANDOM.nextFloat() * 0.1f, false);

        // ADS blend from 0 (hip) to 1 (fully aimed), sampled at partial tick 1.0.
        float ads = ClientGunHandler.adsProgress(1.0f);
        Vec3 muzzle = firstPersonMuzzle(player, ads);
        // Smoke always uses the first-person muzzle point, since the reassignment below only
        // happens afterwards.
        if (!suppressed && !GunData.hidesFlash(attachments)) smoke(level, muzzle, 1);
        // No flash entry is added in first person; in third person the reassigned muzzle also
        // becomes the start of every tracer drawn below.
        if (!Minecraft.getInstance().options.getCameraType().isFirstPerson() && !GunData.hidesFlash(attachments)
                && ClientConfig.get(ClientConfig.MUZZLE_FLASH)) {
            muzzle = thirdPersonMuzzle(player); // third-person: the flash appears at the visible muzzle
            FLASHES.add(new Flash(muzzle, System.nanoTime(), 0.45f * visuals.flashSize(),
                    def.category() == WeaponCategory.EXPERIMENTAL));
        }
        // Only hitscan weapons throw casings, and a shell name of "none" disables them.
        if (ClientConfig.get(ClientConfig.SHELL_EJECTION) && !"none".equals(visuals.shell()) && def.shotType() == ShotType.HITSCAN) {
            ejectCasing(level, player, visuals.shell(), ads);
        }

        // Projectile weapons stop here, so they get no predicted tracer or impacts.
        if (def.shotType() != ShotType.HITSCAN) return;
        var s = ClientWeaponState.INSTANCE;
        // The generator is derived from the weapon-state seed and the shot sequence, and each
        // pellet draws its spread and then its trace from it in turn, so that order is part of the
        // result.
        var rng = ShotRandom.forShot(s.seed, sequence);
        var forward = BallisticMath.direction(yaw, pitch);
        var params = BulletTracer.Params.fromConfig(stats.get(Stat.MAX_RANGE), stats.get(Stat.MUZZLE_VELOCITY),
                stats.get(Stat.GRAVITY), stats.get(Stat.PENETRATION));
        boolean allHumanoid = ServerConfig.get(ServerConfig.HEADSHOTS_ON_ALL_MOBS);
        // A pellet stat of zero or below still fires one pellet.
        int pellets = Math.max(1, stats.getInt(Stat.PELLETS));
        for (int i = 0; i < pellets; i++) {
            var dir = BallisticMath.spread(forward, spread, rng);
            // The trace starts at the eye, so hits follow the crosshair; only the drawn tracer is
            // moved to the muzzle.
            var result = BulletTracer.trace(level, player, player.getEyePosition(),
                    new Vec3(dir.x(), dir.y(), dir.z()), params, rng, Entity::getBoundingBox, allHumanoid);
            // Copied so the first point can be replaced without editing the trace result's own
            // list.
            var points = new ArrayList<>(result.points());
            points.set(0, muzzle);
            // More than one pellet marks each tracer as a pellet, which makes it thinner and gives
            // it a shorter streak.
            addTracer(def, points, pellets > 1);
            for (var impact : result.impacts())
                impact(level, impact.pos(), impact.face(), impact.type(), impact.blockStateId(), impact.ricochet());
        }
    }

    /** First-person muzzle point from the eye position and view direction; the side and drop
     *  offsets shrink as the ADS blend rises. */
    private static Vec3 firstPersonMuzzle(Player player, float ads) {
        var look = player.getViewVector(1.0f);
        var right = look.cross(new Vec3(0, 1, 0)).normalize();
        // Looking straight up or down makes the cross product vanish, so the x axis is used as
        // "right" instead.
        if (right.lengthSqr() < 1.0e-6) right = new Vec3(1, 0, 0);
        var up = right.cross(look).normalize();
        // Offsets shrink linearly with ADS: at ads 0 the point is 0.22 right and 0.16 down, at ads
        // 1 it is centred and 0.04 down, always 0.9 ahead of the eye.
        double side = 0.22 * (1 - ads);
        double drop = 0.12 * (1 - ads) + 0.04;
        return player.getEyePosition().add(look.scale(0.9)).add(right.scale(side))
                .subtract(up.scale(drop));
    }

    /** Spawns a casing particle beside the gun, thrown to the right and slightly up. */
    private static void ejectCasing(ClientLevel level, Player player, String shell, float ads) {
        var look = player.getViewVector(1.0f);
        var right = look.cross(new Vec3(0, 1, 0)).normalize();
        if (right.lengthSqr() < 1.0e-6) right = new Vec3(1, 0, 0);
        // Half a block ahead of the eye, 0.12 below it and 0.05 to 0.23 to the right depending on
        // ADS.
        var pos = player.getEyePosition().add(look.scale(0.45))
                .add(right.scale(0.18 * (1 - ads) + 0.05))
                .add(0, -0.12, 0);
        // The shooter's own motion is added so the casing does not fall behind a moving player.
        var vel = right.scale(0.09 + RANDOM.nextFloat() * 0.04)
                .add(0, 0.10 + RANDOM.nextFloat() * 0.05, 0)
                .add(player.getDeltaMovement());
        // Only the "shotgun_shell" name selects the shell particle; any other name other than
        // "none" spawns a plain casing.
        ParticleOptions type = "shotgun_shell".equals(shell) ? ModParticles.SHOTGUN_SHELL.get() : ModParticles.CASING.get();
        level.addParticle(type, pos.x, pos.y, pos.z, vel.x, vel.y, vel.z);
    }

    /** Approximate muzzle position on a third-person model, used for remote shooters and the
     *  local player's third-person view. */
    private static Vec3 thirdPersonMuzzle(Entity shooter) {
        var look = shooter.getViewVector(1.0f);
        var right = look.cross(new Vec3(0, 1, 0)).normalize();
        if (right.lengthSqr() < 1.0e-6) right = new Vec3(1, 0, 0);
        // Fixed offsets of 1 block forward, 0.32 right and 0.32 down from the eye, with no ADS
        // adjustment.
        return shooter.getEyePosition().add(look.scale(1.0)).add(right.scale(0.32))
                .add(0, -0.32, 0);
    }

    /** Plays one whiz at the closest point of the first segment that passes within 2 blocks of
     *  the local player's eyes while starting more than 3 blocks away. */
    private static void whizIfClose(ClientLevel level, LocalPlayer local, List<Vec3> points) {
        final double CROSS_RADIUS = 2.0, ROUTE_GATE = 3.0;
        var eye = local.getEyePosition();
        for (int i = 1; i < points.size(); i++) {
            var a = points.get(i - 1);
            var b = points.get(i);
            var ab = b.subtract(a);
            double len2 = ab.lengthSqr();
            if (len2 < 1.0e-6) continue;
            // Projects the eye onto segment a→b and clamps to the ends; an eye level with the
            // middle of a 20-block segment gives t = 0.5.
            double t = Math.max(0, Math.min(1, eye.subtract(a).dot(ab) / len2));
            var closest = a.add(ab.scale(t));
            // A segment starting 10 blocks away that passes 1.5 blocks from the eye plays the
            // whiz; a segment starting within 3 blocks, such as a shot from someone standing
            // beside the player, is skipped.
            if (closest.distanceTo(eye) >= CROSS_RADIUS || a.distanceTo(eye) <= ROUTE_GATE) continue;
            level.playLocalSound(closest.x, closest.y, closest.z, ModSounds.WHIZ.get(),
                    SoundSource.PLAYERS, 0.8f, 0.9f + RANDOM.nextFloat() * 0.2f, false);
            // At most one whiz per trace.
            return;
        }
    }

    /** Remote shots: fire animation and casing for the shooter, distant report, muzzle flash and
     *  smoke, tracers, whiz and impacts from the payload's traces. */
    public static void onRemoteShot(ShotEffectsPayload payload) {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        // With no loaded level nothing is played.
        if (level == null) return;
        // An unknown weapon index leaves def null; the code below then uses a flash size of 1,
        // draws a normal tracer and treats the shot as non-energy.
        var def = Weapons.byIndex(payload.weaponIndex());

        var shooter = level.getEntity(payload.shooterId());
        // The payload origin is the muzzle when the shooter entity is not present on this client.
        var muzzle = payload.origin();
        if (shooter != null) {
            muzzle = thirdPersonMuzzle(shooter);
            var rstate = RemoteWeaponStates.get(shooter);
            // Stamps the shooter's shared remote state with the shot time.
            rstate.lastShotNanos = System.nanoTime();
            // The remote player's gun fires with them: fire animation and shell casing.
            if (def != null && shooter instanceof Player remotePlayer) {
                var visuals = GunVisualsLoader.INSTANCE.get(def);
                rstate.fire.play(visuals.animations(), "fire", 0.0f);
                if (ClientConfig.get(ClientConfig.SHELL_EJECTION) && !"none".equals(visuals.shell())
                        && def.shotType() == ShotType.HITSCAN) {
                    // A fixed blend of 0.5 puts the remote casing 0.18 × 0.5 + 0.05 = 0.14 blocks
                    // to the shooter's right.
                    ejectCasing(level, remotePlayer, visuals.shell(), 0.5f);
                }
            }
        }

        // Experimental weapons count as energy shots, which changes the flash and skips the
        // distant report.
        boolean energy = def != null && def.category() == WeaponCategory.EXPERIMENTAL;
        distantReport(level, mc.player, payload, energy);

        // Flag 2 skips the muzzle flash and smoke; flag 1 skips only the smoke.
        if (!payload.has(ShotEffectsPayload.FLAG_HIDE_FLASH) && ClientConfig.get(ClientConfig.MUZZLE_FLASH)) {
            float size = def != null ? GunVisualsLoader.INSTANCE.get(def).flashSize() : 1.0f;
            FLASHES.add(new Flash(muzzle, System.nanoTime(), 0.45f * size, energy));
            if (!payload.has(ShotEffectsPayload.FLAG_SUPPRESSED)) smoke(level, muzzle, 1);
        }

        if (payload.has(ShotEffectsPayload.FLAG_NO_TRACER)) return;
        var local = mc.player;
        for (var trace : payload.traces()) {
            var points = new ArrayList<>(trace.points());
            // Traces with fewer than two points cannot form a tracer and are ignored, impacts
            // included.
            if (points.size() < 2) continue;
            points.set(0, muzzle); // emerge from the muzzle
            // Several traces in one payload mark the shot as pellets.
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
    private static void distantReport(ClientLevel level, LocalPlayer localPlayer, ShotEffectsPayload payload, boolean energy) {
        // A missing local player, an energy weapon or the suppressed flag means no report.
        if (localPlayer == null || energy || payload.has(ShotEffectsPayload.FLAG_SUPPRESSED)) return;
        var origin = payload.origin();
        double distance = localPlayer.position().distanceTo(origin);
        if (distance < DISTANT_REPORT_MIN_DISTANCE) return;
        // Volume rises linearly with distance: at 64 blocks it is (64 + 48) / 16 = 7 times the
        // configured gunshot volume, at 100 blocks 9.25 times; a configured volume of zero ends
        // the method.
        float volume = (float) (distance + 48.0) / 16.0f * (float) ClientConfig.get(ClientConfig.GUNSHOT_VOLUME);
        if (volume <= 0.0f) return;
        // The final true asks the level to delay playback by distance, and pitch varies between
        // 0.92 and 1.04.
        level.playLocalSound(origin.x, origin.y, origin.z, ModSounds.DISTANT_FIRE.get(),
                SoundSource.PLAYERS, volume, 0.92f + level.random.nextFloat() * 0.12f, true);
    }

    // ── tracers ────────────────────────────────────────────────────────────────────────────

    private static void addTracer(WeaponDefinition def, List<Vec3> points, boolean pellet) {
        // Tracers switched off in config, or paths with under two points, add nothing.
        if (!ClientConfig.get(ClientConfig.TRACERS) || points.size() < 2) return;
        final int MAX_TRACERS = 256;
        // Once more than 256 tracers are held, the oldest is dropped before the new one is added.
        if (TRACERS.size() > MAX_TRACERS) TRACERS.removeFirst();
        // Charged weapons draw a stationary beam; def may be null here, which gives a normal
        // tracer.
        boolean railgun = def != null && def.isCharged();
        if (railgun) {
            // Zero speed and streak, since beam expiry depends only on age; the colour is a pale
            // blue.
            TRACERS.add(new Tracer(points, 0.0f, 0.0f, 0.09f, 0.45f, 0.85f, 1.0f, true));
        } else {
            // Pellets get a narrower 0.012 width against 0.020 for single rounds.
            float width = pellet ? 0.012f : 0.020f;
            // warm near-white core with a short streak; pellets get a shorter one
            TRACERS.add(new Tracer(points, 420.0f, pellet ? 2.5f : 5.0f, width,
                    1.0f, 0.86f, 0.55f, false));
        }
    }

    // ── impacts ────────────────────────────────────────────────────────────────────────────

    private static void smoke(ClientLevel level, Vec3 pos, int count) {
        // The count is scaled by particle intensity and rounded, so count 1 at intensity 0.4
        // spawns none and at 1.5 spawns two.
        int n = Math.round(count * (float) ClientConfig.get(ClientConfig.PARTICLE_INTENSITY));
        for (int i = 0; i < n; i++) {
            level.addParticle(ModParticles.MUZZLE_SMOKE.get(), pos.x, pos.y, pos.z,
                    (RANDOM.nextDouble() - 0.5) * 0.01, 0.01 + RANDOM.nextDouble() * 0.01, (RANDOM.nextDouble() - 0.5) * 0.01);
        }
    }

    /**
     * Spawns the particles and sound for one hit and, for solid surfaces, records a hole; face
     * gives the outward normal that particles are thrown along.
     */
    public static void impact(ClientLevel level, Vec3 pos, Direction face, ImpactType type, int stateId, boolean ricochet) {
        float intensity = (float) ClientConfig.get(ClientConfig.PARTICLE_INTENSITY);
        var normal = new Vec3(face.getStepX(), face.getStepY(), face.getStepZ());
        // The block state is looked up only for debris particles in the block-impact branch.
        BlockState state = Block.stateById(stateId);

        // Block debris count, for example 4 at intensity 1 and 2 at intensity 0.5.
        int debris = Math.round(4 * intensity);
        SoundEvent sound;
        switch (type) {
            case WATER -> {
                for (int i = 0; i < Math.round(8 * intensity); i++)
                    level.addParticle(ParticleTypes.SPLASH, pos.x, pos.y + 0.05, pos.z,
                            (RANDOM.nextDouble() - 0.5) * 0.2, 0.25, (RANDOM.nextDouble() - 0.5) * 0.2);
                for (int i = 0; i < Math.round(3 * intensity); i++)
                    level.addParticle(ParticleTypes.BUBBLE, pos.x, pos.y - 0.2, pos.z, 0, 0.05, 0);
                sound = ModSounds.IMPACT_WATER.get();
            }
            case FLESH -> {
                for (int i = 0; i < Math.round(3 * intensity); i++)
                    level.addParticle(new DustParticleOptions(new Vector3f(0.45f, 0.05f, 0.05f), 0.9f),
                            pos.x, pos.y, pos.z, 0, 0, 0);
                sound = ModSounds.IMPACT_FLESH.get();
            }
            case ENERGY -> {
                burst(level, ModParticles.VOID_SPARK.get(), pos, normal, Math.round(6 * intensity), 0.15);
                sound = ModSounds.IMPACT_ENERGY.get();
            }
            default -> { // block impacts: debris, dust, sparks on metal or ricochet, and a hole
                // An air state gives no block-debris particles.
                if (!state.isAir()) burst(level, new BlockParticleOption(ParticleTypes.BLOCK, state), pos, normal, debris, 0.12);
                // Dust spawns at least once even when intensity rounds the count to zero.
                burst(level, ModParticles.IMPACT_DUST.get(), pos, normal, Math.max(1, Math.round(2 * intensity)), 0.03);
                // Sparks appear on metal or on any ricochet, at the highest spread speed of 0.25.
                if (type == ImpactType.METAL || ricochet) burst(level, ModParticles.SPARK.get(), pos, normal, Math.round(5 * intensity), 0.25);
                // Types with no own sound, such as stone, fall back to the stone impact.
                sound = switch (type) {
                    case METAL -> ModSounds.IMPACT_METAL.get();
                    case WOOD -> ModSounds.IMPACT_WOOD.get();
                    case GLASS -> ModSounds.IMPACT_GLASS.get();
                    case DIRT, SOFT -> ModSounds.IMPACT_DIRT.get();
                    default -> ModSounds.IMPACT_STONE.get();
                };
                // Glass and soft surfaces leave no hole; water, flesh and energy hits never reach
                // this branch.
                if (type != ImpactType.GLASS && type != ImpactType.SOFT) addHole(pos, face, type);
            }
        }
        // A ricochet replaces the surface sound and is louder, 0.8 against 0.55.
        level.playLocalSound(pos.x, pos.y, pos.z, ricochet ? ModSounds.RICOCHET.get() : sound,
                SoundSource.PLAYERS, ricochet ? 0.8f : 0.55f, 0.9f + RANDOM.nextFloat() * 0.2f, false);
    }

    private static void burst(ClientLevel level, ParticleOptions particle,
                              Vec3 pos, Vec3 normal, int count, double speed) {
        for (int i = 0; i < count; i++) {
            // Each particle moves along the normal at 0.5 to 1.5 times speed, plus per-axis jitter
            // of ±speed/2 and an upward bias of 0.3 × speed.
            var v = normal.scale(speed * (0.5 + RANDOM.nextDouble())).add(
                    (RANDOM.nextDouble() - 0.5) * speed, (RANDOM.nextDouble() - 0.5) * speed + speed * 0.3,
                    (RANDOM.nextDouble() - 0.5) * speed);
            // Spawned 0.02 off the surface so particles do not start inside the block.
            level.addParticle(particle,
                    pos.x + normal.x * 0.02, pos.y + normal.y * 0.02,
                    pos.z + normal.z * 0.02,
                    v.x, v.y, v.z);
        }
    }

    private static void addHole(Vec3 pos, Direction face, ImpactType type) {
        // A maximum of zero or below turns holes off; the loop evicts oldest holes until there is
        // room, which also trims the deque if the limit was lowered.
        int max = ClientConfig.get(ClientConfig.MAX_BULLET_HOLES);
        if (max <= 0) return;
        while (HOLES.size() >= max) HOLES.removeFirst();
        // Metal is shaded 0.75, wood 0.55 and every other surface 0.35; rotation is 0–360° and
        // size 0.07 to 0.10 blocks.
        float shade = type == ImpactType.METAL ? 0.75f : type == ImpactType.WOOD ? 0.55f : 0.35f;
        HOLES.addLast(new BulletHole(pos, face, System.nanoTime(), RANDOM.nextFloat() * 360f,
                0.07f + RANDOM.nextFloat() * 0.03f, shade));
    }

    public static void tick(ClientLevel level) {
        // Must run regularly, since nothing else removes tracers, flashes or holes.
        TRACERS.removeIf(Tracer::expired);
        long now = System.nanoTime();
        // Flashes stay visible for 60 ms.
        FLASHES.removeIf(f -> now - f.nanos() > 60_000_000L); // 60 ms
        var it = HOLES.iterator();
        while (it.hasNext()) {
            var hole = it.next();
            long age = now - hole.createdNanos();
            if (age > 30_000_000_000L) {
                it.remove();
                continue;
            }
            // Remove if the surface no longer exists.
            var pos = BlockPos.containing(hole.pos().subtract(
                    hole.face().getStepX() * 0.01, hole.face().getStepY() * 0.01, hole.face().getStepZ() * 0.01));
            // The probe steps 0.01 back through the hit face into the block the hole sits on; a
            // hole on a top face at y = 65.0 checks y = 64.99, block 64. Holes also expire after
            // 30 seconds.
            if (level.getBlockState(pos).isAir()) it.remove();
        }
    }

}
