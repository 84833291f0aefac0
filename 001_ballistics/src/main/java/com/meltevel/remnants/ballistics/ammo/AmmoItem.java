package com.meltevel.remnants.ballistics.ammo;

import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** One generic ammo item per {@link AmmoType}; the tooltip lists the weapons that use it. */
public class AmmoItem extends class_1792 {
    private final AmmoType type;

    public AmmoItem(class_1792.class_1793 properties, AmmoType type) {
        super(properties);
        this.type = type;
    }

    public AmmoType type() {
        return type;
    }

    /**
     * The tooltip is rebuilt on every call by scanning all weapons, listing users in Weapons.all()
     * order.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
                                class_1836 flag) {
        String users = Weapons.all().stream()
                .filter(w -> w.ammo() == type)
                .map(WeaponDefinition::name)
                .map(n -> class_2561.method_43471("item.remnants_ballistics." + n).getString())
                .collect(Collectors.joining(", "));
        tooltip.add(class_2561.method_43469("tooltip.remnants_ballistics.ammo_used_by", users)
                .method_27692(class_124.field_1080));
        // Only ENERGY_CELL sets this flag, so only energy cells get the extra line.
        if (type.fullReloadPerItem()) {
            tooltip.add(class_2561.method_43471("tooltip.remnants_ballistics.energy_cell")
                    .method_27692(class_124.field_1062));
        }
    }
}
