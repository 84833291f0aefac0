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

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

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
    private static final int STRIDE = DefaultVertexFormat.BLOCK.getVertexSize() / 4;

    /** Int offset of the uv0 pair within a vertex. */
    private static final int UV0 = DefaultVertexFormat.BLOCK.getOffset(VertexFormatElement.UV0) / 4;


    /** A model's quads, held by the model instance they were read from so a reload is detected. */
    private record Cached(BakedModel source, List<BakedQuad> quads) {
    }

    /**
     * Keyed by location. The stored model instance is compared on every read, so a model swapped
     * in by a reload is re-read.
     */
    private static final Map<ResourceLocation, Cached> QUADS = new HashMap<>();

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

    public static ResourceLocation part(WeaponDefinition def, String name) {
        return RemnantsBallistics.id("gun/" + def.name() + "/" + name);
    }

    public static ResourceLocation icon(WeaponDefinition def) {
        return RemnantsBallistics.id("item/icon/" + def.name());
    }

    public static ResourceLocation attachment(String name) {
        return RemnantsBallistics.id("attachment/" + name);
    }

    // ---------------------------------------------------------------------
    // Loading and baking
    // ---------------------------------------------------------------------

    /**
     * Every standalone model the guns and attachments need.
     */
    public static List<ResourceLocation> standaloneModels() {
        List<ResourceLocation> models = new ArrayList<>();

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
    public static BakedModel model(ResourceLocation location) {
        return ClientServices.PLATFORM.getStandaloneModel(location);
    }

    /**
     * The model's quads: the general list followed by every face.
     */
    public static List<BakedQuad> quads(ResourceLocation location) {
        BakedModel model = model(location);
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
        RandomSource random = RandomSource.create(42L);
        List<BakedQuad> read = new ArrayList<>(model.getQuads(null, null, random));

        for (Direction face : Direction.values()) {
            read.addAll(model.getQuads(null, face, random));
        }

        // Immutable, so callers cannot alter the cached list.
        List<BakedQuad> result = List.copyOf(read);
        synchronized (QUADS) {
            QUADS.put(location, new Cached(model, result));
        }
        return result;
    }

    /**
     * The part's quads for {@code skin}: every quad on a mod texture under {@code item/gun/} is moved to
     * the texture with the skin's suffix, when the atlas has one.
     */
    public static List<BakedQuad> skinned(ResourceLocation location, String skinTexture) {
        // A null or empty skin shares the unskinned cache instead of adding a SKINNED entry.
        if (skinTexture == null || skinTexture.isEmpty()) {
            return quads(location);
        }

        BakedModel model = model(location);
        String cacheKey  = location + "|" + skinTexture;
        synchronized (QUADS) {
            Cached held = SKINNED.get(cacheKey);
            if (held != null && held.source() == model) {
                return held.quads();
            }
        }

        Function<ResourceLocation, TextureAtlasSprite> atlas = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        Map<TextureAtlasSprite, TextureAtlasSprite> swaps = new HashMap<>();
        List<BakedQuad> result = new ArrayList<>();

        for (BakedQuad quad : quads(location)) {
            TextureAtlasSprite sprite = quad.getSprite();
            ResourceLocation texture = sprite.contents().name();

            // Only this mod's textures under item/gun/ are reskinned. Quads on other textures pass
            // through unchanged.
            if (!texture.getNamespace().equals("remnants_ballistics")
                    || !texture.getPath().startsWith("item/gun/")) {
                result.add(quad);
                continue;
            }

            // Each source sprite is looked up once per call. For example, item/gun/rifle with skin
            // desert becomes item/gun/rifle_desert.
            TextureAtlasSprite replacement = swaps.computeIfAbsent(sprite,
                    s -> atlas.apply(texture.withSuffix("_" + skinTexture)));

            // The atlas has no such skinned texture: keep the original quad.
            if (replacement.contents().name().equals(MissingTextureAtlasSprite.getLocation())) {
                result.add(quad);
                continue;
            }

            result.add(remap(quad, sprite, replacement));
        }

        List<BakedQuad> built = List.copyOf(result);
        synchronized (QUADS) {
            SKINNED.put(cacheKey, new Cached(model, built));
        }
        return built;
    }

    /**
     * The quad over {@code to}, with its UVs carried by relative position within the sprite.
     */
    private static BakedQuad remap(BakedQuad quad, TextureAtlasSprite from, TextureAtlasSprite to) {
        // The vertex array is cloned so the cached unskinned quad is never changed.
        int[] data = quad.getVertices().clone();

        float fromU = from.getU1() - from.getU0();
        float fromV = from.getV1() - from.getV0();

        // Four vertices per quad, each STRIDE ints apart.
        for (int i = 0; i < 4; i++) {
            int offset = i * STRIDE + UV0;
            float u = Float.intBitsToFloat(data[offset]);
            float v = Float.intBitsToFloat(data[offset + 1]);
            // A zero-width source sprite maps to the target's origin rather than dividing by zero.
            // Otherwise a u a quarter of the way across the source lands a quarter of the way
            // across the target.
            float s = fromU == 0 ? 0 : (u - from.getU0()) / fromU;
            float t = fromV == 0 ? 0 : (v - from.getV0()) / fromV;
            data[offset] = Float.floatToRawIntBits(
                    to.getU0() + s * (to.getU1() - to.getU0()));
            data[offset + 1] = Float.floatToRawIntBits(
                    to.getV0() + t * (to.getV1() - to.getV0()));
        }
        // The original tint index, face and shade flag are kept; only the sprite and UVs change.
        return new BakedQuad(data, quad.getTintIndex(), quad.getDirection(), to, quad.isShade());
    }
}
