package com.meltevel.remnants.ballistics.menu;

import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentItem;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.registry.ModBlocks;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModMenus;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.RepairKitItem;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3419;
import net.minecraft.class_3914;

/**
 * Workbench UI: fit and remove gun attachments and repair the weapon with gun
 * parts or a repair kit.
 *
 * The attachment slots mirror the attachments fitted on the weapon in the
 * weapon slot; changing their contents writes the new attachment set back to
 * the weapon.
 *
 * Slots, in order:
 *  - 0: weapon
 *  - 1..A: one slot per {@link AttachmentSlot}
 *  - A+1: repair slot (gun parts / repair kit)
 *  - player inventory (3 rows + hotbar)
 */
public class GunsmithMenu extends class_1703 {

    public static final int WEAPON_SLOT = 0;
    public static final int ATTACHMENT_START = 1;
    /**
     * Indices below depend on this count: with six slot types REPAIR_SLOT is 7 and INV_START is 8.
     * A new AttachmentSlot value also needs a row in ATTACHMENT_POS.
     */
    public static final int ATTACHMENT_COUNT = AttachmentSlot.values().length;
    public static final int REPAIR_SLOT = ATTACHMENT_START + ATTACHMENT_COUNT;

    private static final int INV_START = REPAIR_SLOT + 1;
    /**
     * 36 is the 27 main slots plus the 9 hotbar slots added last by the constructor. INV_END is
     * exclusive.
     */
    private static final int INV_END = INV_START + 36;

    /** Client→server button for repairing the weapon. */
    public static final int BUTTON_REPAIR = 0;

    /** GUI coordinates of each attachment slot (left panel), by ordinal. */
    public static final int[][] ATTACHMENT_POS = {
            {80, 18},
            {116, 40},
            {98, 62},
            {62, 62},
            {44, 40},
            {8, 62}
    };

    private final class_3914 access;
    private final class_1657 player;
    /**
     * Guards against re-entry. Filling the attachment slots from the weapon would otherwise fire
     * onAttachmentsChanged, and writing attachments into the weapon could loop back through
     * onWeaponChanged.
     */
    private boolean syncing;

    private final class_1277 weapon = new class_1277(1) {
        @Override
        public void method_5431() {
            super.method_5431();
            onWeaponChanged();
        }
    };

    private final class_1277 attachments = new class_1277(ATTACHMENT_COUNT) {
        @Override
        public void method_5431() {
            super.method_5431();
            onAttachmentsChanged();
        }
    };

    /**
     * No change hook: repair items only act through the repair button.
     */
    private final class_1277 repair = new class_1277(1);

    public GunsmithMenu(int containerId, class_1661 inventory) {
        this(containerId, inventory, class_3914.field_17304);
    }

    public GunsmithMenu(int containerId, class_1661 inventory, class_3914 access) {
        super(ModMenus.GUNSMITH.get(), containerId);
        this.access = access;
        this.player = inventory.field_7546;

        // Slots must be added in the order the index constants assume: weapon, attachments by
        // ordinal, repair, then inventory.
        method_7621(new class_1735(weapon, 0, 80, 40) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_7909() instanceof GunItem;
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });

        // Adding by ordinal makes slot ATTACHMENT_START + ordinal the view for that type, which
        // method_7601 relies on.
        for (AttachmentSlot type : AttachmentSlot.values()) {
            int[] pos = ATTACHMENT_POS[type.ordinal()];
            method_7621(new AttachmentSlotView(type, pos[0], pos[1]));
        }

