// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the stand-in knows. */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollission().air());
    /**
     * Minecraft's stone also needs the right tool to drop anything; this stub has no such setting.
     */
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5f, 6.0f));
    public static final Block GLASS = register("glass", BlockBehaviour.Properties.of().strength(0.3f).sound(SoundType.GLASS).noOcclusion());
    /**
     * Minecraft gives the bone block its own sound type; here it keeps the default stone sound.
     */
    public static final Block BONE_BLOCK = register("bone_block", BlockBehaviour.Properties.of().strength(2.0f));
    public static final Block IRON_BLOCK = register("iron_block", BlockBehaviour.Properties.of().strength(5.0f, 6.0f).sound(SoundType.METAL));
    public static final Block CRAFTING_TABLE = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("crafting_table"),
            new CraftingTableBlock(BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD)));
    public static final Block CHEST = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("chest"),
            new ChestBlock(BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD)));
    public static final Block ANVIL = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("anvil"),
            new AnvilBlock(BlockBehaviour.Properties.of().strength(5.0f, 1200.0f).sound(SoundType.ANVIL)));
    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("water"),
            new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().noCollission().strength(100.0f)));

    private Blocks() {}

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
