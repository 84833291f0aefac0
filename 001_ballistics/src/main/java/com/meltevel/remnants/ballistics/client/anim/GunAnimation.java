package com.meltevel.remnants.ballistics.client.anim;

import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

/** One clip: bones and their channels, plus sound cues on the timeline. */
public record GunAnimation(
    String name,
    float length,
    boolean loop,
    Map<String, Bone> bones,
    List<SoundCue> sounds
) {

    public record Bone(
        Channel position,
        Channel rotation,
        Channel scale
    ) {
    }

    public record SoundCue(float time, String sound, float volume, float pitch) {
    }

    /**
     * Shared scratch vector: sample writes into it and mul changes it in place before it is added.
     */
    private static final Vector3f TMP = new Vector3f();

    /** Bakes the frame at moment {@code t} into the pose, at the share {@code weight}. */
    public void apply(float t, float weight, PoseState pose) {
        // A non-positive weight contributes nothing and does not even create bone entries.
        if (weight <= 0) {
            return;
        }
        // A looping clip wraps: with length 2, t = 5 samples at 1. Other clips stop at their
        // length.
        float time = loop && length > 0 ? t % length : Math.min(t, length);

        for (Map.Entry<String, Bone> e : bones.entrySet()) {
            BonePose bone = pose.bone(e.getKey());
            Bone b = e.getValue();

            if (b.position() != null) {
                bone.position.add(b.position().sample(time, TMP).mul(weight));
            }
            if (b.rotation() != null) {
                bone.rotation.add(b.rotation().sample(time, TMP).mul(weight));
            }
            if (b.scale() != null) {
                // Scale is accumulated as a weighted multiplier, not as an added delta.
                b.scale().sample(time, TMP);
                // The multiplier blends toward 1: a sampled scale of 2 at weight 0.5 multiplies by
                // 1.5.
                bone.scale.mul(1 + (TMP.x - 1) * weight, 1 + (TMP.y - 1) * weight, 1 + (TMP.z - 1) * weight);
            }
        }
    }
}
