/*
 * Registers every item of the mod and keeps lookup tables for the ones built from catalogs. The
 * static block walks the Weapons, AmmoType and Attachments catalogs, registers one item per entry
 * and files its holder by name or type. The fixed materials, repair kit, blueprints and block
 * items follow as fields. Callers reach catalog items through gun, ammo and attachment, or iterate
 * them through guns, ammo and attachments, which return read-only views of the maps.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.ammo.AmmoItem;
import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentItem;
import com.meltevel.remnants.ballistics.attachment.Attachments;
import com.meltevel.remnants.ballistics.weapon.BlueprintItem;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.RepairKitItem;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;

/**
 * All items, guns and ammunition. Guns, ammunition and attachments come from the {@link Weapons},
 * {@link AmmoType} and {@link Attachments} catalogs.
 */
public final class ModItems {

    /** Guns indexed by weapon name. */
    private static final Map<String, RegistryHolder<GunItem>> GUNS = new LinkedHashMap<>();

    /** Ammunition indexed by round type. */
    private static final Map<AmmoType, RegistryHolder<AmmoItem>> AMMO = new EnumMap<>(
            AmmoType.class);

    /** Attachment items indexed by attachment name. */
    private static final Map<String, RegistryHolder<AttachmentItem>> ATTACHMENTS = new LinkedHashMap<>();

    static {
        // Static code runs in source order, so the three maps declared above already exist here,
        // and the catalog items register before the plain items below. A repeated weapon name
        // would replace the earlier map entry.
        for (WeaponDefinition def : Weapons.all()) {
            // The supplier captures def and builds the GunItem only when it is called.
            GUNS.put(def.name(), register(def.name(), () -> new GunItem(GunItem.properties(def), def)));
        }
        for (AmmoType type : AmmoType.values()) {
            // Each round's stack limit comes from its type; every AmmoType value gets an entry, so
            // ammo(type) finds a holder for any type.
            AMMO.put(type, register(type.itemName(),
                    () -> new AmmoItem(new Item.Properties().stacksTo(type.stackSize()), type)));
        }
        for (AttachmentDefinition def : Attachments.all()) {
            // Attachments never stack, and each takes its vanilla rarity from its definition's
            // rarity.
            ATTACHMENTS.put(def.name(), register(def.name(),
                    () -> new AttachmentItem(new Item.Properties().stacksTo(1)
                            .rarity(def.rarity().vanilla()), def)));
        }
    }

    public static final RegistryHolder<Item> BRASS_INGOT = simple("brass_ingot",
            new Item.Properties());
    public static final RegistryHolder<Item> STEEL_INGOT = simple("steel_ingot",
            new Item.Properties());
    public static final RegistryHolder<Item> CASING = simple("casing",
            new Item.Properties());
    public static final RegistryHolder<Item> SHOTGUN_HULL = simple("shotgun_hull",
            new Item.Properties());
    public static final RegistryHolder<Item> POLYMER_SHEET = simple("polymer_sheet",
            new Item.Properties());
    public static final RegistryHolder<Item> GUN_PARTS = simple("gun_parts",
            new Item.Properties());
    public static final RegistryHolder<Item> PRECISION_PARTS = simple("precision_parts",
            new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final RegistryHolder<Item> REMNANT_ALLOY = simple("remnant_alloy",
            new Item.Properties().rarity(Rarity.RARE));
    public static final RegistryHolder<Item> VOID_CORE = simple("void_core",
            new Item.Properties().rarity(Rarity.EPIC));

    public static final RegistryHolder<RepairKitItem> REPAIR_KIT = register("repair_kit",
            () -> new RepairKitItem(new Item.Properties().stacksTo(16)));

    public static final RegistryHolder<BlueprintItem> BLUEPRINT_ADVANCED = register(
            "blueprint_advanced",
            () -> new BlueprintItem(new Item.Properties().stacksTo(1)
                    .rarity(Rarity.RARE), 3));
    public static final RegistryHolder<BlueprintItem> BLUEPRINT_PROTOTYPE = register(
            "blueprint_prototype",
            () -> new BlueprintItem(new Item.Properties().stacksTo(1)
                    .rarity(Rarity.EPIC), 4));

    public static final RegistryHolder<BlockItem> GUNSMITH_WORKBENCH = blockItem(
            "gunsmith_workbench", ModBlocks.GUNSMITH_WORKBENCH);
    public static final RegistryHolder<BlockItem> AMMO_PRESS = blockItem("ammo_press",
            ModBlocks.AMMO_PRESS);

    private ModItems() {}

    static void init() {}

    private static <T extends Item> RegistryHolder<T> register(String name,
            Supplier<T> factory) {
        return Registrar.register(Registries.ITEM, name, factory);
    }

    private static RegistryHolder<Item> simple(String name, Item.Properties properties) {
        // The Properties object passed in is captured and used when the supplier builds the item.
        return register(name, () -> new Item(properties));
    }

    private static RegistryHolder<BlockItem> blockItem(String name,
            Supplier<? extends Block> block) {
        // block.get() runs inside the factory, so the block is looked up when the item is built
        // rather than when this field initializes.
        return register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /** The item a weapon resolves to. */
    public static GunItem gun(String name) {
        // An unknown name finds no holder and throws NullPointerException here; otherwise get()
        // returns the registered item.
        return GUNS.get(name)
                .get();
    }

    /**
     * Looks up by the definition's name, the same key the static block used.
     */
    public static GunItem gun(WeaponDefinition def) {
        return gun(def.name());
    }

    /** The item a round type resolves to. */
    public static AmmoItem ammo(AmmoType type) {
        return AMMO.get(type)
                .get();
    }

    /** The item an attachment resolves to by name, or null when there is none. */
    public static AttachmentItem attachment(String name) {
        RegistryHolder<AttachmentItem> item = ATTACHMENTS.get(name);
        // Unlike gun and ammo, a missing name returns null instead of throwing.
        return item == null ? null : item.get();
    }

    public static Collection<RegistryHolder<GunItem>> guns() {
        // The views stay backed by the maps, so they list items in insertion order and cannot be
        // changed through them.
        return Collections.unmodifiableCollection(GUNS.values());
    }

    public static Collection<RegistryHolder<AmmoItem>> ammo() {
        return Collections.unmodifiableCollection(AMMO.values());
    }

    public static Collection<RegistryHolder<AttachmentItem>> attachments() {
        return Collections.unmodifiableCollection(ATTACHMENTS.values());
    }
}
