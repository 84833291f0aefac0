package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.Attachments;
import com.meltevel.remnants.ballistics.client.platform.ClientServices;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_1047;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_290;
import net.minecraft.class_296;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/**
 * The gun's models, as the quads a {@link GunRenderer} draws.
 *
 * <p>{@link #quads} caches a model's raw quads keyed by the model instance they were read from, so a
 * reload is detected. {@link #skinned} caches the skin-remapped variants the same way.
 */
public final class GunModels {

    /** The standalone parts of a gun model, in draw order. */
    public static final String[] PARTS = {"body", "action", "magazine", "stock", "sights", "muzzle"};

    /** Stride, in ints, of one vertex. */
    private static final int STRIDE = class_290.field_1590.method_1362() / 4;

    /** Int offset of the uv0 pair within a vertex. */
    private static final int UV0 = class_290.field_1590.method_60835(class_296.field_52109) / 4;


    /** A model's quads, held by the model instance they were read from so a reload is detected. */
    private record Cached(class_1087 source, List<class_777> quads) {
    }

    /**
     * Keyed by location. The stored model instance is compared on every read, so a model swapped
     * in by a reload is re-read.
     */
    private static final Map<class_2960, Cached> QUADS = new HashMap<>();

    /**
     * Keyed by "location|skin". It is guarded by the QUADS monitor, the same lock as the raw
     * cache.
     */
    private static final Map<String, Cached> SKINNED = new HashMap<>();

    private GunModels() {
    }

    // ---------------------------------------------------------------------
    // Identities — every caller resolves these, so the prefix exists once.
    // ---------------------------------------------------------------------

    public static class_2960 part(WeaponDefinition def, String name) {
        return RemnantsBallistics.id("gun/" + def.name() + "/" + name);
    }

    public static class_2960 icon(WeaponDefinition def) {
        return RemnantsBallistics.id("item/icon/" + def.name());
    }

    public static class_2960 attachment(String name) {
        return RemnantsBallistics.id("attachment/" + name);
    }

    // ---------------------------------------------------------------------
    // Loading and baking
    // ---------------------------------------------------------------------

    /**
     * Every standalone model the guns and attachments need.
     */
    public static List<class_2960> standaloneModels() {
        List<class_2960> models = new ArrayList<>();

        for (WeaponDefinition def : Weapons.all()) {
            for (String part : PARTS) {
                models.add(part(def, part));
            }
            models.add(icon(def));
        }

        for (AttachmentDefinition att : Attachments.all()) {
            // Skins have no model of their own; they only retexture the gun's parts.
            if (att.slot() != AttachmentSlot.SKIN) {
                models.add(attachment(att.name()));
            }
        }

        return models;
    }

    /**
     * The baked model for {@code location}.
     */
    public static class_1087 model(class_2960 location) {
        return ClientServices.PLATFORM.getStandaloneModel(location);
    }

    /**
     * The model's quads: the general list followed by every face.
     */
    public static List<class_777> quads(class_2960 location) {
        class_1087 model = model(location);
        // The lock covers only the lookup. Two threads may both read the model, and the later put
        // wins with an equal list.
        synchronized (QUADS) {
            Cached held = QUADS.get(location);
            if (held != null && held.source() == model) {
                return held.quads();
            }
        }

        // A fixed seed makes any random-dependent quad choice the same on every read, so cached
        // and fresh results agree.
        class_5819 random = class_5819.method_43049(42L);
        List<class_777> read = new ArrayList<>(model.method_4707(null, null, random));

        for (class_2350 face : class_2350.values()) {
            read.addAll(model.method_4707(null, face, random));
        }

        // Immutable, so callers cannot alter the cached list.
        List<class_777> result = List.copyOf(read);
        synchronized (QUADS) {
            QUADS.put(location, new Cached(model, result));
        }
        return result;
    }

    /**
     * The part's quads for {@code skin}: every quad on a mod texture under {@code item/gun/} is moved to
     * the texture with the skin's suffix, when the atlas has one.
     */
    public static List<class_777> skinned(class_2960 location, String skinTexture) {
        // A null or empty skin shares the unskinned cache instead of adding a SKINNED entry.
        if (skinTexture == null || skinTexture.isEmpty()) {
            return quads(location);
        }

        class_1087 model = model(location);
        String cacheKey  = location + "|" + skinTexture;
        synchronized (QUADS) {
            Cached held = SKINNED.get(cacheKey);
            if (held != null && held.source() == model) {
                return held.quads();
            }
        }

        Function<class_2960, class_1058> atlas = class_310.method_1551().method_1549(class_1059.field_5275);
        Map<class_1058, class_1058> swaps = new HashMap<>();
        List<class_777> result = new ArrayList<>();

        for (class_777 quad : quads(location)) {
            class_1058 sprite = quad.method_35788();
            class_2960 texture = sprite.method_45851().method_45816();

            // Only this mod's textures under item/gun/ are reskinned. Quads on other textures pass
            // through unchanged.
            if (!texture.method_12836().equals("remnants_ballistics")
                    || !texture.method_12832().startsWith("item/gun/")) {
                result.add(quad);
                continue;
            }

            // Each source sprite is looked up once per call. For example, item/gun/rifle with skin
            // desert becomes item/gun/rifle_desert.
            class_1058 replacement = swaps.computeIfAbsent(sprite,
                    s -> atlas.apply(texture.method_48331("_" + skinTexture)));

            // The atlas has no such skinned texture: keep the original quad.
            if (replacement.method_45851().method_45816().equals(class_1047.method_4539())) {
                result.add(quad);
                continue;
            }

            result.add(remap(quad, sprite, replacement));
        }

        List<class_777> built = List.copyOf(result);
        synchronized (QUADS) {
            SKINNED.put(cacheKey, new Cached(model, built));
        }
        return built;
    }

    /**
     * The quad over {@code to}, with its UVs carried by relative position within the sprite.
     */
    private static class_777 remap(class_777 quad, class_1058 from, class_1058 to) {
        // The vertex array is cloned so the cached unskinned quad is never changed.
        int[] data = quad.method_3357().clone();

        float fromU = from.method_4577() - from.method_4594();
        float fromV = from.method_4575() - from.method_4593();

        // Four vertices per quad, each STRIDE ints apart.
        for (int i = 0; i < 4; i++) {
            int offset = i * STRIDE + UV0;
            float u = Float.intBitsToFloat(data[offset]);
            float v = Float.intBitsToFloat(data[offset + 1]);
            // A zero-width source sprite maps to the target's origin rather than dividing by zero.
            // Otherwise a u a quarter of the way across the source lands a quarter of the way
            // across the target.
            float s = fromU == 0 ? 0 : (u - from.method_4594()) / fromU;
            float t = fromV == 0 ? 0 : (v - from.method_4593()) / fromV;
            data[offset] = Float.floatToRawIntBits(
                    to.method_4594() + s * (to.method_4577() - to.method_4594()));
            data[offset + 1] = Float.floatToRawIntBits(
                    to.method_4593() + t * (to.method_4575() - to.method_4593()));
        }
        // The original tint index, face and shade flag are kept; only the sprite and UVs change.
        return new class_777(data, quad.method_3359(), quad.method_3358(), to, quad.method_24874());
    }
}
