// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** What a recipe slot accepts: some items and item tags. */
public final class Ingredient implements Predicate<ItemStack> {
    /** {@code {"item": id}} or {@code {"tag": id}}. */
    private record Value(Item item, TagKey<Item> tag) {
        static final Codec<Value> CODEC = Codec.of(new Codec.Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, Value v) {
                return DataResult.success(ops.createMap(java.util.Map.of(v.item != null ? "item" : "tag", ops.createString(
                        (v.item != null ? BuiltInRegistries.ITEM.getKey(v.item) : v.tag.location()).toString()))));
            }
        }, new Codec.Decoder<>() {
            @Override public <T> DataResult<Value> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    // A map with both keys is read as the tag here, while Minecraft rejects it.
                    if (map.containsKey("tag")) return ops.getStringValue(map.get("tag"))
                            .map(id -> new Value(null, TagKey.create(Registries.ITEM, ResourceLocation.parse(id))));
                    if (!map.containsKey("item")) return DataResult.error(() -> "Ingredient needs an item or a tag: " + input);
                    return ops.getStringValue(map.get("item")).flatMap(id -> {
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
                        return item == null ? DataResult.error(() -> "Unknown item " + id) : DataResult.success(new Value(item, null));
                    });
                });
            }
        });

        boolean test(ItemStack stack) { return item != null ? stack.is(item) : stack.is(tag); }
    }

    private static final Codec<List<Value>> VALUES = Codec.of(new Codec.Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, List<Value> v) {
            return v.size() == 1 ? Value.CODEC.encodeStart(ops, v.get(0)) : Value.CODEC.listOf().encodeStart(ops, v);
        }
    }, new Codec.Decoder<>() {
        @Override public <T> DataResult<List<Value>> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return ops.getList(input).isSuccess() ? Value.CODEC.listOf().parse(ops, input) : Value.CODEC.parse(ops, input).map(List::of);
        }
    });

    public static final Codec<Ingredient> CODEC_NONEMPTY = VALUES.validate(v -> v.isEmpty()
            ? DataResult.error(() -> "Item array cannot be empty") : DataResult.success(v)).xmap(Ingredient::new, i -> i.values);

    /** The matching items (tags resolved), by registry id. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ByteBufCodecs.VAR_INT
            .<RegistryFriendlyByteBuf>cast().apply(ByteBufCodecs.list(Integer.MAX_VALUE))
            .map(ids -> new Ingredient(ids.stream().map(id -> new Value(BuiltInRegistries.ITEM.byId(id), null)).toList()),
                    i -> i.items().stream().map(BuiltInRegistries.ITEM::getId).toList());

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    public static Ingredient of(ItemLike... items) {
        List<Value> values = new ArrayList<>();
        for (ItemLike item : items) values.add(new Value(item.asItem(), null));
        return new Ingredient(values);
    }

    public List<Item> items() {
        List<Item> items = new ArrayList<>();
        for (Value v : values) {
            if (v.item != null) items.add(v.item);
            else for (Item item : BuiltInRegistries.ITEM) if (BuiltInRegistries.ITEM.isIn(v.tag, item)) items.add(item);
        }
        return items;
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty stack never matches here, even for an ingredient with no values; Minecraft's
        // empty ingredient matches only empty stacks.
        if (stack == null || stack.isEmpty()) return false;
        for (Value v : values) if (v.test(stack)) return true;
        return false;
    }
}
