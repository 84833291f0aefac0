package com.meltevel.remnants.ballistics.recipe;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import net.minecraft.class_1856;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * An ingredient together with how many items of it a stack must hold. The ingredient encodes like
 * any other, with {@code count} beside it whenever that is not 1.
 * 
 * @param ingredient the accepted items
 * @param count      how many items the stack must hold
 */
public record CountedIngredient(class_1856 ingredient, int count) {

    /** Flattened into the ingredient entry, so a plain entry with no count has count 1. */
    public static final Codec<CountedIngredient> FLAT_CODEC = Codec.PASSTHROUGH
            .comapFlatMap(CountedIngredient::decode, CountedIngredient::encode);

    /** The network form. */
    public static final class_9139<class_9129, CountedIngredient> STREAM_CODEC = class_9139.method_56435(
            class_1856.field_48355,
            CountedIngredient::ingredient,
            class_9135.field_48550,
            CountedIngredient::count,
            CountedIngredient::new);

    private static DataResult<CountedIngredient> decode(Dynamic<?> json) {
        // A missing count reads as 1. Values below 1 are rejected before the ingredient is parsed.
        int count = json.get("count").asInt(1);
        if (count < 1) {
            return DataResult.error(() -> "Ingredient count must be at least 1, got " + count);
        }
        // count is stripped first, so the ingredient codec sees only its own fields.
        return class_1856.field_46096.parse(json.remove("count"))
                .map(ingredient -> new CountedIngredient(ingredient, count));
    }

    private static Dynamic<?> encode(CountedIngredient value) {
        // Throws when the ingredient cannot be encoded.
        JsonElement ingredient = class_1856.field_46096.encodeStart(JsonOps.INSTANCE, value.ingredient())
                .getOrThrow();
        Dynamic<JsonElement> json = new Dynamic<>(JsonOps.INSTANCE, ingredient);
        // A count of 1 is left out, so a plain entry encodes back as a plain entry.
        return value.count() == 1 ? json : json.set("count", json.createInt(value.count()));
    }
}
