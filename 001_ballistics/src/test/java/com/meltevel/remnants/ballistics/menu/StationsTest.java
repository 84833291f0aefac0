/*
 * Places and uses the gunsmith workbench and the ammo press as a player would, through
 * ServerPlayerGameMode, then works their menus with slot clicks and menu buttons. Both tests share
 * one Fabric game and player opened once; each begins by clearing the inventory, and the workbench
 * test ends by closing its menu so items return to the player. The helpers translate inventory
 * indices to menu slot numbers, fill the inventory to test overflow, and count items across the 36
 * inventory slots.
 */
package com.meltevel.remnants.ballistics.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.registry.ModBlocks;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stations are placed and used as a player does, and worked through their menus' slots. */
class StationsTest {

    @TempDir
    static Path gameDir;

    /**
     * Started once for the class; both tests act in the same level with the same player.
     */
    static Launcher game;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        game = Launcher.start("fabric", gameDir);
        player = game.player();
    }

    /** The player uses the held stack on the top face of the block below {@code pos}, or on {@code pos} itself. */
    static void use(BlockPos pos) {
        ItemStack held = player.getInventory().getSelected();
        new ServerPlayerGameMode().useItemOn(player, game.level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Clicks the menu slot holding inventory slot {@code inv} (hotbar 0-8 last). */
    static int invSlot(AbstractContainerMenu menu, int inv) {
        // A menu ends with the 27 main-inventory slots then the 9 hotbar slots, so inventory 1
        // maps to size - 36 + 28 and inventory 12 to size - 36 + 3.
        return menu.slots.size() - 36 + (inv < 9 ? 27 + inv : inv - 9);
    }

    static void click(int slot, int button) {
        // A PICKUP click: button 0 picks up or puts down a whole stack.
        player.containerMenu.clicked(slot, button, ClickType.PICKUP, player);
    }

    static void fill(ItemStack stack) {
        // Fills all 36 slots with copies, so nothing more fits and extra items must drop.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, stack.copy());
    }

    @Test
    void workbenchFitsRemovesAndRepairs() {
        player.getInventory().clearContent();
        player.setYRot(0); // facing south
        player.getInventory().setItem(0, new ItemStack(ModItems.GUNSMITH_WORKBENCH.get()));
        // Using the item on the block below places the workbench at (0, 1, 2).
        use(new BlockPos(0, 0, 2));
        BlockPos bench = new BlockPos(0, 1, 2);
        assertTrue(game.level().getBlockState(bench).is(ModBlocks.GUNSMITH_WORKBENCH.get()));
        // Facing north, back toward the player who looks south.
        assertEquals(Direction.NORTH, game.level().getBlockState(bench).getValue(HorizontalDirectionalBlock.FACING));
        // Placing used up the one workbench held.
        assertTrue(player.getInventory().getSelected().isEmpty());

        player.getInventory().setItem(1, GunData.loaded(ModItems.gun("arx_16")));
        player.getInventory().setItem(2, new ItemStack(ModItems.attachment("drum_mag")));
        player.getInventory().setItem(3, new ItemStack(ModItems.attachment("shotgun_choke")));
        use(bench);
        GunsmithMenu menu = assertInstanceOf(GunsmithMenu.class, player.containerMenu);
        // Attachment slots follow the enum order, starting at ATTACHMENT_START.
        int mag = GunsmithMenu.ATTACHMENT_START + AttachmentSlot.MAGAZINE.ordinal();
        int muzzle = GunsmithMenu.ATTACHMENT_START + AttachmentSlot.MUZZLE.ordinal();

        click(invSlot(menu, 1), 0);
        // Picks up the rifle from inventory 1 and puts it in the weapon slot.
        click(GunsmithMenu.WEAPON_SLOT, 0);
        click(invSlot(menu, 3), 0);
        click(muzzle, 0); // a shotgun choke does not fit a rifle: it stays on the cursor
        assertTrue(menu.getCarried().is(ModItems.attachment("shotgun_choke")));
        // Returns the rejected choke to inventory 3 before picking up the drum.
        click(invSlot(menu, 3), 0);
        click(invSlot(menu, 2), 0);
        click(mag, 0);
        assertTrue(GunData.attachments(menu.weapon()).entries().containsValue("drum_mag"));
        int full = GunData.maxCapacity(Weapons.ARX_16, GunData.stats(menu.weapon(), Weapons.ARX_16));
        // The rifle holds 61 rounds with the drum; without it the limit drops to 31.
        assertEquals(61, full);
        GunData.setAmmo(menu.weapon(), full);

        // Taking the drum off with a full inventory: 30 rounds over the new capacity land at the player's feet.
        fill(new ItemStack(Items.PAPER, 64));
        click(mag, 0);
        assertTrue(menu.getCarried().is(ModItems.attachment("drum_mag")));
        assertEquals(31, GunData.ammo(menu.weapon()));
        // Sums the dropped rifle rounds near the player, which must equal 61 - 31 = 30.
        assertEquals(30, game.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(2),
                e -> e.getItem().is(ModItems.ammo(AmmoType.RIFLE_556))).stream().mapToInt(e -> e.getItem().getCount()).sum());

        player.getInventory().clearContent();
        menu.weapon().setDamageValue(2000);
        player.getInventory().setItem(4, new ItemStack(ModItems.GUN_PARTS.get(), 2));
        // Moves the two gun parts into the repair slot.
        click(invSlot(menu, 4), 0);
        click(GunsmithMenu.REPAIR_SLOT, 0);
        assertTrue(menu.clickMenuButton(player, GunsmithMenu.BUTTON_REPAIR));
        assertEquals(1700, menu.weapon().getDamageValue()); // gun parts: 10 % of 3000
        menu.getSlot(GunsmithMenu.REPAIR_SLOT).set(new ItemStack(ModItems.REPAIR_KIT.get()));
        assertTrue(menu.clickMenuButton(player, GunsmithMenu.BUTTON_REPAIR));
        // 35% of 3000 is 1050, taking 1700 down to 650.
        assertEquals(650, menu.weapon().getDamageValue()); // a kit: 35 %
        assertTrue(heard(ModSounds.GUNSMITH_USE.get()));
        // The kit is consumed by the repair.
        assertTrue(menu.getSlot(GunsmithMenu.REPAIR_SLOT).getItem().isEmpty());
        menu.weapon().setDamageValue(0);
        menu.getSlot(GunsmithMenu.REPAIR_SLOT).set(new ItemStack(ModItems.REPAIR_KIT.get()));
        // The kit placed here is not spent, so it is the one counted after closing.
        assertFalse(menu.clickMenuButton(player, GunsmithMenu.BUTTON_REPAIR), "an undamaged gun is not repaired");

        // On close the gun, the repair item and the carried drum come back; the attachment views do not.
        player.closeContainer();
        assertNull(player.containerMenu);
        assertEquals(1, count(ModItems.gun("arx_16")));
        assertEquals(1, count(ModItems.REPAIR_KIT.get()));
        assertEquals(1, count(ModItems.attachment("drum_mag")));
    }

    /** Whether the player's client played the sound. */
    static boolean heard(SoundEvent sound) {
        return game.client().level.localSounds().stream().anyMatch(s -> s.sound() == sound);
    }

    static int count(Item item) {
        int n = 0;
        // Adds up matching stacks across all 36 inventory slots.
        for (int i = 0; i < 36; i++) if (player.getInventory().getItem(i).is(item)) n += player.getInventory().getItem(i).getCount();
        return n;
    }

    @Test
    void pressCraftsAndNeverSpendsMoreThanItDelivers() {
        BlockPos press = new BlockPos(3, 1, 3);
        game.level().setBlockAndUpdate(press, ModBlocks.AMMO_PRESS.get().defaultBlockState());
        player.getInventory().clearContent();
        // Selects an empty hotbar slot, so using the press opens its menu instead of placing an
        // item.
        player.getInventory().selected = 8;
        use(press);
        AmmoPressMenu menu = assertInstanceOf(AmmoPressMenu.class, player.containerMenu);
        menu.getSlot(0).set(new ItemStack(Items.COPPER_INGOT, 2));
        menu.getSlot(1).set(new ItemStack(Items.GUNPOWDER, 4));
        menu.getSlot(2).set(new ItemStack(ModItems.CASING.get(), 16));
        ItemStack nine = new ItemStack(ModItems.ammo(AmmoType.PISTOL_9MM));
        assertTrue(menu.getSlot(AmmoPressMenu.RESULT_SLOT).getItem().is(nine.getItem()));
        // One craft takes 1 copper, 2 gunpowder and 8 casings and gives 8 rounds, so these inputs
        // allow two crafts.
        assertEquals(8, menu.getSlot(AmmoPressMenu.RESULT_SLOT).getItem().getCount());

        // Room for 4 of the 8 rounds: a shift-click crafts nothing.
        fill(new ItemStack(Items.PAPER, 64));
        player.getInventory().setItem(0, nine.copyWithCount(60));
        player.containerMenu.clicked(AmmoPressMenu.RESULT_SLOT, 0, ClickType.QUICK_MOVE, player);
        // The 60 rounds are unchanged and the 16 casings untouched: no partial craft happened.
        assertEquals(60, count(nine.getItem()));
        assertEquals(16, menu.getSlot(2).getItem().getCount());

        // With room, a shift-click crafts until the inputs run out.
        player.getInventory().clearContent();
        player.containerMenu.clicked(AmmoPressMenu.RESULT_SLOT, 0, ClickType.QUICK_MOVE, player);
        // Both crafts went through: 16 rounds and every input slot emptied.
        assertEquals(16, count(nine.getItem()));
        assertTrue(menu.getSlot(0).getItem().isEmpty() && menu.getSlot(1).getItem().isEmpty() && menu.getSlot(2).getItem().isEmpty());
        assertTrue(menu.getSlot(AmmoPressMenu.RESULT_SLOT).getItem().isEmpty());

        // A click takes one craft onto the cursor; closing returns the cursor and the inputs left.
        menu.getSlot(0).set(new ItemStack(Items.COPPER_INGOT, 3));
        menu.getSlot(1).set(new ItemStack(Items.GUNPOWDER, 2));
        menu.getSlot(2).set(new ItemStack(ModItems.CASING.get(), 8));
        click(AmmoPressMenu.RESULT_SLOT, 0);
        // The inputs allow one craft (2 gunpowder, 8 casings), so the cursor holds 8.
        assertEquals(8, menu.getCarried().getCount());
        assertTrue(heard(ModSounds.AMMO_PRESS_USE.get()));
        assertEquals(2, menu.getSlot(0).getItem().getCount());
        player.closeContainer();
        assertEquals(24, count(nine.getItem()));
        // The 16 rounds from before plus the 8 on the cursor make 24; the 2 copper left come back
        // too.
        assertEquals(2, count(Items.COPPER_INGOT));
    }
}
