// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

/** A count of one item with its data components (the item's defaults, then this stack's changes). */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** {@code {"id": "ns:item", "count": n, "components": {"ns:type": value}}}. */
    public static final Codec<ItemStack> CODEC = Codec.of(new Codec.Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            map.put("count", ops.createInt(stack.count));
            Map<String, T> components = new LinkedHashMap<>();
            stack.changedComponents().forEach((type, value) -> encode(ops, type, value, components));
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }
    }, new Codec.Decoder<>() {
        @Override public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Item item = map.containsKey("id") ? ops.getStringValue(map.get("id")).result()
                        .map(id -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(id))).orElse(null) : null;
                if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown or empty item in " + input);
                // A count that is missing or not a number becomes 1 here and is never
                // range-checked; Minecraft's codec defaults only a missing count to 1 and rejects
                // a count outside 1 to 99.
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).result().map(Number::intValue).orElse(1) : 1;
                ItemStack stack = new ItemStack(item, count);
                T components = map.get("components");
                if (components != null) {
                    for (Map.Entry<String, T> e : ops.getMap(components).result().orElse(Map.of()).entrySet()) {
                        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(e.getKey()));
                        if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + e.getKey());
                        DataResult<String> bad = decode(ops, type, e.getValue(), stack);
                        if (bad != null) return DataResult.error(() -> bad.errorMessage().orElse(""));
                    }
                }
                return DataResult.success(stack);
            });
        }
    });

    /** Item by registry id, count, then each changed component by registry id through its network codec. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        // An empty stack is written as 0 and read back as EMPTY, as Minecraft's
        // OPTIONAL_STREAM_CODEC does; Minecraft's STREAM_CODEC rejects empty stacks instead.
        buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
        if (stack.isEmpty()) return;
        buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.item));
        Map<DataComponentType<?>, Object> changed = stack.changedComponents();
        // Only one component count is written; Minecraft's component patch sends a count of added
        // and a count of removed components, then both lists.
        buf.writeVarInt(changed.size());
        changed.forEach((type, value) -> writeComponent(buf, type, value));
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.byId(buf.readVarInt()), count);
        for (int n = buf.readVarInt(); n > 0; n--) readComponent(buf, stack);
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components());
    }

    private ItemStack(ItemStack from, int count) {
        this.item = from.item;
        this.count = count;
        this.components = new HashMap<>(from.components);
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public String getDescriptionId() { return getItem().getDescriptionId(this); }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isIn(tag, getItem()); }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(this, count); }
    public ItemStack copyWithCount(int newCount) { return isEmpty() ? EMPTY : new ItemStack(this, newCount); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T value = get(type); return value != null ? value : fallback; }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Component getHoverName() { return getItem().getName(this); }

    /** The tooltip: the name in its rarity's colour, then the item's own lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only the coloured name and the item's own lines are built here, without the enchantment,
        // attribute or advanced-mode lines Minecraft adds.
        lines.add(Component.empty().append(getHoverName()).withStyle(getOrDefault(DataComponents.RARITY, Rarity.COMMON).color()));
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    /**
     * Minecraft also requires the unbreakable component to be absent; this stub does not check it.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    /** The components whose value differs from the item's default. */
    public Map<DataComponentType<?>, Object> changedComponents() {
        // A default component removed with set(type, null) is not listed, so neither codec carries
        // the removal, unlike Minecraft's component patch.
        Map<DataComponentType<?>, Object> changed = new LinkedHashMap<>();
        if (item != null) components.forEach((type, value) -> {
            if (!Objects.equals(item.components().get(type), value)) changed.put(type, value);
        });
        return changed;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    @SuppressWarnings("unchecked")
    private static <T, V> void encode(DynamicOps<T> ops, DataComponentType<V> type, Object value, Map<String, T> out) {
        if (type.codec() != null) type.codec().encodeStart(ops, (V) value).result()
                .ifPresent(t -> out.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), t));
    }

    private static <T, V> DataResult<String> decode(DynamicOps<T> ops, DataComponentType<V> type, T input, ItemStack stack) {
        DataResult<V> value = type.codec().parse(ops, input);
        if (value.isError()) return DataResult.error(() -> value.errorMessage().orElse(""));
        stack.set(type, value.getOrThrow());
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<V> type, Object value) {
        buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
        type.streamCodec().encode(buf, (V) value);
    }

    private static <V> void readComponent(RegistryFriendlyByteBuf buf, ItemStack stack) {
        @SuppressWarnings("unchecked")
        DataComponentType<V> type = (DataComponentType<V>) BuiltInRegistries.DATA_COMPONENT_TYPE.byId(FriendlyByteBuf.readVarInt(buf));
        stack.set(type, type.streamCodec().decode(buf));
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
