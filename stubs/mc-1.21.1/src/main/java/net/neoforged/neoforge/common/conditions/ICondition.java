// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;

/** A condition a data file (a recipe, a loot modifier) must meet to load. */
public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** What a condition may look at while data loads. */
    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
