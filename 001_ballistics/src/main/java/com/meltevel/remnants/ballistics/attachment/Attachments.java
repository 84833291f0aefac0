/*
 * Builds the fixed catalogue of attachment definitions while the class initialises. Each public
 * constant is made with the AttachmentDefinition builder and passed through add, which records it
 * in one insertion-ordered map keyed by name and returns the same object. byName looks entries up,
 * and all returns a snapshot in declaration order. Only these static initializers fill the
 * registry, so its contents and order are settled once the class has loaded, and a repeated name
 * stops it from loading at all.
 */
package com.meltevel.remnants.ballistics.attachment;

import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.StatModifier;
import com.meltevel.remnants.ballistics.weapon.WeaponCategory;
import com.meltevel.remnants.ballistics.weapon.WeaponRarity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Built-in {@link AttachmentDefinition}s, registered by name in declaration order. */
public final class Attachments {
    /**
     * Private so the class is only a holder of static constants and lookups.
     */
    private Attachments() {}

    /**
     * Must stay declared above every constant, because static initializers run in textual order. A
     * constant placed before this field would call add while the map is still null, and class
     * loading would fail with a NullPointerException. LinkedHashMap keeps insertion order, which
     * is the order all reports.
     */
    private static final Map<String, AttachmentDefinition> BY_NAME = new LinkedHashMap<>();

    /**
     * Returns its argument so each constant can be registered and assigned in one expression.
     */
    private static AttachmentDefinition add(AttachmentDefinition def) {
        // putIfAbsent keeps the first definition and returns it, so a non-null result means the
        // name is already taken. The throw happens during static initialization, so a duplicate
        // makes the whole class fail to load instead of silently replacing an entry.
        if (BY_NAME.putIfAbsent(def.name(), def) != null) {
            throw new IllegalStateException("Duplicate attachment " + def.name());
        }
        return def;
    }

    public static List<AttachmentDefinition> all() {
        // List.copyOf gives an unmodifiable snapshot in declaration order, so callers cannot alter
        // the registry through it.
        return List.copyOf(BY_NAME.values());
    }

    public static AttachmentDefinition byName(String name) {
        // Returns null, not an exception, for a name that was never registered; GunAttachments.get
        // turns that null into an empty Optional.
        return BY_NAME.get(name);
    }

