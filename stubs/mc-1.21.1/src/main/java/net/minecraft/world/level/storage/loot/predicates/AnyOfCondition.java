// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

/** {@code minecraft:any_of}: passes when one of its terms passes. */
public record AnyOfCondition(List<LootItemCondition> terms) implements LootItemCondition {
    public static final LootItemConditionType TYPE = Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE,
            ResourceLocation.withDefaultNamespace("any_of"), new LootItemConditionType(
                    LootItemCondition.DIRECT_CODEC.listOf().fieldOf("terms").xmap(AnyOfCondition::new, AnyOfCondition::terms)));

    @Override public LootItemConditionType getType() { return TYPE; }

    @Override
    public boolean test(LootContext context) {
        for (LootItemCondition term : terms) if (term.test(context)) return true;
        return false;
    }
}
