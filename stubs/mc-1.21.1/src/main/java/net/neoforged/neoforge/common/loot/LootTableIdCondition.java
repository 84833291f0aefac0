// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.common.loot;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/** {@code neoforge:loot_table_id}: passes while the named table is rolled. */
public record LootTableIdCondition(ResourceLocation targetLootTableId) implements LootItemCondition {
    /**
     * Registered when this class first loads in this stub, unlike NeoForge, which registers the
     * type during its own registry events.
     */
    public static final LootItemConditionType TYPE = Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE,
            ResourceLocation.fromNamespaceAndPath("neoforge", "loot_table_id"), new LootItemConditionType(
                    ResourceLocation.CODEC.fieldOf("loot_table_id").xmap(LootTableIdCondition::new, LootTableIdCondition::targetLootTableId)));

    @Override public LootItemConditionType getType() { return TYPE; }
    @Override public boolean test(LootContext context) { return targetLootTableId.equals(context.getQueriedLootTableId()); }
}
