// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the stand-in knows. */
public final class Items {
    /**
     * Minecraft registers air as a block item of the air block; this stub registers a plain item.
     */
    public static final Item AIR = register("air");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item REDSTONE = register("redstone");
    public static final Item COAL = register("coal");
    public static final Item PAPER = register("paper");
    public static final Item DIAMOND = register("diamond");
    public static final Item CRAFTING_TABLE = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("crafting_table"),
            new BlockItem(Blocks.CRAFTING_TABLE, new Item.Properties()));

    private Items() {}

    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
