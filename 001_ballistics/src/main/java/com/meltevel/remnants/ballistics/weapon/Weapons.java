/*
 * Holds a fixed catalog of weapon definitions, built with WeaponDefinition's builder and
 * registered into one insertion-ordered map as each static constant initializes. Every public
 * constant goes through add, which rejects a second definition with the same name, so the map
 * holds one entry per name in the order the constants appear in the source. The lookup methods all
 * read that one map: by name, by position through linear scans, as a copied list, or as a
 * read-only view. validate takes an attachment lookup from the caller and checks each weapon's
 * default attachments against it, throwing on the first mismatch.
 */
package com.meltevel.remnants.ballistics.weapon;

import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.OpticType;
import com.meltevel.remnants.ballistics.core.Stat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The full weapon catalog: pistols, SMGs, rifles, shotguns, snipers, LMGs and the
 * experimental line. Each entry is a {@link WeaponDefinition}, kept in registration order.
 */
public final class Weapons {

    /**
     * Static fields initialize in textual order, so this map must stay declared above every
     * constant; if it were moved below them, add would run against a null map during class
     * initialization. LinkedHashMap keeps insertion order, and that order is what indexOf,
     * byIndex, all and asMap expose.
     */
    private static final Map<String, WeaponDefinition> BY_NAME = new LinkedHashMap<>();

    /**
     * No instances are created; all state lives in the static map and the constants.
     */
    private Weapons() {}

    /**
     * Registers a definition and returns it, so each constant can be declared and registered in a
     * single expression.
     */
    private static WeaponDefinition add(WeaponDefinition def) {
        // putIfAbsent returns the existing value when the name is already taken, and the first
        // registration is kept. The exception is thrown inside static initialization, so the JVM
        // reports it as an ExceptionInInitializerError and the Weapons class cannot be used
        // afterwards.
        if (BY_NAME.putIfAbsent(def.name(), def) != null) {
            throw new IllegalStateException("Duplicate weapon " + def.name());
        }
        return def;
    }

    /**
     * List.copyOf returns an immutable snapshot, so weapons registered later do not appear in a
     * list that was already returned, and callers cannot change the catalog through it.
     */
    public static List<WeaponDefinition> all() {
        return List.copyOf(BY_NAME.values());
    }

    /**
     * Matches the exact registered name, such as "raven_ak". It returns null for any name that is
     * not registered, so callers must handle a missing weapon themselves.
     */
    public static WeaponDefinition byName(String name) {
        return BY_NAME.get(name);
    }

    /** Position of a weapon in registration order, or -1 if it is not registered. */
    public static int indexOf(WeaponDefinition def) {
        // Walks the map in registration order and counts positions. This costs time linear in the
        // catalog size on each call.
        int i = 0;
        for (WeaponDefinition d : BY_NAME.values()) {
            // Compares by reference, not equals, so only the registered instance is found. For
            // example, R9_SIDEARM gives 0 and IRONFANG_50 gives 1.
            if (d == def) return i;
            i++;
        }
        return -1;
    }

    /**
     * Inverse of indexOf: byIndex(indexOf(d)) returns d for any registered d.
     */
    public static WeaponDefinition byIndex(int index) {
        // Negative or too-large indexes return null instead of throwing. With the sixteen
        // constants below, valid indexes are 0 to 15.
        if (index < 0 || index >= BY_NAME.size()) return null;
        int i = 0;
        for (WeaponDefinition d : BY_NAME.values()) {
            // The post-increment compares the old count first, so index 2 matches the third entry,
            // WARDEN_357.
            if (i++ == index) return d;
        }
        return null;
    }

    /**
     * Returns a read-only view, not a copy, so it reflects the live map, while put or remove on it
     * throws UnsupportedOperationException.
     */
    public static Map<String, WeaponDefinition> asMap() {
        return Collections.unmodifiableMap(BY_NAME);
    }

