package com.meltevel.remnants.ballistics.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * Everything the viewmodel needs for one gun (assets/remnants_ballistics/gun_visuals/*.json):
 * where the hand grips it, where the aim point is, and which animations drive it. All
 * coordinates are pixels in the gun model's own space; the renderer maps them relative to
 * the gun's own pivot, so they stay meaningful no matter where the model sits in its file.
 */
public record GunVisuals(
        ResourceLocation animations,   // which animations.json this gun's animations come from
        float scale,
        Vector3f pivot,          // the hand grip (also the "gun" bone's pivot)
        Vector3f hip,            // view-space anchor at hip fire
        Vector3f hipRotation,    // euler x/y/z degrees at hip
        float adsDistance,       // how far the scoped eye sits back
        Vector3f sight,          // the barrel axis point the camera looks down-sight from
        Vector3f muzzle,         // flash origin
        Vector3f eject,          // empty-casing origin
        Vector3f leftHand,       // where the off hand plants on the foregrip
        Map<AttachmentSlot, Vector3f> mounts,
        Map<String, Vector3f> pivots,
        Vector3f sprintPosition,
        Vector3f sprintRotation,
        String shell,
        float flashSize) {

    /** Where a fitted attachment sits; the bare muzzle when that slot has no anchor. */
    public Vector3f mount(AttachmentSlot slot) {
        // Slots with no entry in the file get the muzzle vector itself, not a copy, so a caller
        // that changes the result must copy it first.
        return mounts.getOrDefault(slot, muzzle);
    }

    /**
     * Bones without their own entry in "pivots" turn about the hand grip.
     */
    public Vector3f pivot(String bone) {
        return pivots.getOrDefault(bone, pivot);
    }

    public static GunVisuals parse(JsonObject o) {
        // A key is kept only if it equals some slot's getSerializedName() string. Keys that match no
        // slot are dropped without a message.
        Map<AttachmentSlot, Vector3f> mounts = new EnumMap<>(AttachmentSlot.class);
        if (o.has("mounts")) {
            for (var e : o.getAsJsonObject("mounts").entrySet()) {
                for (AttachmentSlot slot : AttachmentSlot.values()) {
                    if (slot.getSerializedName().equals(e.getKey())) mounts.put(slot, vec(e.getValue()));
                }
            }
        }
        Map<String, Vector3f> pivots = new HashMap<>();
        if (o.has("pivots")) {
            for (var e : o.getAsJsonObject("pivots").entrySet()) pivots.put(e.getKey(), vec(e.getValue()));
        }
        // A missing "sprint" block reads as empty, so both sprint defaults below apply.
        JsonObject sprint = o.has("sprint") ? o.getAsJsonObject("sprint") : new JsonObject();
        // "animations", "pivot", "hip", "sight" and "muzzle" are required. If one is absent, the
        // call throws, and the loader skips the file. Pivot is read first because eject and
        // left_hand default to copies of it.
        Vector3f pivot = vec(o.get("pivot"));
        Vector3f muzzle = vec(o.get("muzzle"));
        return new GunVisuals(
                ResourceLocation.parse(o.get("animations").getAsString()),
                o.has("scale") ? o.get("scale").getAsFloat() : 0.55F,
                pivot,
                vec(o.get("hip")),
                o.has("hip_rotation") ? vec(o.get("hip_rotation")) : new Vector3f(),
                o.has("ads_distance") ? o.get("ads_distance").getAsFloat() : 0.3F,
                vec(o.get("sight")),
                muzzle,
                o.has("eject") ? vec(o.get("eject")) : new Vector3f(pivot),
                o.has("left_hand") ? vec(o.get("left_hand")) : new Vector3f(pivot),
                Map.copyOf(mounts),
                Map.copyOf(pivots),
                sprint.has("position") ? vec(sprint.get("position")) : new Vector3f(0.02F, -0.08F, 0.05F),
                sprint.has("rotation") ? vec(sprint.get("rotation")) : new Vector3f(-15, 35, 10),
                o.has("shell") ? o.get("shell").getAsString() : "casing",
                o.has("flash_size") ? o.get("flash_size").getAsFloat() : 1f);
    }

    /**
     * Needs a JSON array of at least three numbers. Extra elements are ignored, and a shorter
     * array or a non-array throws.
     */
    private static Vector3f vec(JsonElement element) {
        JsonArray a = element.getAsJsonArray();
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }

    /** A neutral stand-in for a gun whose visuals file is missing. */
    public static GunVisuals fallback(ResourceLocation animations) {
        // Scale and sprint pose match parse's defaults. The ADS distance here is 0.35, while parse
        // defaults to 0.3.
        Vector3f pivot = new Vector3f(8, 4, 10);
        return new GunVisuals(animations, 0.55F, pivot,
                new Vector3f(0.28F, -0.34F, -0.62F), new Vector3f(), 0.35F,
                new Vector3f(8, 9, 12), new Vector3f(8, 8, -4), new Vector3f(9, 8, 8),
                new Vector3f(8, 5, 2), Map.of(), Map.of(),
                new Vector3f(0.02F, -0.08F, 0.05F), new Vector3f(-15, 35, 10), "casing", 1f);
    }
}
