// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** When all conditions pass, rolls its entries the given number of times, one entry per roll by weight. */
public class LootPool {
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;

    private LootPool(NumberProvider rolls, List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions) {
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
    }

    public static Builder lootPool() { return new Builder(); }

    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        if (entries.isEmpty()) return;
        // Weights here are fixed; Minecraft adds quality times luck, leaves out entries whose
        // conditions fail or whose weight is zero, and adds bonus rolls scaled by luck, none of
        // which this stub does.
        int total = entries.stream().mapToInt(LootPoolEntryContainer::weight).sum();
        for (int i = rolls.getInt(context); i > 0; i--) {
            int pick = context.getRandom().nextInt(total);
            for (LootPoolEntryContainer entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    entry.expand(context, output);
                    break;
                }
            }
        }
    }

    public static class Builder {
        private NumberProvider rolls = ConstantValue.exactly(1);
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder add(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.build()); return this; }
        public Builder when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return this; }
        public LootPool build() { return new LootPool(rolls, entries, conditions); }
    }
}