    /** Validates cross-references against the attachment catalog. */
    public static void validate(Function<String, com.meltevel.remnants.ballistics.attachment.AttachmentDefinition> attachments) {
        // Accessing this method first initializes the class, so every constant below is already
        // registered before the loop runs.
        for (WeaponDefinition def : BY_NAME.values()) {
            for (Map.Entry<com.meltevel.remnants.ballistics.attachment.AttachmentSlot, String> e : def.defaultAttachments().entrySet()) {
                // Looks up each default attachment by the name the weapon stores, using the lookup
                // the caller supplies.
                var att = attachments.apply(e.getValue());
                // A default fails if its name is unknown, if the attachment belongs to a different
                // slot than the key it was stored under, or if the attachment rejects this weapon.
                // Only the first failure is reported, and the check stops there.
                if (att == null || att.slot() != e.getKey() || !att.isCompatibleWith(def)) {
                    throw new IllegalStateException("Weapon " + def.name() + " has invalid default attachment " + e.getValue());
                }
            }
        }
    }

    // --- general purpose ---
    public static final WeaponDefinition R9_SIDEARM = add(WeaponDefinition.builder("r9_sidearm", WeaponCategory.PISTOL, AmmoType.PISTOL_9MM)
            .damage(5).rpm(420).magazine(15).reload(28, 36).falloff(16, 48, 0.55F, 96)
            .spread(2.2F, 0.35F, 1.2F).bloom(0.5F, 3.0F, 14).recoil(1.6F, 0.6F, 1.2F)
            .handling(4, 1.15F, 1.0F, 0.85F).ballistics(360, 0, 0.4F).stat(Stat.LOUDNESS, 56).stat(Stat.SWAY, 0.8F)
            .modes(FireMode.SEMI).sound(SoundProfile.PISTOL).rarity(WeaponRarity.COMMON).durability(1200).tier(1)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.MAGAZINE).build());

    /**
     * Because registration follows source order, this constant sits at index 1. Inserting or
     * moving a constant above it shifts every later index that byIndex and indexOf report.
     */
    public static final WeaponDefinition IRONFANG_50 = add(WeaponDefinition.builder("ironfang_50", WeaponCategory.PISTOL, AmmoType.MAGNUM)
            .damage(11).rpm(160).magazine(7).reload(34, 42).falloff(20, 56, 0.6F, 112)
            .spread(3.0F, 0.4F, 1.6F).bloom(1.4F, 5.0F, 10).recoil(5.5F, 1.6F, 3.2F)
            .handling(5, 1.2F, 0.98F, 0.82F).ballistics(420, 0, 1.0F).stat(Stat.HEADSHOT, 1.1F).stat(Stat.LOUDNESS, 80).stat(Stat.SWAY, 1.1F)
            .modes(FireMode.SEMI).sound(SoundProfile.MAGNUM).rarity(WeaponRarity.RARE).durability(900).tier(3)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.MAGAZINE).build());

    /**
     * Of the pistols, only this entry calls singleLoad and limits its slots to OPTIC alone.
     */
    public static final WeaponDefinition WARDEN_357 = add(WeaponDefinition.builder("warden_357", WeaponCategory.PISTOL, AmmoType.MAGNUM)
            .damage(9).rpm(200).magazine(6).reload(10, 18).singleLoad().falloff(22, 60, 0.6F, 112)
            .spread(2.6F, 0.3F, 1.4F).bloom(1.0F, 4.0F, 11).recoil(4.2F, 1.0F, 2.6F)
            .handling(5, 1.2F, 1.0F, 0.85F).ballistics(400, 0, 0.8F).stat(Stat.LOUDNESS, 72)
            .modes(FireMode.SEMI).sound(SoundProfile.REVOLVER).rarity(WeaponRarity.UNCOMMON).durability(1400).tier(2)
            .slots(AttachmentSlot.OPTIC).build());

    /**
     * The first SMG, which lists five attachment slots, as ARX_16, RAVEN_AK, MANTIS_BR,
     * BREACHER_12 and LONGSHOT_50 also do.
     */
    public static final WeaponDefinition VIPER_9 = add(WeaponDefinition.builder("viper_9", WeaponCategory.SMG, AmmoType.PISTOL_9MM)
            .damage(3.8F).rpm(900).magazine(30).reload(32, 40).falloff(12, 36, 0.45F, 72)
            .spread(2.8F, 0.9F, 0.8F).bloom(0.25F, 3.5F, 16).recoil(0.9F, 0.7F, 0.8F)
            .handling(4, 1.15F, 1.0F, 0.85F).ballistics(330, 0, 0.3F).stat(Stat.LOUDNESS, 56)
            .modes(FireMode.AUTO, FireMode.SEMI).sound(SoundProfile.SMG).rarity(WeaponRarity.UNCOMMON).durability(2400).tier(2)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.MAGAZINE, AttachmentSlot.STOCK).build());

    /**
     * burst(3, 4) appears together with FireMode.BURST here and on MANTIS_BR. No other entry in
     * this catalog uses either one.
     */
    public static final WeaponDefinition SPECTRE_PDW = add(WeaponDefinition.builder("spectre_pdw", WeaponCategory.SMG, AmmoType.PDW_57)
            .damage(4.2F).rpm(800).magazine(40).reload(36, 44).falloff(16, 44, 0.5F, 80)
            .spread(2.4F, 0.6F, 0.7F).bloom(0.2F, 2.8F, 18).recoil(0.75F, 0.45F, 0.7F)
            .handling(4, 1.2F, 1.0F, 0.86F).ballistics(450, 0, 0.7F).stat(Stat.LOUDNESS, 52)
            .modes(FireMode.AUTO, FireMode.BURST, FireMode.SEMI).burst(3, 4).sound(SoundProfile.PDW).rarity(WeaponRarity.RARE).durability(2600).tier(3)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.MAGAZINE, AttachmentSlot.STOCK).build());

    /**
     * ARX_16 and MANTIS_BR share AmmoType.RIFLE_556 with TITAN_56 but set their own damage, rate
     * and falloff values, so ammo type does not fix these stats.
     */
    public static final WeaponDefinition ARX_16 = add(WeaponDefinition.builder("arx_16", WeaponCategory.RIFLE, AmmoType.RIFLE_556)
            .damage(5.5F).rpm(720).magazine(30).reload(40, 50).falloff(28, 80, 0.6F, 160)
            .spread(3.2F, 0.25F, 1.8F).bloom(0.3F, 3.5F, 14).recoil(1.3F, 0.55F, 1.0F)
            .handling(6, 1.3F, 0.95F, 0.8F).ballistics(600, 9.8F, 0.8F).stat(Stat.LOUDNESS, 80)
            .modes(FireMode.AUTO, FireMode.SEMI).sound(SoundProfile.RIFLE).rarity(WeaponRarity.UNCOMMON).durability(3000).tier(2)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.MAGAZINE, AttachmentSlot.STOCK).build());

    public static final WeaponDefinition RAVEN_AK = add(WeaponDefinition.builder("raven_ak", WeaponCategory.RIFLE, AmmoType.RIFLE_762)
            .damage(6.8F).rpm(600).magazine(30).reload(44, 54).falloff(26, 76, 0.6F, 160)
            .spread(3.5F, 0.35F, 2.0F).bloom(0.4F, 4.2F, 12).recoil(2.0F, 0.9F, 1.4F)
            .handling(7, 1.3F, 0.94F, 0.78F).ballistics(560, 9.8F, 1.2F).stat(Stat.LOUDNESS, 88)
            .modes(FireMode.AUTO, FireMode.SEMI).sound(SoundProfile.AK).rarity(WeaponRarity.UNCOMMON).durability(3600).tier(2)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.MAGAZINE, AttachmentSlot.STOCK).build());

    /**
     * MANTIS_BR offers BURST and SEMI but no AUTO, and its burst settings differ from
     * SPECTRE_PDW's.
     */
    public static final WeaponDefinition MANTIS_BR = add(WeaponDefinition.builder("mantis_br", WeaponCategory.RIFLE, AmmoType.RIFLE_556)
            .damage(6.0F).rpm(900).magazine(24).reload(40, 50).falloff(34, 96, 0.65F, 192)
            .spread(3.0F, 0.15F, 1.6F).bloom(0.25F, 2.5F, 16).recoil(1.1F, 0.35F, 0.9F)
            .handling(6, 1.45F, 0.95F, 0.8F).ballistics(650, 9.8F, 0.9F).stat(Stat.LOUDNESS, 80)
            .modes(FireMode.BURST, FireMode.SEMI).burst(3, 6).sound(SoundProfile.BURST).rarity(WeaponRarity.RARE).durability(2800).tier(3)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.MAGAZINE, AttachmentSlot.STOCK).build());

    /**
     * The PELLETS stat is set right after damage, as on THUNDERPUMP. These two are the only
     * entries that set it.
     */
    public static final WeaponDefinition BREACHER_12 = add(WeaponDefinition.builder("breacher_12", WeaponCategory.SHOTGUN, AmmoType.SHOTGUN_12G)
            .damage(3.2F).stat(Stat.PELLETS, 9).rpm(240).magazine(8).reload(44, 52).falloff(6, 20, 0.25F, 40)
            .spread(5.5F, 4.0F, 1.0F).bloom(1.0F, 2.0F, 8).recoil(4.0F, 1.2F, 2.8F)
            .handling(6, 1.15F, 0.94F, 0.8F).ballistics(300, 0, 0.2F).stat(Stat.HEADSHOT, 0.9F).stat(Stat.LOUDNESS, 88)
            .modes(FireMode.SEMI).sound(SoundProfile.SHOTGUN).rarity(WeaponRarity.RARE).durability(1800).tier(3)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.MAGAZINE, AttachmentSlot.STOCK).build());

    /**
     * THUNDERPUMP combines singleLoad with ActionType.PUMP, and its slots call omits MAGAZINE.
     */
    public static final WeaponDefinition THUNDERPUMP = add(WeaponDefinition.builder("thunderpump", WeaponCategory.SHOTGUN, AmmoType.SHOTGUN_12G)
            .damage(3.6F).stat(Stat.PELLETS, 8).rpm(70).magazine(6).reload(9, 16).singleLoad()
            .falloff(8, 22, 0.25F, 40).spread(5.0F, 3.6F, 1.0F).bloom(0, 0, 8).recoil(5.0F, 1.4F, 3.4F)
            .handling(6, 1.15F, 0.95F, 0.8F).ballistics(300, 0, 0.2F).stat(Stat.HEADSHOT, 0.9F).stat(Stat.LOUDNESS, 96)
            .modes(FireMode.SEMI).action(ActionType.PUMP).sound(SoundProfile.PUMP).rarity(WeaponRarity.UNCOMMON).durability(2000).tier(2)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.STOCK).build());

    // --- marksman / sniper ---
    public static final WeaponDefinition GHOSTLINE_M24 = add(WeaponDefinition.builder("ghostline_m24", WeaponCategory.SNIPER, AmmoType.SNIPER_308)
            .damage(18).rpm(48).magazine(5).reload(12, 20).singleLoad().falloff(80, 200, 0.8F, 320)
            .spread(8.0F, 0.02F, 3.0F).bloom(0, 0, 10).recoil(6.0F, 1.0F, 3.0F)
            .handling(9, 1.5F, 0.92F, 0.6F).ballistics(800, 9.8F, 2.0F).stat(Stat.HEADSHOT, 1.25F).stat(Stat.LOUDNESS, 128).stat(Stat.SWAY, 1.6F)
            .modes(FireMode.SEMI).action(ActionType.BOLT).sound(SoundProfile.SNIPER).rarity(WeaponRarity.EPIC).durability(1200).tier(4)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.STOCK)
            .defaultAttachment(AttachmentSlot.OPTIC, "longeye_scope").build());

    /**
     * Names "longeye_scope" as its default optic, as GHOSTLINE_M24 does. The name is stored as a
     * plain string and is checked only when validate runs, so a typo shows up there and not when
     * this class loads.
     */
    public static final WeaponDefinition LONGSHOT_50 = add(WeaponDefinition.builder("longshot_50", WeaponCategory.SNIPER, AmmoType.HEAVY_50)
            .damage(28).rpm(36).magazine(5).reload(56, 70).falloff(120, 300, 0.85F, 400)
            .spread(10.0F, 0.02F, 3.5F).bloom(0, 0, 10).recoil(9.0F, 1.8F, 4.5F)
            .handling(12, 1.5F, 0.86F, 0.5F).ballistics(850, 9.8F, 4.0F).stat(Stat.HEADSHOT, 1.2F).stat(Stat.LOUDNESS, 160).stat(Stat.SWAY, 2.0F)
            .modes(FireMode.SEMI).action(ActionType.BOLT).sound(SoundProfile.HEAVY_SNIPER).rarity(WeaponRarity.LEGENDARY).durability(900).tier(4)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.MAGAZINE, AttachmentSlot.STOCK)
            .defaultAttachment(AttachmentSlot.OPTIC, "longeye_scope").build());

    // --- heavy / support ---
    public static final WeaponDefinition TITAN_56 = add(WeaponDefinition.builder("titan_56", WeaponCategory.LMG, AmmoType.RIFLE_556)
            .damage(5.2F).rpm(700).magazine(100).reload(90, 100).openBolt()
            .falloff(28, 80, 0.6F, 160).spread(4.5F, 0.8F, 2.5F).bloom(0.15F, 4.5F, 10).recoil(1.0F, 0.8F, 0.9F)
            .handling(10, 1.25F, 0.85F, 0.6F).ballistics(600, 9.8F, 1.0F).stat(Stat.LOUDNESS, 88)
            .modes(FireMode.AUTO).sound(SoundProfile.LMG).rarity(WeaponRarity.EPIC).durability(5000).tier(3)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.STOCK).build());

    /**
     * BULWARK_762 and TITAN_56 both call openBolt and offer only FireMode.AUTO.
     */
    public static final WeaponDefinition BULWARK_762 = add(WeaponDefinition.builder("bulwark_762", WeaponCategory.LMG, AmmoType.RIFLE_762)
            .damage(6.6F).rpm(560).magazine(75).reload(100, 110).openBolt()
            .falloff(30, 90, 0.6F, 176).spread(4.8F, 0.9F, 2.8F).bloom(0.2F, 5.0F, 10).recoil(1.4F, 1.0F, 1.2F)
            .handling(11, 1.25F, 0.83F, 0.58F).ballistics(580, 9.8F, 1.5F).stat(Stat.LOUDNESS, 96)
            .modes(FireMode.AUTO).sound(SoundProfile.HEAVY_LMG).rarity(WeaponRarity.EPIC).durability(5000).tier(4)
            .slots(AttachmentSlot.OPTIC, AttachmentSlot.MUZZLE, AttachmentSlot.UNDERBARREL, AttachmentSlot.STOCK).build());

    // --- experimental / remnant tech ---
    public static final WeaponDefinition VOIDCASTER = add(WeaponDefinition.builder("voidcaster", WeaponCategory.EXPERIMENTAL, AmmoType.ENERGY_CELL)
            .damage(8.0F).rpm(300).magazine(24).reload(40, 40).projectile().openBolt()
            .falloff(64, 96, 1.0F, 96).spread(1.5F, 0.5F, 0.6F).bloom(0.3F, 2.0F, 10).recoil(1.2F, 0.4F, 1.0F)
            .handling(6, 1.2F, 0.95F, 0.8F).ballistics(30, 0, 0.0F).stat(Stat.LOUDNESS, 48)
            .modes(FireMode.SEMI, FireMode.AUTO).action(ActionType.ENERGY).sound(SoundProfile.VOIDCASTER).rarity(WeaponRarity.EPIC).durability(1500).tier(4).build());

    /**
     * The only entry that sets CHARGE_TIME and integratedOptic. Like VOIDCASTER, it makes no slots
     * or defaultAttachment call, so it declares no attachment names for validate to check.
     */
    public static final WeaponDefinition ECLIPSE_RAILGUN = add(WeaponDefinition.builder("eclipse_railgun", WeaponCategory.EXPERIMENTAL, AmmoType.ENERGY_CELL)
            .damage(30.0F).rpm(40).magazine(6).reload(50, 50).openBolt().stat(Stat.CHARGE_TIME, 20)
            .falloff(300, 400, 1.0F, 256).spread(6.0F, 0.0F, 2.0F).bloom(0, 0, 10).recoil(7.0F, 0.5F, 4.0F)
            .handling(8, 3.0F, 0.88F, 0.6F).ballistics(2000, 0, 6.0F).stat(Stat.HEADSHOT, 1.0F).stat(Stat.LOUDNESS, 112)
            .modes(FireMode.SEMI).action(ActionType.ENERGY).integratedOptic(OpticType.SCOPE).sound(SoundProfile.RAILGUN).rarity(WeaponRarity.LEGENDARY).durability(800).tier(5).build());
}
