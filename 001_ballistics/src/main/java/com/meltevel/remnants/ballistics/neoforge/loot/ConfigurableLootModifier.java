/*
 * Adds items from a second loot table to a table's generated drops when two gates both pass. The
 * config category must be enabled, and a random roll must fall under the configured chance as
 * CommonConfig scales it. The codec reads the table key, category and chance from a global loot
 * modifier JSON entry. NeoForge then calls doApply with the list being built, and the extra stacks
 * are appended to that same list.
 */
package com.meltevel.remnants.ballistics.neoforge.loot;

import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Merges a loot table into the generated loot, but only when its config category is enabled AND the
 * per-loot roll succeeds (base chance scaled by the tuning multiplier).
 */
public class ConfigurableLootModifier extends LootModifier {

    /**
     * codecStart adds the standard "conditions" field. "chance" may be left out, and then it
     * defaults to 1.0. A value outside 0 to 1 fails decoding.
     */
    public static final MapCodec<ConfigurableLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(inst.group(
                    ResourceKey.codec(Registries.LOOT_TABLE)
                            .fieldOf("table").forGetter(m -> m.table),
                    Codec.STRING.fieldOf("category").forGetter(m -> m.category),
                    Codec.floatRange(0.0F, 1.0F)
                            .optionalFieldOf("chance", 1.0F)
                            .forGetter(m -> m.chance)
            ))
            .apply(inst, ConfigurableLootModifier::new));

    /**
     * Only the key is stored, and the table is looked up in the current context each time the
     * modifier applies.
     */
    private final ResourceKey<LootTable> table;
    private final String category;
    private final float chance;

    public ConfigurableLootModifier(LootItemCondition[] conditions, ResourceKey<LootTable> table,
                                    String category, float chance) {
        super(conditions);
        this.table = table;
        this.category = category;
        this.chance = chance;
    }

    /**
     * The category is checked before the roll, so a disabled category consumes no random value.
     * The roll passes when nextFloat, which lies in [0, 1), is below the scaled chance. For
     * example, a scaled chance of 0.25 passes about one call in four, 1.0 or more always passes,
     * and 0 or less never does.
     */
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!CommonConfig.lootEnabled(category)) {
            return generatedLoot;
        }
        if (context.getRandom().nextFloat() >= CommonConfig.scaledLootChance(chance)) {
            return generatedLoot;
        }
        // If the key does not resolve, nothing is added. Otherwise the stack splitter breaks any
        // stack larger than its item's max size into several stacks before each one is appended to
        // generatedLoot.
        context.getResolver().get(Registries.LOOT_TABLE, table).ifPresent(extra ->
                extra.value().getRandomItemsRaw(context,
                        LootTable.createStackSplitter(context.getLevel(), generatedLoot::add)));
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
