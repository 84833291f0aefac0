/*
 * Loader-neutral checks of how the mod's items behave for a player in a launched game: tooltip
 * text, name colour by rarity, no melee damage with a gun, and anvil repair with gun parts. verify
 * works in the launcher's level with its player. It presses and then releases the global shift key
 * state around one tooltip, and spawns a pig and places an anvil. It leaves the first hotbar slot
 * empty and the menu closed, so later checks start from a clear hand.
 */
package com.meltevel.remnants.ballistics.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.weapon.WeaponRarity;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** On either loader: tooltips, rarity names, no melee with a gun, anvil repair with gun parts. */
final class ItemChecks {
    private ItemChecks() {}

    /**
     * Reads the normal, non-advanced tooltip with an empty context and keeps only each line's
     * text, so assertions compare words and ignore styles.
     */
    static List<String> tooltip(ItemStack stack, ServerPlayer player) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    static void verify(Launcher game) {
        ServerPlayer player = game.player();
        ItemStack rifle = new ItemStack(ModItems.gun("arx_16"));
        // Lines show in the client's language.
        String holdShift = Component.translatable("tooltip.remnants_ballistics.hold_shift").getString();
        // The failure message prints the whole tooltip, which shows what appeared in place of the
        // hint.
        assertTrue(tooltip(rifle, player).contains(holdShift), tooltip(rifle, player).toString());
        // Shift is held only around this one call and released straight after, so every later
        // tooltip sees the collapsed view again.
        Screen.setKeyDown(Screen.KEY_LEFT_SHIFT, true);
        List<String> detail = tooltip(rifle, player);
        Screen.setKeyDown(Screen.KEY_LEFT_SHIFT, false);
        // The tier line is matched by prefix: the translation filled with an empty argument gives
        // the text before the tier value.
        assertTrue(detail.stream().anyMatch(l -> l.startsWith(Component.translatable("tooltip.remnants_ballistics.tier", "").getString())), detail.toString());
        assertFalse(detail.contains(holdShift));
        // More than one line means the item adds its own lines below its name.
        assertTrue(tooltip(new ItemStack(ModItems.ammo(AmmoType.RIFLE_556)), player).size() > 1);
        assertTrue(tooltip(new ItemStack(ModItems.attachment("drum_mag")), player).size() > 1);
        assertTrue(tooltip(new ItemStack(ModItems.BLUEPRINT_PROTOTYPE.get()), player).contains(Component.translatable("tooltip.remnants_ballistics.blueprint_reusable").getString()));

        // Names take their rarity's colour: a legendary gun its own, a rare attachment the game's rare colour.
        Component railgun = new ItemStack(ModItems.gun("eclipse_railgun")).getHoverName();
        // Styles are compared instead of text, so only the colour is checked.
        assertEquals(Component.empty().withStyle(WeaponRarity.LEGENDARY.color()).getStyle(), railgun.getStyle());
        // The first tooltip line is the item's name, so its style is the name colour.
        assertEquals(Component.empty().withStyle(ChatFormatting.AQUA).getStyle(),
                new ItemStack(ModItems.attachment("drum_mag")).getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).get(0).getStyle());

        // A gun in hand deals no melee hit; a bare hand does.
        Pig pig = EntityType.PIG.create(game.level());
        pig.moveTo(1.5, 1, 1.5, 0, 0);
        game.level().addFreshEntity(pig);
        player.getInventory().selected = 0;
        player.getInventory().setItem(0, rifle);
        player.attack(pig);
        // A pig starts at 10 health, so an unchanged 10 shows the rifle swing did no damage.
        assertEquals(10.0F, pig.getHealth());
        player.getInventory().setItem(0, ItemStack.EMPTY);
        // Clearing the hurt cooldown keeps any window left by the first attack from absorbing the
        // bare-hand hit.
        pig.invulnerableTime = 0;
        player.attack(pig);
        assertTrue(pig.getHealth() < 10.0F);

        // Gun parts mend a gun on the anvil (a quarter of its durability each).
        BlockPos anvil = new BlockPos(-3, 1, -3);
        game.level().setBlockAndUpdate(anvil, Blocks.ANVIL.defaultBlockState());
        // Using the anvil with an empty hand opens its menu as a player's click would.
        new ServerPlayerGameMode().useItemOn(player, game.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(anvil), Direction.UP, anvil, false));
        AnvilMenu menu = assertInstanceOf(AnvilMenu.class, player.containerMenu);
        // Worked numbers: damage 2000 drops to 1250 after one part, 750 restored; as a quarter of
        // durability that implies a maximum of 3000.
        rifle.setDamageValue(2000);
        menu.getSlot(0).set(rifle);
        menu.getSlot(1).set(new ItemStack(ModItems.GUN_PARTS.get(), 1));
        // The repair costs experience, and one level lets the player take the result; the expected
        // command output confirms the levels were given.
        assertEquals("Gave 1 experience levels to Player", game.run("xp add Player 1 levels"));
        // Clicking output slot 2 takes the result, so the repaired gun ends up on the cursor.
        menu.clicked(2, 0, ClickType.PICKUP, player);
        assertEquals(1250, menu.getCarried().getDamageValue());
        player.closeContainer();
    }
}
