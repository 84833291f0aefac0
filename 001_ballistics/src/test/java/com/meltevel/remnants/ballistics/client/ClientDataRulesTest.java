/*
 * Feeds in-memory JSON to the client's two asset loaders and checks what each keeps. Each loader
 * gets a lookup function that answers only the directory it reads, so exactly the files in the map
 * are parsed. Both loaders are reached through their INSTANCE objects. The tests expect a bad
 * value to drop only the clip or file holding it, while good entries still load.
 */
package com.meltevel.remnants.ballistics.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.client.anim.GunAnimation;
import com.meltevel.remnants.ballistics.client.anim.GunAnimations;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** How the client's JSON assets are read: a broken file is left out and the others load. */
class ClientDataRulesTest {

    private static final ResourceLocation GOOD = RemnantsBallistics.id("good");
    private static final ResourceLocation BROKEN = RemnantsBallistics.id("broken");

    /**
     * Gson's JsonParser throws on malformed text, so every string here must be valid JSON even
     * when the file is meant to be rejected.
     */
    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    void animationSetsAreReadClipByClip() {
        // The good clip declares 0.5 s but has a keyframe at 1.2 s, and its cues are listed
        // late-first: 0.8 s with a namespace, then 0.3 s as an array without one. The broken
        // clip's only cue time is "soon", which is not a number.
        Map<ResourceLocation, JsonElement> files = Map.of(
                GOOD, json("{\"animations\": {\"any.reload\": {\"animation_length\": 0.5, \"bones\": {\"magazine\":"
                        + " {\"position\": {\"0\": [0, 0, 0], \"1.2\": [0, -6, 0]}}},"
                        + " \"sound_effects\": {\"0.8\": {\"effect\": \"remnants_ballistics:gun.mag_in\"}, \"0.3\": [{\"effect\": \"gun.mag_out\"}]}}}}"),
                BROKEN, json("{\"animations\": {\"any.fire\": {\"sound_effects\": {\"soon\": {\"effect\": \"gun.mag_in\"}}}}}"));
        // Any directory but "animations/gun" gets an empty map.
        GunAnimations.INSTANCE.reload(directory -> directory.equals("animations/gun") ? files : Map.of());

        // The file keys the clip "any.reload", but it is asked for as "reload".
        GunAnimation reload = GunAnimations.INSTANCE.get(GOOD, "reload");
        // The length grows to the last keyframe; cues are sorted by time and lose their namespace.
        assertEquals(1.2f, reload.length(), 1e-6);
        // The 0.3 s cue comes first even though the file lists it second.
        assertEquals("gun.mag_out", reload.sounds().getFirst().sound());
        assertEquals("gun.mag_in", reload.sounds().getLast().sound());
        // The clip with the bad cue time is absent and returns null; no exception is thrown.
        assertNull(GunAnimations.INSTANCE.get(BROKEN, "fire"));
    }

    @Test
    void gunVisualsNeedTheirRequiredFields() {
        // The arx_16 file has no "pivot"; the r9_sidearm file has pivot [1, 2, 3].
        Map<ResourceLocation, JsonElement> files = Map.of(
                RemnantsBallistics.id("arx_16"), json("{\"animations\": \"remnants_ballistics:rifle\", \"hip\": [0, 0, 0],"
                        + " \"sight\": [0, 0, 0], \"muzzle\": [0, 0, 0]}"),
                RemnantsBallistics.id("r9_sidearm"), json("{\"animations\": \"remnants_ballistics:pistol\", \"pivot\": [1, 2, 3],"
                        + " \"hip\": [0, 0, 0], \"sight\": [0, 0, 0], \"muzzle\": [0, 0, 0]}"));
        // Any directory but "gun_visuals" gets an empty map.
        GunVisualsLoader.INSTANCE.reload(directory -> directory.equals("gun_visuals") ? files : Map.of());

        assertTrue(GunVisualsLoader.INSTANCE.has(Weapons.R9_SIDEARM));
        // The expected 2 is the middle value of the pivot [1, 2, 3].
        assertEquals(2f, GunVisualsLoader.INSTANCE.get(Weapons.R9_SIDEARM).leftHand().y());
        // Without a pivot the file is skipped, and the gun falls back to the rifle's pose.
        assertFalse(GunVisualsLoader.INSTANCE.has(Weapons.ARX_16));
        assertEquals(RemnantsBallistics.id("rifle"), GunVisualsLoader.INSTANCE.get(Weapons.ARX_16).animations());
    }
}
