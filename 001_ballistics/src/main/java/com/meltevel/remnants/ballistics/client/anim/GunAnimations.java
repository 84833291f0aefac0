/*
 * Reads every JSON file the superclass finds under "animations/gun" into a set of named clips,
 * built from keyframe channels and sound cues. Each reload builds a fresh map and swaps it into
 * the volatile field in one assignment, so get and hasSet see either the old sets or the new ones,
 * never a half-built mix. A file that fails to parse is logged and left out, while the rest still
 * load. Sets missing from a reload disappear until the next one.
 */
package com.meltevel.remnants.ballistics.client.anim;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevel.remnants.ballistics.RemnantsBallistics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.joml.Vector3f;

/** Loads gun animation sets from "animations/gun"; each file is one set of clips. */
public final class GunAnimations extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();

    public static final GunAnimations INSTANCE = new GunAnimations();

    /** Clips by name, per set id. */
    private volatile Map<ResourceLocation, Map<String, GunAnimation>> sets = Map.of();

    /**
     * The resource ids of files in this directory become the set ids that callers pass to get and
     * hasSet.
     */
    private GunAnimations() {
        super(GSON, "animations/gun");
    }

    /**
     * Returns null when either the set or the clip within it is unknown.
     */
    public GunAnimation get(ResourceLocation set, String name) {
        Map<String, GunAnimation> clips = sets.get(set);
        return clips == null ? null : clips.get(name);
    }

    public boolean hasSet(ResourceLocation set) {
        return sets.containsKey(set);
    }

    protected void load(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Map<String, GunAnimation>> loaded = new HashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> file : files.entrySet()) {
            // Errors are caught per file, so one bad file only drops its own set.
            try {
                loaded.put(file.getKey(), parseSet(file.getValue().getAsJsonObject()));
            } catch (RuntimeException e) {
                RemnantsBallistics.LOGGER.error("Failed to load gun animation set {}", file.getKey(), e);
            }
        }
        // An immutable copy is published; the logged count includes only sets that parsed.
        sets = Map.copyOf(loaded);
        RemnantsBallistics.LOGGER.info("Loaded {} gun animation sets", loaded.size());
    }

    /** The file is a set, clips under "animations". Clips are keyed by the part of their name after the last dot. */
    static Map<String, GunAnimation> parseSet(JsonObject root) {
        Map<String, GunAnimation> clips = new HashMap<>();
        // A file without an "animations" object throws here, which load reports as a failed set.
        JsonObject animations = root.getAsJsonObject("animations");
        for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
            String name = entry.getKey();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                // A key such as "animation.rifle.reload" is stored as "reload"; if two keys share
                // the same suffix, the later one replaces the earlier.
                name = name.substring(dot + 1);
            }
            clips.put(name, parseClip(name, entry.getValue().getAsJsonObject()));
        }
        return clips;
    }

    private static GunAnimation parseClip(String name, JsonObject json) {
        // Loop is on only when the value is a primitive that reads as true; a missing value gives
        // a one-shot clip.
        boolean loop = json.has("loop") && json.get("loop").isJsonPrimitive() && json.get("loop").getAsBoolean();
        float length = json.has("animation_length") ? json.get("animation_length").getAsFloat() : 0f;

        Map<String, GunAnimation.Bone> bones = new HashMap<>();
        if (json.has("bones")) {
            for (Map.Entry<String, JsonElement> bone : json.getAsJsonObject("bones").entrySet()) {
                JsonObject b = bone.getValue().getAsJsonObject();
                Channel pos = b.has("position") ? parseChannel(b.get("position")) : null;
                Channel rot = b.has("rotation") ? parseChannel(b.get("rotation")) : null;
                Channel scale = b.has("scale") ? parseChannel(b.get("scale")) : null;
                bones.put(bone.getKey(), new GunAnimation.Bone(pos, rot, scale));

                // The length covers the last keyframe even when the declared
                // "animation_length" is shorter.
                length = Math.max(length, maxTime(b));
            }
        }

        List<GunAnimation.SoundCue> sounds = new ArrayList<>();
        if (json.has("sound_effects")) {
            for (Map.Entry<String, JsonElement> cue : json.getAsJsonObject("sound_effects").entrySet()) {
                // Keys under "sound_effects" are times written as strings, and each value is one
                // effect object or an array of them.
                float time = Float.parseFloat(cue.getKey());
                for (JsonElement effect : asArray(cue.getValue())) {
                    JsonObject o = effect.getAsJsonObject();
                    String sound = o.get("effect").getAsString();
                    int colon = sound.indexOf(':');
                    if (colon >= 0) {
                        // Only the text after the first colon is kept, so a namespaced id and a
                        // bare name give the same cue.
                        sound = sound.substring(colon + 1);
                    }
                    float volume = o.has("volume") ? o.get("volume").getAsFloat() : 1f;
                    float pitch = o.has("pitch") ? o.get("pitch").getAsFloat() : 1f;
                    sounds.add(new GunAnimation.SoundCue(time, sound, volume, pitch));
                }
            }
            // Cues are sorted by time, and cues at equal times keep their file order.
            sounds.sort(Comparator.comparingDouble(GunAnimation.SoundCue::time));
        }

        // Bones and cues are frozen in immutable copies.
        return new GunAnimation(name, length, loop, Map.copyOf(bones), List.copyOf(sounds));
    }

    /**
     * Wraps a lone element so single effects and arrays take the same loop.
     */
    private static List<JsonElement> asArray(JsonElement e) {
        List<JsonElement> list = new ArrayList<>();
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(list::add);
        } else {
            list.add(e);
        }
        return list;
    }

    /**
     * Only keyed (object) channels count; a constant array channel adds 0.
     */
    private static float maxTime(JsonObject bone) {
        float max = 0;
        for (String key : new String[] {"position", "rotation", "scale"}) {
            JsonElement e = bone.get(key);
            if (e != null && e.isJsonObject()) {
                for (String t : e.getAsJsonObject().keySet()) {
                    max = Math.max(max, Float.parseFloat(t));
                }
            }
        }
        return max;
    }

    private static Channel parseChannel(JsonElement json) {
        if (json.isJsonArray()) {
            // A bare [x, y, z] array becomes a constant channel.
            return Channel.constant(vec(json.getAsJsonArray()));
        }
        TreeMap<Float, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> key : json.getAsJsonObject().entrySet()) {
            // The TreeMap sorts keys numerically, so file order does not matter, and keys with
            // equal values such as "0.5" and "0.50" collapse into one, the later winning.
            sorted.put(Float.parseFloat(key.getKey()), key.getValue());
        }
        float[] times = new float[sorted.size()];
        Vector3f[] values = new Vector3f[sorted.size()];
        Channel.Lerp[] lerps = new Channel.Lerp[sorted.size()];
        int i = 0;
        for (Map.Entry<Float, JsonElement> key : sorted.entrySet()) {
            times[i] = key.getKey();
            JsonElement v = key.getValue();
            Channel.Lerp lerp = Channel.Lerp.LINEAR;
            if (v.isJsonObject()) {
                JsonObject o = v.getAsJsonObject();
                if (o.has("lerp_mode")) {
                    lerp = switch (o.get("lerp_mode").getAsString()) {
                        case "catmullrom" -> Channel.Lerp.CATMULLROM;
                        case "step" -> Channel.Lerp.STEP;
                        // Unknown modes fall back to linear.
                        default -> Channel.Lerp.LINEAR;
                    };
                }
                // A keyframe object supplies one value, taking "post" over "pre".
                v = o.has("post") ? o.get("post") : o.get("pre");
            }
            values[i] = vec(v.getAsJsonArray());
            lerps[i] = lerp;
            i++;
        }
        return new Channel(times, values, lerps);
    }

    private static Vector3f vec(JsonArray a) {
        // Only the first three components are read, and a shorter array throws.
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        // The reload's apply step hands the files read by prepare to load.
        load(files, manager, profiler);
    }

    @Override
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager, ProfilerFiller profiler) {
        return super.prepare(manager, profiler);
    }
}
