/*
 * Defines the inventory item for one ammo type; AmmoInventory recognises ammo by checking for this
 * class and comparing type(). The tooltip is rebuilt from Weapons.all() each time it is shown, so
 * its list of users always follows the current weapon definitions rather than anything stored on
 * the item.
 */
package com.meltevel.remnants.ballistics.ammo;

import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** One generic ammo item per {@link AmmoType}; the tooltip lists the weapons that use it. */
public class AmmoItem extends Item {
    private final AmmoType type;

    public AmmoItem(Item.Properties properties, AmmoType type) {
        super(properties);
        this.type = type;
    }

    public AmmoType type() {
        return type;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // Keeps only weapons whose ammo is exactly this type, translates each name through the
        // item.remnants_ballistics.<name> key and joins them with commas; the line is still added
        // when no weapon uses the type, just with nothing listed.
        String users = Weapons.all().stream()
                .filter(w -> w.ammo() == type)
                .map(WeaponDefinition::name)
                .map(n -> Component.translatable("item.remnants_ballistics." + n).getString())
                .collect(Collectors.joining(", "));
        tooltip.add(Component.translatable("tooltip.remnants_ballistics.ammo_used_by", users)
                .withStyle(ChatFormatting.GRAY));
        // Only types flagged as a full reload per item get the extra energy-cell line; among the
        // AmmoType constants that is ENERGY_CELL alone.
        if (type.fullReloadPerItem()) {
            tooltip.add(Component.translatable("tooltip.remnants_ballistics.energy_cell")
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
    }
}
