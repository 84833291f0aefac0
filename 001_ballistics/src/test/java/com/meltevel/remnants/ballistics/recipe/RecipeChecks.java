/*
 * Loader-neutral recipe checks on a launched game. verify first crafts a gun in a placed crafting
 * table. It then turns the weapon-crafting and ammo-crafting options off in that order, reading
 * which of the mod's recipe files pass their load conditions after each change. The options are
 * not turned back on, so anything run later in the same game sees both off. loaded evaluates each
 * file's conditions afresh on every call, which is what makes the config changes visible.
 */
package com.meltevel.remnants.ballistics.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.DataFiles;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** On either loader: a weapon crafted in the grid (its blueprint stays), and the config condition deciding what loads. */
final class RecipeChecks {
    private RecipeChecks() {}

    static void verify(Launcher game) {
        BlockPos table = new BlockPos(2, 1, 2);
        // The table is placed and then used with an empty hand to open a real crafting menu for
        // the player.
        game.level().setBlockAndUpdate(table, Blocks.CRAFTING_TABLE.defaultBlockState());
        new ServerPlayerGameMode().useItemOn(game.player(), game.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
        CraftingMenu menu = assertInstanceOf(CraftingMenu.class, game.player().containerMenu);
        List<ItemStack> grid = List.of(new ItemStack(ModItems.BLUEPRINT_ADVANCED.get()), new ItemStack(ModItems.PRECISION_PARTS.get()),
                new ItemStack(ModItems.STEEL_INGOT.get()), new ItemStack(ModItems.STEEL_INGOT.get()));
        // In the crafting menu slot 0 is the result and slots 1 to 9 the grid, so these four
        // stacks fill the top row and the first cell of the second row.
        for (int i = 0; i < grid.size(); i++) menu.getSlot(1 + i).set(grid.get(i));
        assertTrue(menu.getSlot(0).getItem().is(ModItems.gun("ironfang_50")));
        // Picking up the result crafts it and consumes the grid.
        menu.clicked(0, 0, ClickType.PICKUP, game.player());
        assertTrue(menu.getCarried().is(ModItems.gun("ironfang_50")));
        // The blueprint comes back as the recipe's remainder while the precision parts in slot 2
        // are used up; with the grid no longer matching, the result slot is empty.
        assertTrue(menu.getSlot(1).getItem().is(ModItems.BLUEPRINT_ADVANCED.get()), "the blueprint stays in the grid");
        assertTrue(menu.getSlot(2).getItem().isEmpty() && menu.getSlot(0).getItem().isEmpty());
        game.player().closeContainer();

        // Weapon recipe files are named after the weapons, so this name set picks them out among
        // all loaded files.
        Set<String> weapons = Weapons.all().stream().map(d -> d.name()).collect(Collectors.toSet());
        // With the default config every weapon has a loaded recipe; other recipes are filtered out
        // before comparing.
        assertEquals(weapons, loaded(game).stream().filter(weapons::contains).collect(Collectors.toSet()));
        // No reload is needed, since loaded reads the option each time it checks a condition.
        CommonConfig.WEAPON_CRAFTING.set(false);
        List<String> loaded = loaded(game);
        assertTrue(loaded.stream().noneMatch(weapons::contains), loaded.toString());
        // Ammo press, attachment and component recipes do not depend on the weapon option.
        assertTrue(loaded.containsAll(List.of("ammo_9mm_press", "suppressor", "casing")), loaded.toString());
        CommonConfig.AMMO_CRAFTING.set(false);
        loaded = loaded(game);
        // Turning ammo crafting off drops the press recipe but keeps the attachment one.
        assertTrue(!loaded.contains("ammo_9mm_press") && loaded.contains("suppressor"), loaded.toString());
        // An option the config does not know leaves the file loaded.
        assertTrue(game.loader().conditionsMet(JsonParser.parseString("{\"neoforge:conditions\": [{\"type\": \"remnants_ballistics:config\", "
                + "\"option\": \"other\"}], \"fabric:load_conditions\": [{\"condition\": \"remnants_ballistics:config\", \"option\": \"other\"}]}")
                .getAsJsonObject(), game.server().registryAccess()));
    }

    /** The ids of the mod's recipe files whose conditions pass on this loader, as the server decides when it loads them. */
    private static List<String> loaded(Launcher game) {
        // Keys are recipe ids; only the mod's namespace is kept, and the returned strings are the
        // paths without it.
        return DataFiles.list("recipe").entrySet().stream()
                .filter(e -> e.getKey().getNamespace().equals("remnants_ballistics"))
                .filter(e -> game.loader().conditionsMet(e.getValue().getAsJsonObject(), game.server().registryAccess()))
                .map(e -> e.getKey().getPath()).toList();
    }
}
