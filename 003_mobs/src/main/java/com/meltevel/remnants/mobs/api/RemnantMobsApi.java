package com.meltevel.remnants.mobs.api;

import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.mob.Threat;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Integration surface for other mods. Other mods read enemies and register boss tiers through
 * these calls instead of touching the leveling internals.
 */
public final class RemnantMobsApi {
    private RemnantMobsApi() {}

    // --- Inspecting mobs ---

    /** The mob's level, works on either side. -1 for a mob that was never rolled. */
    public static int getLevel(Entity entity) {
        MobData data = data(entity);
        return data == null ? -1 : data.level();
    }

    /** The mob's rank key, empty for a mob that was never rolled. */
    public static String getRank(Entity entity) {
        MobData data = data(entity);
        return data == null ? "" : data.rank().key();
    }

    /** The mob's trait ids. */
    public static Set<String> getTraits(Entity entity) {
        // Keeps the order of traitList. Comes back empty for a mob that was never rolled or a
        // non-mob entity.
        Set<String> keys = new LinkedHashSet<>();
        MobData data = data(entity);
        if (data != null) {
            for (Trait trait : data.traitList()) {
                keys.add(trait.key());
            }
        }
        return keys;
    }

    /** True when the mob carries the brand flag. */
    public static boolean isBranded(Entity entity) {
        MobData data = data(entity);
        return data != null && data.flag(MobData.BRANDED);
    }

    /** Roll or re-level a mob. */
    public static void setLevel(Mob mob, int level) {
        MobData data = RemnantMob.data(mob);
        // An unrolled mob first gets a fresh record with COMMON rank, no traits, a random seed and
        // no flags. The requested level is then applied with withLevel.
        if (data == null) {
            data = new MobData(Math.max(0, level), Rank.COMMON, EnumSet.noneOf(Trait.class),
                    mob.getRandom().nextLong(), 0);
        }
        MobLeveler.set(mob, data.withLevel(level));
    }

    // --- Inspecting the world ---

    /** The threat level at {@code pos} right now. */
    public static int getThreat(ServerLevel level, BlockPos pos) {
        return Threat.at(level, pos, true).level();
    }

    /** True while the Hunter's Moon is up. */
    public static boolean isHuntersMoon() {
        return HuntersMoon.active();
    }

    /**
     * How strong the world has grown at {@code pos}, as a fraction. A mod without its own scaling
     * system can multiply its numbers: {@code base * (1 + getDifficulty)}.
     */
    public static double getDifficulty(ServerLevel level, BlockPos pos) {
        return Threat.at(level, pos, true).fraction();
    }

    /** The running event night's id, empty when none. */
    public static String getActiveEvent() {
        // Turns null into an empty string, so callers never get null.
        String id = EventNights.active();
        return id == null ? "" : id;
    }

    // --- Driving events ---

    /** Register a how-to-spawn for one of this mod's event tiers. */
    public static void registerBossTier(String id, BossTier tier) {
        EventNights.registerTier(id, tier);
    }

    /**
     * On the client this reads the state filled by synced payloads; on the server it reads
     * RemnantMob.data. A non-mob entity gives null, so every getter returns its never-rolled
     * value.
     */
    private static MobData data(Entity entity) {
        return entity instanceof Mob mob
                ? (mob.level().isClientSide() ? RemnantMob.state(mob).data : RemnantMob.data(mob))
                : null;
    }
}
