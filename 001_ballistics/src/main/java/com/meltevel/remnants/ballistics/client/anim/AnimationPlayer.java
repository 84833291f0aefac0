package com.meltevel.remnants.ballistics.client.anim;

import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** Plays one clip at a time. Finished single clips stop showing, except hold clips
 *  (reload start and insert), which stay on their last frame until replaced or stopped.
 *  The caller asks {@link #isActive()} to decide when to switch back to idle. */
public final class AnimationPlayer {

    private ResourceLocation set;
    private String clip;
    private long startNanos;
    private float speed = 1f;
    /**
     * Starts at -1 so a cue placed at time 0 passes the "already played" check on the first tick.
     */
    private float lastCueTime = -1;

    private boolean active;
    private boolean hold;

    /** Starts the clip, stretching it to the needed duration in seconds. */
    public void play(ResourceLocation set, String clip, float durationSeconds) {
        GunAnimation anim = GunAnimations.INSTANCE.get(set, clip);

        this.set = set;
        this.clip = clip;
        this.startNanos = System.nanoTime();
        // Stretches the clip to the wanted duration: a 2 s clip asked to last 1 s gets speed 2.
        // Falls back to 1 for an unknown clip, a non-positive duration or a zero length.
        this.speed = anim == null || durationSeconds <= 0 || anim.length() <= 0
            ? 1f
            : anim.length() / durationSeconds;
        this.lastCueTime = -1;
        // An unknown clip leaves the player inactive, but set and clip are still recorded, so
        // clip() reports it.
        this.active = anim != null;
        // Reload start and insert clips hold their last frame until something else plays.
        this.hold = clip.equals("reload_start") || clip.equals("reload_insert");
    }

    public void stop() {
        // Only deactivates; clip() still returns the last clip started.
        active = false;
    }

    /** A hold clip that has reached its last frame. */
    public boolean isHolding() {
        return active && hold && finished();
    }

    /** Playing this very clip and not yet finished. */
    public boolean isPlaying(String name) {
        return active && name.equals(clip) && !finished();
    }

    /** Still has anything to show: a running clip or a held pose. */
    public boolean isActive() {
        // A hold clip stays active past its end until stop() or another play().
        return active && (hold || !finished());
    }

    /** The clip last started. */
    public String clip() {
        return clip;
    }

    public float time() {
        // Seconds of clip time, already scaled by speed.
        return (System.nanoTime() - startNanos) / 1_000_000_000f * speed;
    }

    /** 0..1 across the clip. */
    public float progress() {
        GunAnimation anim = animation();
        if (anim == null || anim.length() <= 0) {
            return 1f;
        }
        return Math.min(1f, time() / anim.length());
    }

    public boolean finished() {
        GunAnimation anim = animation();
        // A missing animation counts as finished; a looping clip never finishes.
        return anim == null || (!anim.loop() && time() >= anim.length());
    }

    public GunAnimation animation() {
        return set == null || clip == null ? null : GunAnimations.INSTANCE.get(set, clip);
    }

    /** Bakes the current frame into the weapon pose, at {@code weight}. */
    public void apply(PoseState pose, float weight) {
        if (!active || (finished() && !hold)) {
            return;
        }
        GunAnimation anim = animation();
        if (anim != null) {
            // Hold clips clamp time to the length, so the last frame stays on screen.
            anim.apply(hold ? Math.min(time(), anim.length()) : time(), weight, pose);
        }
    }

    /** Plays the new cues since the previous frame at the entity, volume multiplied by the mechanical volume setting. */
    public void tickSounds(Entity entity, boolean firstPerson) {
        if (!active) {
            return;
        }
        GunAnimation anim = animation();
        if (anim == null || anim.sounds().isEmpty()) {
            return;
        }
        // Clamped to the length, so each cue fires at most once per play(), even on a looping
        // clip.
        float now = Math.min(time(), anim.length());
        for (GunAnimation.SoundCue cue : anim.sounds()) {
            if (cue.time() <= lastCueTime || cue.time() > now) {
                continue;
            }
            SoundEvent sound = ModSounds.byName(cue.sound());
            // Cues are dropped, not queued, when the sound is unknown or level is null;
            // lastCueTime still moves past them.
            if (sound != null && Minecraft.getInstance().level != null) {
                // Third-person cues play quieter.
                float volume = cue.volume() * (float) ClientConfig.get(ClientConfig.MECHANICAL_VOLUME)
                    * (firstPerson ? 1f : 0.8f);
                Minecraft.getInstance().level.playLocalSound(
                    entity.getX(), entity.getEyeY() - 0.2, entity.getZ(),
                    sound,
                    SoundSource.PLAYERS, volume, cue.pitch(), false
                );
            }
        }
        // Advances even when nothing played, so skipped cues never fire later.
        lastCueTime = now;
    }
}
