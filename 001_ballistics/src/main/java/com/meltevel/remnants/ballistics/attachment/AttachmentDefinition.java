/*
 * Describes one attachment as an immutable record made through the nested builder, which starts
 * from permissive defaults: every weapon category, no excluded weapons, an iron optic with zero
 * zoom, no muzzle effects and common rarity. Builder calls narrow eligibility and add modifiers,
 * then build() freezes the collections. isCompatibleWith applies the stored rules to a weapon's
 * slots, category, name, reload type and ammo, and every rule must pass.
 */
package com.meltevel.remnants.ballistics.attachment;

import com.meltevel.remnants.ballistics.core.StatModifier;
import com.meltevel.remnants.ballistics.weapon.ReloadType;
import com.meltevel.remnants.ballistics.weapon.WeaponCategory;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.WeaponRarity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Attachment definition: the slot it occupies, its stat modifiers and declarative eligibility
 * (weapon categories, excluded weapons, magazine-fed flag); compatibility with a particular weapon
 * is decided by {@link #isCompatibleWith(WeaponDefinition)}.
 */
public record AttachmentDefinition(
        String name,
        AttachmentSlot slot,
        List<StatModifier> modifiers,
        Set<WeaponCategory> categories,
        Set<String> excludedWeapons,
        boolean requiresMagazineReload,
        OpticType optic,
        float zoom,
        boolean suppressed,
        boolean hidesFlash,
        String skinTexture,
        WeaponRarity rarity) {

    /**
     * Checks run in order and the first failure rejects: the weapon must offer this slot, belong
     * to an allowed category, and not be named in the exclusion set.
     */
    public boolean isCompatibleWith(WeaponDefinition weapon) {
        if (!weapon.slots().contains(slot)) {
            return false;
        }
        if (!categories.contains(weapon.category())) {
            return false;
        }
        if (excludedWeapons.contains(weapon.name())) {
            return false;
        }
        // Unflagged attachments pass here; magazine-fed ones need a MAGAZINE reload type and ammo
        // that is not a full reload per item, so a magazine weapon fed by ENERGY_CELL is still
        // rejected. The && binds tighter than ||, so both conditions apply only to flagged
        // attachments.
        return !requiresMagazineReload
                || weapon.reloadType() == ReloadType.MAGAZINE && !weapon.ammo().fullReloadPerItem();
    }

    public static Builder builder(String name, AttachmentSlot slot) {
        return new Builder(name, slot);
    }

    public static final class Builder {
        private final String name;
        private final AttachmentSlot slot;
        private final List<StatModifier> modifiers = new ArrayList<>();
        /**
         * Starts as every category so an attachment with no restriction fits all weapons; only()
         * and except() narrow it.
         */
        private final Set<WeaponCategory> categories = EnumSet.allOf(WeaponCategory.class);
        private final Set<String> excluded = new HashSet<>();
        private boolean requiresMagazineReload;
        private OpticType optic = OpticType.IRON;
        private float zoom;
        private boolean suppressed;
        private boolean hidesFlash;
        private String skinTexture = "";
        private WeaponRarity rarity = WeaponRarity.COMMON;

        private Builder(String name, AttachmentSlot slot) {
            this.name = name;
            this.slot = slot;
        }

        public Builder mod(StatModifier modifier) {
            modifiers.add(modifier);
            return this;
        }

        /** Restrict compatibility to these categories (replaces the default "any"). */
        public Builder only(WeaponCategory first, WeaponCategory... rest) {
            // Clearing first makes only() replace the set rather than add to it, so order matters:
            // except() after only() removes from the new set, while only() after except() discards
            // the earlier removals.
            categories.clear();
            categories.add(first);
            categories.addAll(List.of(rest));
            return this;
        }

        /**
         * Removes from whatever set is current; removing a category that is already absent does
         * nothing.
         */
        public Builder except(WeaponCategory... excludedCategories) {
            List.of(excludedCategories).forEach(categories::remove);
            return this;
        }

        public Builder excludeWeapon(String weaponName) {
            excluded.add(weaponName);
            return this;
        }

        public Builder magazineFed() {
            requiresMagazineReload = true;
            return this;
        }

        /**
         * Sets type and zoom together; zoom stays 0 unless this is called, and AttachmentItem
         * shows a zoom line only when it is above 0.
         */
        public Builder optic(OpticType type, float magnification) {
            optic = type;
            zoom = magnification;
            return this;
        }

        /**
         * A suppressor also hides muzzle flash, so both flags are set; hidesFlash() alone sets
         * only the flash flag.
         */
        public Builder suppressed() {
            suppressed = true;
            hidesFlash = true;
            return this;
        }

        public Builder hidesFlash() {
            hidesFlash = true;
            return this;
        }

        public Builder skin(String texture) {
            skinTexture = texture;
            return this;
        }

        public Builder rarity(WeaponRarity r) {
            rarity = r;
            return this;
        }

        /**
         * Copies the mutable builder collections into unmodifiable ones, so later builder calls
         * cannot change a built definition; List.copyOf and Set.copyOf reject null elements.
         */
        public AttachmentDefinition build() {
            return new AttachmentDefinition(
                    name, slot, List.copyOf(modifiers), Set.copyOf(categories), Set.copyOf(excluded),
                    requiresMagazineReload, optic, zoom, suppressed, hidesFlash, skinTexture, rarity);
        }
    }
}
