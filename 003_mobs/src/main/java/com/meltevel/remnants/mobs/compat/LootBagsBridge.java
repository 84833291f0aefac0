/*
 * Drops a loot bag when a ranked mob is killed, using an optional mod reached only by reflection.
 * `present` checks that the configured mod id is loaded. `resolve` lazily looks up two static
 * methods and an enum class and caches them, keyed by that id, so a changed id triggers a fresh
 * lookup. `drop` first tries those handles with the enum constant for the tier, and otherwise
 * spawns the configured bag item by registry id.
 */
package com.meltevel.remnants.mobs.compat;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.config.LootConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Optional bridge to Mob LootBags, resolved reflectively so it is never an import.
 *
 * <p>Ranked mobs drop Mob LootBags bags. When the mod's bag code can be reached it
 * generates and spawns the bag at the kill; otherwise the configured bag item
 * (see {@link LootConfig#bagItems}) is dropped by id.
 */
public final class LootBagsBridge {

    /**
     * Loaded by name only, so there is no compile-time dependency on the mod.
     */
    private static final String DROP_ENGINE = "tn.naizo.moblootbags.common.drop.DropEngine";
    private static final String BAG_TYPE = "tn.naizo.moblootbags.common.content.BagType";

    /**
     * Together with `resolvedFor`, this caches one lookup attempt per configured mod id, whether
     * it succeeded or failed.
     */
    private static boolean resolved;
    private static @Nullable String resolvedFor;
    private static @Nullable Class<?> bagType;
    private static @Nullable MethodHandle createBag;
    private static @Nullable MethodHandle spawnBag;

    private LootBagsBridge() {}

    public static boolean present() {
        LootConfig config = RemnantsConfig.loot();
        return RemnantMobs.platform() != null
                && RemnantMobs.platform().isModLoaded(config.bagsModId);
    }

    private static synchronized void resolve() {
        String wanted = RemnantsConfig.loot().bagsModId;
        // A repeat call with the same id returns at once. A different id forces a new lookup.
        if (resolved && wanted.equals(resolvedFor)) {
            return;
        }
        resolved = true;
        resolvedFor = wanted;
        // Cleared up front so a failed or skipped lookup leaves every handle null, sending `drop`
        // down the by-id path.
        bagType = null;
        createBag = null;
        spawnBag = null;
        if (!present()) {
            return;
        }
        try {
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();
            Class<?> engine = Class.forName(DROP_ENGINE);
            Class<?> type = Class.forName(BAG_TYPE);
            // The signatures must match exactly; a mismatch throws `NoSuchMethodException`, which
            // is caught below.
            createBag = lookup.findStatic(engine, "createBag", MethodType.methodType(ItemStack.class, ServerLevel.class, type));
            spawnBag = lookup.findStatic(engine, "spawnBag", MethodType.methodType(void.class,
                    ServerLevel.class, LivingEntity.class, ItemStack.class, ServerPlayer.class));
            // Set last, so if the `spawnBag` lookup fails `bagType` stays null even though
            // `createBag` was found, and `drop`'s three-way check falls back.
            bagType = type;
            RemnantMobs.LOG.info("Mob LootBags found: ranked monsters can drop loot bags (loot.json)");
        } catch (ReflectiveOperationException | LinkageError e) {
            RemnantMobs.LOG.info("Mob LootBags is installed but its bag code could not be reached ({});"
                    + " dropping bag items by id", e.toString());
        }
    }

    /**
     * Drop the bag for one ranked kill and return whether anything was dropped.
     */
    public static boolean drop(ServerLevel level, Mob mob, int tier, @Nullable ServerPlayer killer) {
        if (!present()) {
            return false;
        }
        resolve();
        // Clamps the tier into `BAG_TIERS`; for example, -1 picks the first key and a too-large
        // tier picks the last.
        String key = LootConfig.BAG_TIERS.get(Math.max(0, Math.min(LootConfig.BAG_TIERS.size() - 1, tier)));
        if (createBag != null && spawnBag != null && bagType != null) {
            try {
                // Upper-cased in `Locale.ROOT` to match the enum constant name. An unknown name
                // throws and is caught below.
                Object type = enumConstant(bagType, key.toUpperCase(Locale.ROOT));
                ItemStack bag = (ItemStack) createBag.invoke(level, type);
                spawnBag.invoke(level, (LivingEntity) mob, bag, killer);
                return true;
            } catch (Throwable t) {
                RemnantMobs.LOG.debug("Mob LootBags bag code failed, dropping the item by id", t);
            }
        }
        // Unlike the key above, the tier is not clamped here, so an out-of-range tier drops
        // nothing.
        ItemStack bag = byId(tier);
        if (bag.isEmpty()) {
            return false;
        }
        mob.spawnAtLocation(level, bag);
        return true;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object enumConstant(Class<?> type, String name) {
        // The raw cast is needed because `Enum.valueOf` requires an enum class type, which
        // `Class<?>` cannot express.
        return Enum.valueOf((Class) type, name);
    }

    /** The configured bag item for a tier, or empty when the id is unknown. */
    private static ItemStack byId(int tier) {
        List<String> items = RemnantsConfig.loot().bagItems;
        if (tier < 0 || tier >= items.size()) {
            return ItemStack.EMPTY;
        }
        Identifier id = Identifier.tryParse(items.get(tier));
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        // An unparsable id, an unregistered id and air all yield `ItemStack.EMPTY`, which `drop`
        // reports as no drop.
        return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }
}
