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

import net.minecraft.class_1799;

/** Typed access to a gun stack's data components. */
public final class GunData {

    private GunData() {}

    public static Optional<WeaponDefinition> definition(class_1799 stack) {
        // Empty for any stack whose item is not a GunItem.
        return stack.method_7909() instanceof GunItem gun ? Optional.of(gun.definition()) : Optional.empty();
    }

    public static int ammo(class_1799 stack) {
        // A stack without the component reads as 0.
        return stack.method_57825(ModDataComponents.AMMO.get(), 0);
    }

    public static void setAmmo(class_1799 stack, int ammo) {
        // Negative values are clamped to 0, but there is no upper clamp to capacity.
        stack.method_57379(ModDataComponents.AMMO.get(), Math.max(0, ammo));
    }

    public static FireMode fireMode(class_1799 stack, WeaponDefinition def) {
        FireMode mode = stack.method_57824(ModDataComponents.FIRE_MODE.get());
        // A stored mode that the definition no longer allows falls back to the default; the stored
        // value is left unchanged.
        return mode != null && def.fireModes().contains(mode) ? mode : def.defaultFireMode();
    }

    public static void setFireMode(class_1799 stack, FireMode mode) {
        stack.method_57379(ModDataComponents.FIRE_MODE.get(), mode);
    }

    public static GunAttachments attachments(class_1799 stack) {
        return stack.method_57825(ModDataComponents.ATTACHMENTS.get(), GunAttachments.EMPTY);
    }

    public static void setAttachments(class_1799 stack, GunAttachments attachments) {
        stack.method_57379(ModDataComponents.ATTACHMENTS.get(), attachments);
    }

    /** Effective stats: configured base values with attachment modifiers applied. */
    public static WeaponStats stats(class_1799 stack, WeaponDefinition def) {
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
    public static OpticType optic(class_1799 stack, WeaponDefinition def) {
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
    public static boolean isBroken(class_1799 stack) {
        // Only damageable items can be broken; with max damage 250, the gun is broken from damage
        // 249 on.
        return stack.method_7963() && stack.method_7919() >= stack.method_7936() - 1;
    }

    /** Degrades the gun by the given amount; the item never actually breaks, it bottoms out at broken. */
    public static void wear(class_1799 stack, int amount) {
        if (!stack.method_7963()) return;
        // Capped at max - 1 so the item never reaches full damage. With max 250, damage 245 + 10
        // gives 249.
        stack.method_7974(Math.min(stack.method_7936() - 1, stack.method_7919() + amount));
    }

    /** A gun stack loaded to its maximum capacity. */
    public static class_1799 loaded(GunItem item) {
        class_1799 stack = new class_1799(item);
        WeaponDefinition def = item.definition();
        // The fresh stack has default attachments, so only the configured base magazine and
        // chamber decide the ammo.
        setAmmo(stack, maxCapacity(def, stats(stack, def)));
        return stack;
    }
}
