package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** The mod creative tabs. */
public final class ModCreativeTabs {

    /** Weapons and the crafting blocks. */
    public static final RegistryHolder<class_1761> WEAPONS = Registrar.register(class_7924.field_44688, "weapons", () -> Services.PLATFORM
            .creativeTabBuilder(
                    class_5321.method_29179(class_7924.field_44688,
                            class_2960.method_60656("combat")))
            .method_47321(class_2561.method_43471("itemGroup.remnants_ballistics.weapons"))
            .method_47320(() -> new class_1799(ModItems.gun("arx_16")))
            .method_47317((params, output) -> {
                // Each gun is added as the stack GunData.loaded gives. The order is the one
                // Weapons.all() returned, which GUNS keeps as a LinkedHashMap.
                for (RegistryHolder<GunItem> gun : ModItems.guns()) {
                    output.method_45420(GunData.loaded(gun.get()));
                }
                // The two crafting blocks come after every gun.
                output.method_45421((class_1935) ModItems.GUNSMITH_WORKBENCH.get());
                output.method_45421((class_1935) ModItems.AMMO_PRESS.get());
            })
            .method_47324());

    /** Ammunition and crafting materials. */
    public static final RegistryHolder<class_1761> AMMUNITION = Registrar.register(class_7924.field_44688, "ammunition", () -> Services.PLATFORM
            .creativeTabBuilder(WEAPONS.key())
            .method_47321(class_2561.method_43471("itemGroup.remnants_ballistics.ammunition"))
            .method_47320(() -> new class_1799(ModItems.ammo(AmmoType.RIFLE_556)))
            .method_47317((params, output) -> {
                // AMMO is an EnumMap, so rounds appear in AmmoType declaration order, followed by
                // the materials in the order written here.
                ModItems.ammo().forEach(a -> output.method_45421(a.get()));
                output.method_45421(ModItems.BRASS_INGOT.get());
                output.method_45421(ModItems.STEEL_INGOT.get());
                output.method_45421(ModItems.CASING.get());
                output.method_45421(ModItems.SHOTGUN_HULL.get());
                output.method_45421(ModItems.POLYMER_SHEET.get());
                output.method_45421(ModItems.GUN_PARTS.get());
                output.method_45421(ModItems.PRECISION_PARTS.get());
                output.method_45421(ModItems.REMNANT_ALLOY.get());
                output.method_45421(ModItems.VOID_CORE.get());
                output.method_45421(ModItems.REPAIR_KIT.get());
                output.method_45421(ModItems.BLUEPRINT_ADVANCED.get());
                output.method_45421(ModItems.BLUEPRINT_PROTOTYPE.get());
            })
            .method_47324());

    /** Attachment items. */
    public static final RegistryHolder<class_1761> ATTACHMENTS = Registrar.register(class_7924.field_44688, "attachments", () -> Services.PLATFORM
            .creativeTabBuilder(AMMUNITION.key())
            .method_47321(class_2561.method_43471("itemGroup.remnants_ballistics.attachments"))
            .method_47320(() -> new class_1799(ModItems.attachment("holo_reflex")))
            .method_47317((params, output) -> ModItems.attachments().forEach(
                    a -> output.method_45421(a.get())))
            .method_47324());

    private ModCreativeTabs() {}

    /**
     * Empty on purpose. Calling it loads the class and registers the three tabs in field order.
     * AMMUNITION names WEAPONS as its parent and ATTACHMENTS names AMMUNITION, so the tabs follow
     * one another after the vanilla combat tab.
     */
    static void init() {}
}
