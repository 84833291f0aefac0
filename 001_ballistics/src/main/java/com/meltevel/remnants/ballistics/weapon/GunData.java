package com.meltevel.remnants.ballistics.weapon;

import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.attachment.OpticType;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.ReloadMath;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.registry.ModDataComponents;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** Typed access to a gun stack's data components. */
public final class GunData {

    private GunData() {}

    public static Optional<WeaponDefinition> definition(ItemStack stack) {
        // Empty for any stack whose item is not a GunItem.
        return stack.getItem() instanceof GunItem gun ? Optional.of(gun.definition()) : Optional.empty();
    }

    public static int ammo(ItemStack stack) {
        // A stack without the component reads as 0.
        return stack.getOrDefault(ModDataComponents.AMMO.get(), 0);
    }

    public static void setAmmo(ItemStack stack, int ammo) {
        // Negative values are clamped to 0, but there is no upper clamp to capacity.
        stack.set(ModDataComponents.AMMO.get(), Math.max(0, ammo));
    }

    public static FireMode fireMode(ItemStack stack, WeaponDefinition def) {
        FireMode mode = stack.get(ModDataComponents.FIRE_MODE.get());
        // A stored mode that the definition no longer allows falls back to the default; the stored
        // value is left unchanged.
        return mode != null && def.fireModes().contains(mode) ? mode : def.defaultFireMode();
    }

    public static void setFireMode(ItemStack stack, FireMode mode) {
        stack.set(ModDataComponents.FIRE_MODE.get(), mode);
    }

    public static GunAttachments attachments(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.ATTACHMENTS.get(), GunAttachments.EMPTY);
    }

    public static void setAttachments(ItemStack stack, GunAttachments attachments) {
        stack.set(ModDataComponents.ATTACHMENTS.get(), attachments);
    }

    /** Effective stats: configured base values with attachment modifiers applied. */
    public static WeaponStats stats(ItemStack stack, WeaponDefinition def) {
        return stats(def, attachments(stack));
    }

    public static WeaponStats stats(WeaponDefinition def, GunAttachments attachments) {
        WeaponStats stats = ServerConfig.configuredStats(def);
        AttachmentDefinition optic = attachments.get(AttachmentSlot.OPTIC).orElse(null);
        // Modifiers apply to the configured base values first. A positive optic zoom then replaces
        // whatever ZOOM they produced. A zoom of 0 or less keeps the modified value.
        stats = stats.with(attachments.modifiers());
        if (optic != null && optic.zoom() > 0f) stats = stats.withValue(Stat.ZOOM, optic.zoom());
        return stats;
    }

    /** Reload capacity for the current ammo count, computed by {@link ReloadMath}. */
    public static int capacity(WeaponDefinition def, WeaponStats stats, int currentAmmo) {
        return ReloadMath.reloadCapacity(stats.getInt(Stat.MAGAZINE), def.chamber(), currentAmmo);
    }

    /** Potential maximum (full magazine plus chamber), independent of current ammo. */
    public static int maxCapacity(WeaponDefinition def, WeaponStats stats) {
        // A 30-round magazine with a chamber gives 31.
        return stats.getInt(Stat.MAGAZINE) + (def.chamber() ? 1 : 0);
    }

    /** The gun's optic: an attached sight overrides the integrated one. */
    public static OpticType optic(ItemStack stack, WeaponDefinition def) {
        return attachments(stack).get(AttachmentSlot.OPTIC).map(AttachmentDefinition::optic)
                .orElse(def.integratedOptic());
    }

    /** True when the muzzle attachment is suppressed. */
    public static boolean isSuppressed(GunAttachments attachments) {
        return attachments.get(AttachmentSlot.MUZZLE).map(AttachmentDefinition::suppressed).orElse(false);
    }

    /** True when the muzzle attachment hides the muzzle flash. */
    public static boolean hidesFlash(GunAttachments attachments) {
        return attachments.get(AttachmentSlot.MUZZLE).map(AttachmentDefinition::hidesFlash).orElse(false);
    }

    /** A broken gun has worn the item durability down to its last point. */
    public static boolean isBroken(ItemStack stack) {
        // Only damageable items can be broken; with max damage 250, the gun is broken from damage
        // 249 on.
        return stack.isDamageableItem() && stack.getDamageValue() >= stack.getMaxDamage() - 1;
    }

    /** Degrades the gun by the given amount; the item never actually breaks, it bottoms out at broken. */
    public static void wear(ItemStack stack, int amount) {
        if (!stack.isDamageableItem()) return;
        // Capped at max - 1 so the item never reaches full damage. With max 250, damage 245 + 10
        // gives 249.
        stack.setDamageValue(Math.min(stack.getMaxDamage() - 1, stack.getDamageValue() + amount));
    }

    /** A gun stack loaded to its maximum capacity. */
    public static ItemStack loaded(GunItem item) {
        ItemStack stack = new ItemStack(item);
        WeaponDefinition def = item.definition();
        // The fresh stack has default attachments, so only the configured base magazine and
        // chamber decide the ammo.
        setAmmo(stack, maxCapacity(def, stats(stack, def)));
        return stack;
    }
}
