/*
 * Checks loot injection in a running game: it opens pillager outpost chests with the chance raised
 * tenfold, then with structure loot off, kills pillagers with mob drops on and then off, and
 * breaks an ammo press. verify changes these config values in order and leaves them changed; each
 * chest lands on its own spot because a static counter advances.
 */
package com.meltevel.remnants.ballistics.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.config.CommonConfig;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** On either loader: structure chests and armed mobs roll the inject tables as the config allows. */
final class LootChecks {
    /**
     * Grows with each chest opened, also across calls in the same JVM, so every chest is placed
     * fresh at a new spot.
     */
    private static int chests;

    private LootChecks() {}

    static void verify(Launcher game) {
        CommonConfig.LOOT_CHANCE_MULTIPLIER.set(10.0); // 0.5 x 10: every outpost chest gets its roll
        List<ItemStack> loot = openChest(game, "chests/pillager_outpost");
        assertTrue(loot.stream().anyMatch(s -> s.is(Items.IRON_INGOT)), "the chest's own loot stays: " + loot);
        assertTrue(loot.stream().anyMatch(LootChecks::ours), "outpost chest without injected loot: " + loot);
        CommonConfig.STRUCTURE_LOOT.set(false);
        loot = openChest(game, "chests/pillager_outpost");
        // With structure loot off, the chest holds only the outpost's own iron ingot.
        assertEquals(List.of("minecraft:iron_ingot"), loot.stream().map(s -> s.getItem().toString()).toList());

        // Armed mobs: 0.08 x 10 per kill, so 30 kills drop something; none with mob drops off.
        assertTrue(killPillagers(game, 30) > 0);
        CommonConfig.MOB_DROPS.set(false);
        // The same 30 kills with mob drops off leave none of this mod's items.
        assertEquals(0, killPillagers(game, 30));

        // The stations drop themselves when broken.
        BlockPos press = new BlockPos(9, 1, 9);
        game.level().setBlockAndUpdate(press, ModItems.AMMO_PRESS.get().getBlock().defaultBlockState());
        game.level().destroyBlock(press, true, game.player());
        // Exactly one ammo press item drops, so the block drops itself once.
        assertTrue(game.level().getEntitiesOfClass(ItemEntity.class, new AABB(press).inflate(1), e -> e.getItem().is(ModItems.AMMO_PRESS.get())).size() == 1);
    }

    private static boolean ours(ItemStack stack) {
        // An item counts as this mod's when its registry namespace is the mod's id.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals(RemnantsBallistics.MODID);
    }

    /** A structure's chest holding the vanilla table, opened by the player as a structure chest is. */
    private static List<ItemStack> openChest(Launcher game, String table) {
        // Chests go at x -8, -6, -4 and so on, two apart so none touch.
        BlockPos pos = new BlockPos(-8 + 2 * chests++, 1, -8);
        game.level().setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        ((ChestBlockEntity) game.level().getBlockEntity(pos)).setLootTable(
                ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace(table)), 0L);
        // Opening the chest with an empty hand is what rolls its loot table into the container.
        new ServerPlayerGameMode().useItemOn(game.player(), game.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        ChestMenu menu = assertInstanceOf(ChestMenu.class, game.player().containerMenu);
        // A single chest has 27 slots; only the non-empty stacks are returned.
        List<ItemStack> items = IntStream.range(0, 27).mapToObj(menu.getContainer()::getItem).filter(s -> !s.isEmpty()).toList();
        game.player().closeContainer();
        return items;
    }

    private static int killPillagers(Launcher game, int count) {
        AABB area = new AABB(new BlockPos(6, 1, -6)).inflate(2);
        // Earlier drops in the area are removed first, so the count covers only this call's kills.
        game.level().getEntitiesOfClass(ItemEntity.class, area, e -> true).forEach(ItemEntity::discard);
        for (int i = 0; i < count; i++) {
            Pillager pillager = EntityType.PILLAGER.create(game.level());
            pillager.moveTo(6.5, 1, -5.5, 0, 0);
            game.level().addFreshEntity(pillager);
            pillager.kill();
        }
        // Counts item entities in the area whose item belongs to this mod.
        return game.level().getEntitiesOfClass(ItemEntity.class, area, e -> ours(e.getItem())).size();
    }
}
