/*
 * Adds a roll of one extra loot table to whatever a host table generated. A config switch chosen
 * by the category string gates it first, then a random chance scaled by a global multiplier. The
 * codec reads the table key, category and optional chance from the modifier's data, and doApply
 * appends the extra items to the same list it returns.
 */
package com.meltevel.remnants.ballistics.loot;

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
 * Injects loot from one extra table into a host table's generated loot, with an injection chance and a
 * whole-pool kill switch ({@link #category}: "structure" → {@code CommonConfig.STRUCTURE_LOOT},
 * "mob" → {@code CommonConfig.MOB_DROPS}).
 */
public class ConfigurableLootModifier extends LootModifier {

    /**
     * codecStart supplies the inherited conditions field. Chance defaults to 1 when absent, and
     * floatRange rejects values outside 0 to 1 when decoding.
     */
    public static final MapCodec<ConfigurableLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(inst.group(
                    ResourceKey.codec(Registries.LOOT_TABLE).fieldOf("table").forGetter(m -> m.table),
                    Codec.STRING.fieldOf("category").forGetter(m -> m.category),
                    Codec.floatRange(0f, 1f).optionalFieldOf("chance", 1f).forGetter(m -> m.chance)))
            .apply(inst, ConfigurableLootModifier::new));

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
     * Any category other than mob or structure, including a misspelt one, counts as always
     * enabled.
     */
    private boolean enabled() {
        return switch (category) {
            case "mob" -> CommonConfig.get(CommonConfig.MOB_DROPS);
            case "structure" -> CommonConfig.get(CommonConfig.STRUCTURE_LOOT);
            default -> true;
        };
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!enabled()) return generatedLoot;
        // The multiplier scales the per-table chance, capped at 1. For example, chance 0.25 with
        // multiplier 2 gives 0.5, while multiplier 6 gives 1.5, which is capped to 1.0.
        double scaled = Math.min(1.0, chance * CommonConfig.get(CommonConfig.LOOT_CHANCE_MULTIPLIER));
        // nextFloat returns values in [0, 1), so a scaled chance of 1 always injects and a chance
        // of 0 never does.
        if (context.getRandom().nextFloat() >= scaled) return generatedLoot;

        // If the table key does not resolve, nothing is added and the host loot comes back
        // unchanged. The stack splitter breaks oversized stacks into legal sizes before each one
        // is appended.
        context.getResolver().get(Registries.LOOT_TABLE, table).ifPresent(extra -> extra.value()
                .getRandomItemsRaw(context, LootTable.createStackSplitter(context.getLevel(), generatedLoot::add)));
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
