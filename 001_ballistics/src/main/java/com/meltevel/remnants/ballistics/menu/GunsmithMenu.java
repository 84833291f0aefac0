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

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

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
public class GunsmithMenu extends AbstractContainerMenu {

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

    private final ContainerLevelAccess access;
    private final Player player;
    /**
     * Guards against re-entry. Filling the attachment slots from the weapon would otherwise fire
     * onAttachmentsChanged, and writing attachments into the weapon could loop back through
     * onWeaponChanged.
     */
    private boolean syncing;

    private final SimpleContainer weapon = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            onWeaponChanged();
        }
    };

    private final SimpleContainer attachments = new SimpleContainer(ATTACHMENT_COUNT) {
        @Override
        public void setChanged() {
            super.setChanged();
            onAttachmentsChanged();
        }
    };

    /**
     * No change hook: repair items only act through the repair button.
     */
    private final SimpleContainer repair = new SimpleContainer(1);

    public GunsmithMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public GunsmithMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(ModMenus.GUNSMITH.get(), containerId);
        this.access = access;
        this.player = inventory.player;

        // Slots must be added in the order the index constants assume: weapon, attachments by
        // ordinal, repair, then inventory.
        addSlot(new Slot(weapon, 0, 80, 40) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof GunItem;
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        // Adding by ordinal makes slot ATTACHMENT_START + ordinal the view for that type, which
        // quickMoveStack relies on.
        for (AttachmentSlot type : AttachmentSlot.values()) {
            int[] pos = ATTACHMENT_POS[type.ordinal()];
            addSlot(new AttachmentSlotView(type, pos[0], pos[1]));
        }

        addSlot(new Slot(repair, 0, 152, 62) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isRepairItem(stack);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the three main rows. Indices 0..8 form the hotbar
                // row at y 142.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    public static boolean isRepairItem(ItemStack stack) {
        return stack.getItem() instanceof RepairKitItem || stack.is(ModItems.GUN_PARTS.get());
    }

    /** The weapon currently in the workbench slot (may be empty). */
    public ItemStack weapon() {
        return weapon.getItem(0);
    }

    public ItemStack repairItem() {
        return repair.getItem(0);
    }

    /** Definition of the weapon in the slot, or null. */
    public WeaponDefinition definition() {
        ItemStack stack = weapon();
        // Null both for an empty slot and for a non-gun item.
        return stack.getItem() instanceof GunItem gun ? gun.definition() : null;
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
            ItemStack weaponStack = weapon();
            Map<AttachmentSlot, ItemStack> shown = new EnumMap<>(AttachmentSlot.class);
            if (weaponStack.getItem() instanceof GunItem) {
                GunAttachments fitted = GunData.attachments(weaponStack);
                for (AttachmentSlot type : AttachmentSlot.values()) {
                    ItemStack view = fitted.entries().containsKey(type)
                            ? itemFor(fitted.entries().get(type))
                            : ItemStack.EMPTY;
                    shown.put(type, view);
                }
            }
            for (AttachmentSlot type : AttachmentSlot.values()) {
                // Every view is rewritten, so an empty or non-gun weapon slot clears all
                // attachment slots.
                attachments.setItem(type.ordinal(), shown.getOrDefault(type, ItemStack.EMPTY));
            }
        } finally {
            syncing = false;
        }
    }

    /**
     * A name with no registered item shows as an empty slot.
     */
    private static ItemStack itemFor(String attachmentName) {
        AttachmentItem item = ModItems.attachment(attachmentName);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    /** Take the attachment slot contents into the weapon stack. */
    private void onAttachmentsChanged() {
        if (syncing) return;
        ItemStack weaponStack = weapon();
        if (!(weaponStack.getItem() instanceof GunItem gunItem)) return;

        WeaponDefinition definition = gunItem.definition();
        GunAttachments previous = GunData.attachments(weaponStack);
        Map<AttachmentSlot, String> next = new EnumMap<>(AttachmentSlot.class);

        // An empty slot drops that attachment from the set, since nothing is put for it.
        for (AttachmentSlot type : AttachmentSlot.values()) {
            ItemStack stack = attachments.getItem(type.ordinal());
            if (stack.getItem() instanceof AttachmentItem att
                    && att.definition().slot() == type
                    && att.definition().isCompatibleWith(definition)) {
                next.put(type, att.definition().name());
            } else if (!stack.isEmpty() && previous.entries().containsKey(type)) {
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
        access.execute((level, pos) -> level.playSound(null, pos, ModSounds.GUNSMITH_USE.get(),
                SoundSource.BLOCKS, 0.7F, 1.0F + level.random.nextFloat() * 0.2F));
    }

    /** Cut the loaded ammo down when an attachment change shrinks capacity. */
    private void clampAmmo(ItemStack weaponStack, WeaponDefinition definition) {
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
        access.execute((level, pos) -> {
            ItemStack rounds = new ItemStack(ModItems.ammo(definition.ammo()), excess);
            player.getInventory().placeItemBackInInventory(rounds);
        });
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        ItemStack weaponStack = weapon();
        ItemStack scrap = repairItem();
        // Repair the weapon, using up one repair item.
        if (id == BUTTON_REPAIR && weaponStack.getItem() instanceof GunItem && weaponStack.isDamaged()
                && isRepairItem(scrap)) {
            // With max damage 200, a kit restores 70 and gun parts restore 20. With max 4, parts
            // give round(0.4) = 0, raised to the minimum of 1.
            float fraction = scrap.getItem() instanceof RepairKitItem ? 0.35F : 0.10F;
            int repairAmount = Math.max(1, Math.round(weaponStack.getMaxDamage() * fraction));
            // Damage never drops below 0.
            weaponStack.setDamageValue(Math.max(0, weaponStack.getDamageValue() - repairAmount));
            scrap.shrink(1);
            // Both stacks were edited in place, so both are flagged by hand. For the weapon this
            // re-runs onWeaponChanged and refreshes the views.
            repair.setChanged();
            weapon.setChanged();
            access.execute((level, pos) -> level.playSound(null, pos, ModSounds.GUNSMITH_USE.get(),
                    SoundSource.BLOCKS, 1.0F, 0.7F));
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // Any workbench slot (weapon, attachment or repair) empties into the player inventory
        // range.
        if (index < INV_START) {
            // From a workbench slot to the player inventory.
            if (!moveItemStackTo(stack, INV_START, INV_END, true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof GunItem) {
            if (!moveItemStackTo(stack, WEAPON_SLOT, WEAPON_SLOT + 1, false)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof AttachmentItem att) {
            // An attachment goes only to the slot of its own type. The slot's own check runs
            // first, so an item that doesn't fit the current weapon stays where it is.
            int target = ATTACHMENT_START + att.definition().slot().ordinal();
            if (slots.get(target).mayPlace(stack)
                    && moveItemStackTo(stack, target, target + 1, false)) {
                // moved
            } else {
                return ItemStack.EMPTY;
            }
        } else if (isRepairItem(stack)) {
            if (!moveItemStackTo(stack, REPAIR_SLOT, REPAIR_SLOT + 1, false)) return ItemStack.EMPTY;
        } else {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved, and an empty result is returned.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.GUNSMITH_WORKBENCH.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> {
            // Only the weapon and repair items are given back. The attachment items are views
            // built from the weapon's data.
            clearContainer(player, weapon);
            clearContainer(player, repair);
            // Attachment slots are kept in sync with the weapon; nothing to drop.
        });
    }

    /** Named player-facing view of an attachment slot. */
    public final class AttachmentSlotView extends Slot {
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
        public boolean mayPlace(ItemStack stack) {
            // Nothing is accepted without a gun. Accepted items must target this slot type and be
            // compatible with the weapon.
            WeaponDefinition definition = definition();
            if (definition == null || !(stack.getItem() instanceof AttachmentItem att)) return false;
            AttachmentDefinition def = att.definition();
            return def.slot() == type && def.isCompatibleWith(definition);
        }

        @Override
        public int getMaxStackSize() {
            // One attachment per slot.
            return 1;
        }

        @Override
        public boolean isActive() {
            // Follows isAvailable, so this changes as the weapon in the slot changes.
            return isAvailable();
        }
    }
}
