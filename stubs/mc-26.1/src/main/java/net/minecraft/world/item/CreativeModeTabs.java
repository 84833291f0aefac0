// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    /**
     * Each tab here lists at most one item and COMBAT none, where the game's tabs list many.
     */
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = register("ingredients", List.of(Items.ECHO_SHARD));
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = register("food_and_drinks", List.of(Items.ROTTEN_FLESH));
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = register("tools_and_utilities", List.of(Items.SPYGLASS));
    public static final ResourceKey<CreativeModeTab> COMBAT = register("combat", List.of());

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> register(String name, List<Item> items) {
        Identifier id = Identifier.withDefaultNamespace(name);
        BuiltInRegistries.CREATIVE_MODE_TAB.registerHolder(id, new CreativeModeTab(items));
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }
}
