package com.meltevel.remnants.mobs.reward;

import com.meltevel.remnants.mobs.compat.LootBagsBridge;
import com.meltevel.remnants.mobs.config.LootConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * Loot beams for standout drops: a short rarity-colored particle pillar over a dropped
 * item, visible only to nearby players. Drops are caught by a scan around the dead mob
 * and animated from the server tick.
 */
public final class LootBeams {
    /**
     * Once this many drops are tracked, new drops get no beam until entries expire or clear()
     * runs.
     */
    private static final int MAX_BEAMS = 128;
    // Tracked drops by identity, mapped to the game time their beam expires.
    private static final Map<ItemEntity, Long> BEAMS = new IdentityHashMap<>();

    private LootBeams() {
    }

    /** Starts beams under anything worth one that {@code mob} just spawned near it. */
    public static void watchDrops(ServerLevel level, Mob mob) {
        LootConfig c = RemnantsConfig.loot();
        if (!c.enabled || !c.beams) {
            return;
        }
        // Seconds become ticks at 20 per second. For example, 10 seconds at game time 1000 expires
        // at 1200.
        long until = level.getGameTime() + c.beamSeconds * 20L;
        // Only items aged 0 or 1 tick, within 1.5 blocks of the mob's box, so older items already
        // lying nearby are not picked up. A repeat put on the same item only moves its expiry.
        List<ItemEntity> fresh = level.getEntitiesOfClass(ItemEntity.class,
                mob.getBoundingBox().inflate(1.5), entity -> entity.getAge() <= 1);
        for (ItemEntity item : fresh) {
            if (BEAMS.size() < MAX_BEAMS && worthABeam(item.getItem(), c)) {
                BEAMS.put(item, until);
            }
        }
    }

    static boolean worthABeam(ItemStack stack, LootConfig c) {
        // Items from the Loot Bags mod get no beam while it is present.
        return !stack.isEmpty()
                && stack.getRarity().ordinal() >= c.beamMinRarity.ordinal()
                && (!LootBagsBridge.present()
                    || !BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals(c.bagsModId));
    }

    /**
     * Particles streaming up each live beam, every 5 ticks to keep them cheap, sent only
     * to players within the beam distance.
     */
    public static void tick(MinecraftServer server, int ticks) {
        if (BEAMS.isEmpty() || ticks % 5 != 0) {
            return;
        }
        LootConfig c = RemnantsConfig.loot();
        // Squared so it can be compared with distanceToSqr without a square root. For example, a
        // distance of 32 gives 1024.
        double range = c.beamDistance * c.beamDistance;
        Iterator<Map.Entry<ItemEntity, Long>> it = BEAMS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ItemEntity, Long> entry = it.next();
            ItemEntity item = entry.getKey();
            // Removed through the iterator when beams are switched off, the item is gone, or the
            // beam has expired. That is the only way entries leave, apart from clear().
            if (!c.enabled || !c.beams || item.isRemoved()
                    || !(item.level() instanceof ServerLevel level)
                    || level.getGameTime() > entry.getValue()) {
                it.remove();
                continue;
            }
            Rarity rarity = item.getItem().getRarity();
            int rgb = color(rarity);
            DustParticleOptions dust = new DustParticleOptions(rgb, 1.0f);
            // Runs only on multiples of 20, so with the 5-tick gate this is every fourth pass.
            boolean sparkle = rarity == Rarity.EPIC && ticks % 20 == 0;
            for (ServerPlayer player : level.players()) {
                if (player.distanceToSqr(item) > range) {
                    continue;
                }
                // Sent to each in-range player separately, so players outside the distance receive
                // nothing. Five dust particles with a 0.8 vertical spread form the column.
                level.sendParticles(player, dust, true, false,
                        item.getX(), item.getY() + 1.4, item.getZ(), 5, 0.02, 0.8, 0.02, 0.0);
                if (sparkle) {
                    level.sendParticles(player, ParticleTypes.END_ROD, true, false,
                            item.getX(), item.getY() + 2.6, item.getZ(), 1, 0.0, 0.1, 0.0, 0.01);
                }
            }
        }
    }

    /** The beam tint per rarity: uncommon yellow, rare aqua, epic light purple, else white. */
    static int color(Rarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 0xFFFF55;
            case RARE -> 0x55FFFF;
            case EPIC -> 0xFF55FF;
            default -> 0xFFFFFF;
        };
    }

    /**
     * Forgets every beam at once; nothing is kept for later.
     */
    public static void clear() {
        BEAMS.clear();
    }

    public static int active() {
        return BEAMS.size();
    }
}
