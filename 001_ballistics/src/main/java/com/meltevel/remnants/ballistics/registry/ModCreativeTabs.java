/*
 * Registers three creative tabs placed one after another: weapons after the vanilla combat tab,
 * ammunition after weapons, and attachments after ammunition. Each tab after the first passes the
 * previous tab's key to the platform's creativeTabBuilder. The displayItems callbacks fill each
 * tab from ModItems, so the catalog-driven entries come out in the order ModItems stores them.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** The mod creative tabs. */
public final class ModCreativeTabs {

    /** Weapons and the crafting blocks. */
    public static final RegistryHolder<CreativeModeTab> WEAPONS = Registrar.register(Registries.CREATIVE_MODE_TAB, "weapons", () -> Services.PLATFORM
            .creativeTabBuilder(
                    ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                            ResourceLocation.withDefaultNamespace("combat")))
            .title(Component.translatable("itemGroup.remnants_ballistics.weapons"))
            .icon(() -> new ItemStack(ModItems.gun("arx_16")))
            .displayItems((params, output) -> {
                // Guns come out in Weapons.all() order because ModItems keeps them in a
                // LinkedHashMap, and each entry is the stack GunData.loaded builds rather than a
                // bare item.
                for (RegistryHolder<GunItem> gun : ModItems.guns()) {
                    output.accept(GunData.loaded(gun.get()));
                }
                output.accept(ModItems.GUNSMITH_WORKBENCH.get());
                output.accept(ModItems.AMMO_PRESS.get());
            })
            .build());

    /** Ammunition and crafting materials. */
    public static final RegistryHolder<CreativeModeTab> AMMUNITION = Registrar.register(Registries.CREATIVE_MODE_TAB, "ammunition", () -> Services.PLATFORM
            .creativeTabBuilder(WEAPONS.key())
            .title(Component.translatable("itemGroup.remnants_ballistics.ammunition"))
            .icon(() -> new ItemStack(ModItems.ammo(AmmoType.RIFLE_556)))
            .displayItems((params, output) -> {
                // Rounds appear in AmmoType declaration order because ModItems stores them in an
                // EnumMap; the materials, repair kit and blueprints follow in the fixed order
                // below.
                ModItems.ammo().forEach(a -> output.accept(a.get()));
                output.accept(ModItems.BRASS_INGOT.get());
                output.accept(ModItems.STEEL_INGOT.get());
                output.accept(ModItems.CASING.get());
                output.accept(ModItems.SHOTGUN_HULL.get());
                output.accept(ModItems.POLYMER_SHEET.get());
                output.accept(ModItems.GUN_PARTS.get());
                output.accept(ModItems.PRECISION_PARTS.get());
                output.accept(ModItems.REMNANT_ALLOY.get());
                output.accept(ModItems.VOID_CORE.get());
                output.accept(ModItems.REPAIR_KIT.get());
                output.accept(ModItems.BLUEPRINT_ADVANCED.get());
                output.accept(ModItems.BLUEPRINT_PROTOTYPE.get());
            })
            .build());

    /** Attachment items. */
    public static final RegistryHolder<CreativeModeTab> ATTACHMENTS = Registrar.register(Registries.CREATIVE_MODE_TAB, "attachments", () -> Services.PLATFORM
            .creativeTabBuilder(AMMUNITION.key())
            .title(Component.translatable("itemGroup.remnants_ballistics.attachments"))
            .icon(() -> new ItemStack(ModItems.attachment("holo_reflex")))
            .displayItems((params, output) -> ModItems.attachments().forEach(
                    a -> output.accept(a.get())))
            .build());

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModCreativeTabs() {}

    /**
     * Calling this loads the class, which runs the static field initializers and with them the
     * three Registrar.register calls. The AMMUNITION and ATTACHMENTS builders read the keys of the
     * tabs declared above them.
     */
    static void init() {}
}
