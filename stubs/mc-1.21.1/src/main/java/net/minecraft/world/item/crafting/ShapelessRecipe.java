// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Each ingredient takes one of the grid's stacks, wherever it lies; no stack is left over. */
public record ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) implements CraftingRecipe {
    /**
     * Unlike Minecraft, this codec reads no group or category and accepts an empty ingredient list
     * or more than nine ingredients.
     */
    public static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter(ShapelessRecipe::ingredients),
            ItemStack.CODEC.fieldOf("result").forGetter(ShapelessRecipe::result)
    ).apply(i, ShapelessRecipe::new));

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : input.items()) if (!stack.isEmpty()) stacks.add(stack);
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int next, boolean[] used) {
        if (next == ingredients.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (!used[i] && ingredients.get(next).test(stacks.get(i))) {
                used[i] = true;
                if (assign(stacks, next + 1, used)) return true;
                used[i] = false;
            }
        }
        return false;
    }

    @Override public boolean canCraftInDimensions(int width, int height) { return width * height >= ingredients.size(); }
    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }
}