    // ---- Optics ----
    public static final AttachmentDefinition HOLO_REFLEX = add(AttachmentDefinition.builder("holo_reflex", AttachmentSlot.OPTIC)
            .optic(OpticType.REFLEX, 1.35f)
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.05f))
            .mod(StatModifier.percent(Stat.ADS_SPREAD, -0.05f))
            .except(WeaponCategory.SNIPER)
            .rarity(WeaponRarity.COMMON).build());

    /**
     * Each mod value is the signed fraction handed to StatModifier.percent. Here it is 0.08f on
     * ADS_TIME against HOLO_REFLEX's 0.05f, and -0.12f on ADS_SPREAD against -0.05f, paired with a
     * larger optic value of 1.6f against 1.35f. Its category rule is a positive only list of four,
     * where HOLO_REFLEX uses except.
     */
    public static final AttachmentDefinition TRIPOINT_HOLO = add(AttachmentDefinition.builder("tripoint_holo", AttachmentSlot.OPTIC)
            .optic(OpticType.REFLEX, 1.6f)
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.08f))
            .mod(StatModifier.percent(Stat.ADS_SPREAD, -0.12f))
            .only(WeaponCategory.SMG, WeaponCategory.RIFLE, WeaponCategory.SHOTGUN, WeaponCategory.LMG)
            .rarity(WeaponRarity.UNCOMMON).build());

    /**
     * Carries four modifiers, adding SWAY and ADS_MOVE_SPEED to the two that the reflex optics
     * use, with the SCOPE optic type at 4.0f.
     */
    public static final AttachmentDefinition RANGER_SCOPE = add(AttachmentDefinition.builder("ranger_scope", AttachmentSlot.OPTIC)
            .optic(OpticType.SCOPE, 4.0f)
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.25f))
            .mod(StatModifier.percent(Stat.ADS_SPREAD, -0.20f))
            .mod(StatModifier.percent(Stat.SWAY, 0.10f))
            .mod(StatModifier.percent(Stat.ADS_MOVE_SPEED, -0.05f))
            .only(WeaponCategory.RIFLE, WeaponCategory.LMG, WeaponCategory.SNIPER)
            .rarity(WeaponRarity.RARE).build());

    /**
     * Has no ADS_SPREAD modifier, unlike RANGER_SCOPE. It doubles that scope's optic value to 8.0f
     * and narrows the allowed categories to RIFLE and SNIPER.
     */
    public static final AttachmentDefinition LONGEYE_SCOPE = add(AttachmentDefinition.builder("longeye_scope", AttachmentSlot.OPTIC)
            .optic(OpticType.SCOPE, 8.0f)
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.40f))
            .mod(StatModifier.percent(Stat.SWAY, 0.20f))
            .mod(StatModifier.percent(Stat.ADS_MOVE_SPEED, -0.10f))
            .only(WeaponCategory.RIFLE, WeaponCategory.SNIPER)
            .rarity(WeaponRarity.EPIC).build());

    // ---- Muzzle ----
    public static final AttachmentDefinition SUPPRESSOR = add(AttachmentDefinition.builder("suppressor", AttachmentSlot.MUZZLE)
            .suppressed()
            .mod(StatModifier.percent(Stat.LOUDNESS, -0.75f))
            .mod(StatModifier.percent(Stat.DAMAGE, -0.05f))
            .mod(StatModifier.percent(Stat.FALLOFF_END, -0.10f))
            .mod(StatModifier.percent(Stat.MUZZLE_VELOCITY, -0.10f))
            .except(WeaponCategory.SHOTGUN, WeaponCategory.EXPERIMENTAL)
            .rarity(WeaponRarity.RARE).build());

    /**
     * Has no suppressed() flag. Its LOUDNESS fraction is positive (0.10f), where SUPPRESSOR's is
     * -0.75f, and it excludes the same two categories as SUPPRESSOR.
     */
    public static final AttachmentDefinition COMPENSATOR = add(AttachmentDefinition.builder("compensator", AttachmentSlot.MUZZLE)
            .mod(StatModifier.percent(Stat.RECOIL_HORIZONTAL, -0.30f))
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, -0.05f))
            .mod(StatModifier.percent(Stat.LOUDNESS, 0.10f))
            .except(WeaponCategory.SHOTGUN, WeaponCategory.EXPERIMENTAL)
            .rarity(WeaponRarity.UNCOMMON).build());

    /**
     * Excludes PISTOL and EXPERIMENTAL, a different set from COMPENSATOR, which excludes SHOTGUN
     * instead of PISTOL.
     */
    public static final AttachmentDefinition MUZZLE_BRAKE = add(AttachmentDefinition.builder("muzzle_brake", AttachmentSlot.MUZZLE)
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, -0.20f))
            .mod(StatModifier.percent(Stat.KICK, -0.20f))
            .mod(StatModifier.percent(Stat.LOUDNESS, 0.20f))
            .mod(StatModifier.percent(Stat.HIP_SPREAD, 0.05f))
            .except(WeaponCategory.PISTOL, WeaponCategory.EXPERIMENTAL)
            .rarity(WeaponRarity.UNCOMMON).build());

    /**
     * The only muzzle entry that calls hidesFlash(). It excludes just EXPERIMENTAL, so shotguns
     * and pistols may take it.
     */
    public static final AttachmentDefinition FLASH_HIDER = add(AttachmentDefinition.builder("flash_hider", AttachmentSlot.MUZZLE)
            .hidesFlash()
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, -0.05f))
            .except(WeaponCategory.EXPERIMENTAL)
            .rarity(WeaponRarity.COMMON).build());

    /**
     * Limited to SHOTGUN alone, with the same -0.35f fraction on both HIP_SPREAD and ADS_SPREAD.
     */
    public static final AttachmentDefinition SHOTGUN_CHOKE = add(AttachmentDefinition.builder("shotgun_choke", AttachmentSlot.MUZZLE)
            .mod(StatModifier.percent(Stat.HIP_SPREAD, -0.35f))
            .mod(StatModifier.percent(Stat.ADS_SPREAD, -0.35f))
            .mod(StatModifier.percent(Stat.FALLOFF_END, 0.20f))
            .only(WeaponCategory.SHOTGUN)
            .rarity(WeaponRarity.UNCOMMON).build());

    // ---- Underbarrel ----
    public static final AttachmentDefinition VERTICAL_GRIP = add(AttachmentDefinition.builder("vertical_grip", AttachmentSlot.UNDERBARREL)
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, -0.15f))
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.05f))
            .rarity(WeaponRarity.COMMON).build());

    /**
     * Like the other two underbarrel entries, it calls neither only nor except. Its ADS_TIME
     * fraction is negative (-0.15f), where VERTICAL_GRIP's is positive.
     */
    public static final AttachmentDefinition ANGLED_GRIP = add(AttachmentDefinition.builder("angled_grip", AttachmentSlot.UNDERBARREL)
            .mod(StatModifier.percent(Stat.ADS_TIME, -0.15f))
            .mod(StatModifier.percent(Stat.RECOIL_HORIZONTAL, -0.10f))
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, 0.05f))
            .rarity(WeaponRarity.UNCOMMON).build());

    /**
     * Lowers HIP_SPREAD and MOVE_SPREAD by -0.15f each but raises ADS_SPREAD by 0.10f.
     */
    public static final AttachmentDefinition STUBBY_GRIP = add(AttachmentDefinition.builder("stubby_grip", AttachmentSlot.UNDERBARREL)
            .mod(StatModifier.percent(Stat.HIP_SPREAD, -0.15f))
            .mod(StatModifier.percent(Stat.MOVE_SPREAD, -0.15f))
            .mod(StatModifier.percent(Stat.ADS_SPREAD, 0.10f))
            .rarity(WeaponRarity.UNCOMMON).build());

    // ---- Magazine ----
    public static final AttachmentDefinition EXTENDED_MAG = add(AttachmentDefinition.builder("extended_mag", AttachmentSlot.MAGAZINE)
            .magazineFed()
            .mod(StatModifier.percent(Stat.MAGAZINE, 0.50f))
            .mod(StatModifier.percent(Stat.RELOAD_TIME, 0.15f))
            .mod(StatModifier.percent(Stat.EMPTY_RELOAD_TIME, 0.15f))
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.05f))
            .rarity(WeaponRarity.UNCOMMON).build());

    /**
     * Doubles EXTENDED_MAG's MAGAZINE fraction (1.00f against 0.50f) and raises both reload
     * fractions from 0.15f to 0.35f. Unlike the other two magazines, it is limited by only to
     * three categories.
     */
    public static final AttachmentDefinition DRUM_MAG = add(AttachmentDefinition.builder("drum_mag", AttachmentSlot.MAGAZINE)
            .magazineFed()
            .mod(StatModifier.percent(Stat.MAGAZINE, 1.00f))
            .mod(StatModifier.percent(Stat.RELOAD_TIME, 0.35f))
            .mod(StatModifier.percent(Stat.EMPTY_RELOAD_TIME, 0.35f))
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.10f))
            .mod(StatModifier.percent(Stat.MOVE_SPEED, -0.03f))
            .only(WeaponCategory.SMG, WeaponCategory.RIFLE, WeaponCategory.SHOTGUN)
            .rarity(WeaponRarity.RARE).build());

    /**
     * Like the other magazine entries, it is marked magazineFed(). It is the one whose reload
     * fractions are negative, with a -0.10f MAGAZINE fraction.
     */
    public static final AttachmentDefinition QUICK_MAG = add(AttachmentDefinition.builder("quick_mag", AttachmentSlot.MAGAZINE)
            .magazineFed()
            .mod(StatModifier.percent(Stat.RELOAD_TIME, -0.25f))
            .mod(StatModifier.percent(Stat.EMPTY_RELOAD_TIME, -0.25f))
            .mod(StatModifier.percent(Stat.MAGAZINE, -0.10f))
            .rarity(WeaponRarity.UNCOMMON).build());

    // ---- Stock ----
    public static final AttachmentDefinition TACTICAL_STOCK = add(AttachmentDefinition.builder("tactical_stock", AttachmentSlot.STOCK)
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, -0.10f))
            .mod(StatModifier.percent(Stat.SWAY, -0.25f))
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.05f))
            .except(WeaponCategory.PISTOL)
            .rarity(WeaponRarity.COMMON).build());

    /**
     * All three stocks exclude PISTOL. This one trades a -0.15f ADS_TIME and a 0.03f MOVE_SPEED
     * for a positive RECOIL_VERTICAL fraction.
     */
    public static final AttachmentDefinition LIGHT_STOCK = add(AttachmentDefinition.builder("light_stock", AttachmentSlot.STOCK)
            .mod(StatModifier.percent(Stat.ADS_TIME, -0.15f))
            .mod(StatModifier.percent(Stat.MOVE_SPEED, 0.03f))
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, 0.05f))
            .except(WeaponCategory.PISTOL)
            .rarity(WeaponRarity.UNCOMMON).build());

    /**
     * Carries the largest stock recoil fractions (-0.20f vertical, -0.15f horizontal), offset by
     * 0.12f on ADS_TIME and -0.02f on MOVE_SPEED.
     */
    public static final AttachmentDefinition HEAVY_STOCK = add(AttachmentDefinition.builder("heavy_stock", AttachmentSlot.STOCK)
            .mod(StatModifier.percent(Stat.RECOIL_VERTICAL, -0.20f))
            .mod(StatModifier.percent(Stat.RECOIL_HORIZONTAL, -0.15f))
            .mod(StatModifier.percent(Stat.ADS_TIME, 0.12f))
            .mod(StatModifier.percent(Stat.MOVE_SPEED, -0.02f))
            .except(WeaponCategory.PISTOL)
            .rarity(WeaponRarity.RARE).build());

    // ---- Skins ----
    public static final AttachmentDefinition SKIN_DESERT = add(AttachmentDefinition.builder("skin_desert", AttachmentSlot.SKIN)
            .skin("desert").rarity(WeaponRarity.UNCOMMON).build());
    /**
     * Skin entries set only a skin key and a rarity, with no modifiers and no category rule.
     */
    public static final AttachmentDefinition SKIN_ARCTIC = add(AttachmentDefinition.builder("skin_arctic", AttachmentSlot.SKIN)
            .skin("arctic").rarity(WeaponRarity.UNCOMMON).build());
    public static final AttachmentDefinition SKIN_CRIMSON = add(AttachmentDefinition.builder("skin_crimson", AttachmentSlot.SKIN)
            .skin("crimson").rarity(WeaponRarity.RARE).build());
    public static final AttachmentDefinition SKIN_GILDED = add(AttachmentDefinition.builder("skin_gilded", AttachmentSlot.SKIN)
            .skin("gilded").rarity(WeaponRarity.LEGENDARY).build());
    /**
     * Declared after SKIN_GILDED, so all lists skins in declaration order, not ordered by rarity.
     */
    public static final AttachmentDefinition SKIN_VOID = add(AttachmentDefinition.builder("skin_void", AttachmentSlot.SKIN)
            .skin("void").rarity(WeaponRarity.EPIC).build());
}