        method_7621(new class_1735(repair, 0, 152, 62) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return isRepairItem(stack);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the three main rows. Indices 0..8 form the hotbar
                // row at y 142.
                method_7621(new class_1735(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, 8 + col * 18, 142));
        }
    }

    public static boolean isRepairItem(class_1799 stack) {
        return stack.method_7909() instanceof RepairKitItem || stack.method_31574(ModItems.GUN_PARTS.get());
    }

    /** The weapon currently in the workbench slot (may be empty). */
    public class_1799 weapon() {
        return weapon.method_5438(0);
    }

    public class_1799 repairItem() {
        return repair.method_5438(0);
    }

    /** Definition of the weapon in the slot, or null. */
    public WeaponDefinition definition() {
        class_1799 stack = weapon();
        // Null both for an empty slot and for a non-gun item.
        return stack.method_7909() instanceof GunItem gun ? gun.definition() : null;
    }

    /** Attachment names currently fitted on the weapon in the slot. */
    public GunAttachments currentAttachments() {
        return GunData.attachments(weapon());
    }

    /** Stats the weapon would have with the given attachment set (for the UI). */
    public WeaponStats statsWith(GunAttachments attachments) {
        WeaponDefinition definition = definition();
        return definition == null ? null : GunData.stats(definition, attachments);
    }

    /** Mirror the weapon's fitted attachments into the attachment slots. */
    private void onWeaponChanged() {
        if (syncing) return;
        syncing = true;
        try {
            class_1799 weaponStack = weapon();
            Map<AttachmentSlot, class_1799> shown = new EnumMap<>(AttachmentSlot.class);
            if (weaponStack.method_7909() instanceof GunItem) {
                GunAttachments fitted = GunData.attachments(weaponStack);
                for (AttachmentSlot type : AttachmentSlot.values()) {
                    class_1799 view = fitted.entries().containsKey(type)
                            ? itemFor(fitted.entries().get(type))
                            : class_1799.field_8037;
                    shown.put(type, view);
                }
            }
            for (AttachmentSlot type : AttachmentSlot.values()) {
                // Every view is rewritten, so an empty or non-gun weapon slot clears all
                // attachment slots.
                attachments.method_5447(type.ordinal(), shown.getOrDefault(type, class_1799.field_8037));
            }
        } finally {
            syncing = false;
        }
    }

    /**
     * A name with no registered item shows as an empty slot.
     */
    private static class_1799 itemFor(String attachmentName) {
        AttachmentItem item = ModItems.attachment(attachmentName);
        return item == null ? class_1799.field_8037 : new class_1799(item);
    }

    /** Take the attachment slot contents into the weapon stack. */
    private void onAttachmentsChanged() {
        if (syncing) return;
        class_1799 weaponStack = weapon();
        if (!(weaponStack.method_7909() instanceof GunItem gunItem)) return;

        WeaponDefinition definition = gunItem.definition();
        GunAttachments previous = GunData.attachments(weaponStack);
        Map<AttachmentSlot, String> next = new EnumMap<>(AttachmentSlot.class);

        // An empty slot drops that attachment from the set, since nothing is put for it.
        for (AttachmentSlot type : AttachmentSlot.values()) {
            class_1799 stack = attachments.method_5438(type.ordinal());
            if (stack.method_7909() instanceof AttachmentItem att
                    && att.definition().slot() == type
                    && att.definition().isCompatibleWith(definition)) {
                next.put(type, att.definition().name());
            } else if (!stack.method_7960() && previous.entries().containsKey(type)) {
                // An item that doesn't fit this slot leaves the previously
                // fitted attachment in place.
                next.put(type, previous.entries().get(type));
            }
        }

        GunAttachments updated = new GunAttachments(next);
        // An unchanged set returns here, so there is no write, no ammo clamp and no sound.
        if (updated.equals(previous)) return;

        // Any change notice raised while the weapon stack is rewritten is ignored, so the views
        // are not rebuilt mid-update.
        syncing = true;
        try {
            GunData.setAttachments(weaponStack, updated);
            clampAmmo(weaponStack, definition);
        } finally {
            syncing = false;
        }
        // Pitch varies randomly between 1.0 and 1.2.
        access.method_17393((level, pos) -> level.method_8396(null, pos, ModSounds.GUNSMITH_USE.get(),
                class_3419.field_15245, 0.7F, 1.0F + level.field_9229.method_43057() * 0.2F));
    }

    /** Cut the loaded ammo down when an attachment change shrinks capacity. */
    private void clampAmmo(class_1799 weaponStack, WeaponDefinition definition) {
        // Stats are read after the new attachments are written, so max reflects the new set. For
        // example, 30 loaded with a new max of 20 keeps 20 and leaves an excess of 10.
        int max = GunData.maxCapacity(definition, GunData.stats(weaponStack, definition));
        int ammo = GunData.ammo(weaponStack);
        if (ammo <= max) return;
        GunData.setAmmo(weaponStack, max);
        int excess = ammo - max;
        if (definition.ammo().fullReloadPerItem()) {
            // Weapons reloaded per item give no rounds back.
            return;
        }
        // Otherwise the excess rounds go back to the player as ammo items.
        access.method_17393((level, pos) -> {
            class_1799 rounds = new class_1799(ModItems.ammo(definition.ammo()), excess);
            player.method_31548().method_7398(rounds);
        });
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        class_1799 weaponStack = weapon();
        class_1799 scrap = repairItem();
        // Repair the weapon, using up one repair item.
        if (id == BUTTON_REPAIR && weaponStack.method_7909() instanceof GunItem && weaponStack.method_7986()
                && isRepairItem(scrap)) {
            // With max damage 200, a kit restores 70 and gun parts restore 20. With max 4, parts
            // give round(0.4) = 0, raised to the minimum of 1.
            float fraction = scrap.method_7909() instanceof RepairKitItem ? 0.35F : 0.10F;
            int repairAmount = Math.max(1, Math.round(weaponStack.method_7936() * fraction));
            // Damage never drops below 0.
            weaponStack.method_7974(Math.max(0, weaponStack.method_7919() - repairAmount));
            scrap.method_7934(1);
            // Both stacks were edited in place, so both are flagged by hand. For the weapon this
            // re-runs onWeaponChanged and refreshes the views.
            repair.method_5431();
            weapon.method_5431();
            access.method_17393((level, pos) -> level.method_8396(null, pos, ModSounds.GUNSMITH_USE.get(),
                    class_3419.field_15245, 1.0F, 0.7F));
            return true;
        }
        return false;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();

        // Any workbench slot (weapon, attachment or repair) empties into the player inventory
        // range.
        if (index < INV_START) {
            // From a workbench slot to the player inventory.
            if (!method_7616(stack, INV_START, INV_END, true)) return class_1799.field_8037;
        } else if (stack.method_7909() instanceof GunItem) {
            if (!method_7616(stack, WEAPON_SLOT, WEAPON_SLOT + 1, false)) return class_1799.field_8037;
        } else if (stack.method_7909() instanceof AttachmentItem att) {
            // An attachment goes only to the slot of its own type. The slot's own check runs
            // first, so an item that doesn't fit the current weapon stays where it is.
            int target = ATTACHMENT_START + att.definition().slot().ordinal();
            if (field_7761.get(target).method_7680(stack)
                    && method_7616(stack, target, target + 1, false)) {
                // moved
            } else {
                return class_1799.field_8037;
            }
        } else if (isRepairItem(stack)) {
            if (!method_7616(stack, REPAIR_SLOT, REPAIR_SLOT + 1, false)) return class_1799.field_8037;
        } else {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // An unchanged count means nothing moved, and an empty result is returned.
        if (stack.method_7947() == original.method_7947()) return class_1799.field_8037;
        slot.method_7667(player, stack);
        return original;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(access, player, ModBlocks.GUNSMITH_WORKBENCH.get());
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        access.method_17393((level, pos) -> {
            // Only the weapon and repair items are given back. The attachment items are views
            // built from the weapon's data.
            method_7607(player, weapon);
            method_7607(player, repair);
            // Attachment slots are kept in sync with the weapon; nothing to drop.
        });
    }

    /** Named player-facing view of an attachment slot. */
    public final class AttachmentSlotView extends class_1735 {
        private final AttachmentSlot type;

        AttachmentSlotView(AttachmentSlot type, int x, int y) {
            super(attachments, type.ordinal(), x, y);
            this.type = type;
        }

        public AttachmentSlot type() {
            return type;
        }

        /** Whether this slot has a mount available on the current weapon. */
        public boolean isAvailable() {
            WeaponDefinition definition = definition();
            // False with no gun in the slot, or when the gun's definition lacks this slot type.
            return definition != null && definition.slots().contains(type);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Nothing is accepted without a gun. Accepted items must target this slot type and be
            // compatible with the weapon.
            WeaponDefinition definition = definition();
            if (definition == null || !(stack.method_7909() instanceof AttachmentItem att)) return false;
            AttachmentDefinition def = att.definition();
            return def.slot() == type && def.isCompatibleWith(definition);
        }

        @Override
        public int method_7675() {
            // One attachment per slot.
            return 1;
        }

        @Override
        public boolean method_7682() {
            // Follows isAvailable, so this changes as the weapon in the slot changes.
            return isAvailable();
        }
    }
}
