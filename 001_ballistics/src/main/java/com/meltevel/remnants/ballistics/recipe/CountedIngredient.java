package com.meltevel.remnants.ballistics.recipe;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * An ingredient together with how many items of it a stack must hold. The ingredient encodes like
 * any other, with {@code count} beside it whenever that is not 1.
 * 
 * @param ingredient the accepted items
 * @param count      how many items the stack must hold
 */
public record CountedIngredient(Ingredient ingredient, int count) {

    /** Flattened into the ingredient entry, so a plain entry with no count has count 1. */
    public static final Codec<CountedIngredient> FLAT_CODEC = Codec.PASSTHROUGH
            .comapFlatMap(CountedIngredient::decode, CountedIngredient::encode);

    /** The network form. */
    public static final StreamCodec<RegistryFriendlyByteBuf, CountedIngredient> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC,
            CountedIngredient::ingredient,
            ByteBufCodecs.VAR_INT,
            CountedIngredient::count,
            CountedIngredient::new);

    private static DataResult<CountedIngredient> decode(Dynamic<?> json) {
        // A missing count reads as 1. Values below 1 are rejected before the ingredient is parsed.
        int count = json.get("count").asInt(1);
        if (count < 1) {
            return DataResult.error(() -> "Ingredient count must be at least 1, got " + count);
        }
        // count is stripped first, so the ingredient codec sees only its own fields.
        return Ingredient.CODEC_NONEMPTY.parse(json.remove("count"))
                .map(ingredient -> new CountedIngredient(ingredient, count));
    }

    private static Dynamic<?> encode(CountedIngredient value) {
        // Throws when the ingredient cannot be encoded.
        JsonElement ingredient = Ingredient.CODEC_NONEMPTY.encodeStart(JsonOps.INSTANCE, value.ingredient())
                .getOrThrow();
        Dynamic<JsonElement> json = new Dynamic<>(JsonOps.INSTANCE, ingredient);
        // A count of 1 is left out, so a plain entry encodes back as a plain entry.
        return value.count() == 1 ? json : json.set("count", json.createInt(value.count()));
    }
}
