// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server;

import java.util.Objects;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.predicates.AnyOfCondition;

/** Fills the built-in registries with the vanilla content, before any mod registers. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    /**
     * Unlike the game, which also freezes and validates the built-in registries at this point,
     * this only loads the listed classes.
     */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Naming one value of each class runs that class's registrations.
        Object[] vanilla = {DataComponents.DAMAGE, Fluids.WATER, Blocks.AIR, Items.AIR, EntityType.PIG, ItemEntity.TYPE,
                Attributes.MAX_HEALTH, MobEffects.GLOWING, GameEvent.PROJECTILE_SHOOT,
                MenuType.CRAFTING, RecipeType.CRAFTING, RecipeSerializer.SHAPELESS_RECIPE, AnyOfCondition.TYPE, ChestMenu.GENERIC_9x3, AnvilMenu.ANVIL};
        for (Object touched : vanilla) Objects.requireNonNull(touched);
    }
}
