/*
 * Decides whether a mob joins the levelling system and writes the outcome onto it. firstTick is
 * the entry point. It returns early when the mob already has data, converts old am_level_ tags
 * into data, or rolls fresh data through kind, roll, rollRank and rollTraits. set and update both
 * go through store, which keeps exactly one encoded data tag plus rank and trait tags. set also
 * applies stats, may name top ranks and syncs to clients. The heap MobState caches the data so
 * later reads skip decoding.
 */
package com.meltevel.remnants.mobs.mob;

import com.meltevel.remnants.mobs.config.LevelsConfig;
import com.meltevel.remnants.mobs.config.RanksConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.config.TraitsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.ModTags;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.difficulty.Difficulty;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.network.Network;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;

import org.jspecify.annotations.Nullable;

/**
 * The single decision point for a mob joining the remnant system: whether it's
 * eligible, what data it rolls, and reading tags remnants wrote before the data
 * tag existed. MobData gets written straight onto the entity. Bosses are
 * levelled too but get no rank/traits.
 */
public final class MobLeveler {
    private static final String LEGACY_LEVEL = "am_level_";
    private static final String TAG_RANK = "remnant_mobs.";
    private static final String TAG_TRAIT = "remnant_mobs.trait.";

    private MobLeveler() {
    }

    /** How a mob fits the system. */
    public enum Kind {
        NONE, PASSIVE, HOSTILE, BOSS
    }

    /** First-tick check for a mob with no data yet - adopt legacy tags or roll. */
    public static void firstTick(ServerLevel level, Mob mob) {
        MobState state = RemnantMob.state(mob);
        // Marked before anything else, so every return path below leaves the check recorded.
        state.checked = true;
        MobData data = RemnantMob.data(mob);
        if (data != null) {
            // Heap state is not saved, so for warded mobs wardUp is rebuilt from whether
            // absorption is still above zero.
            if (data.has(Trait.WARDED)) {
                state.wardUp = mob.getAbsorptionAmount() > 0.0F;
            }
            return;
        }
        Integer legacy = legacyLevel(mob);
        if (legacy != null) {
            // Adopt legacy levels: a hostile legacy Ascendant becomes an Elite.
            boolean ascendant = mob.entityTags().contains("am_ascendant");
            // Legacy tags are removed before the eligibility check, so they are not adopted again
            // even when the mob proves ineligible.
            mob.entityTags().removeIf(tag -> tag.startsWith(LEGACY_LEVEL) || tag.startsWith("am_ascendant")
                    || tag.equals("am_got_level"));
            Kind kind = kind(mob);
            if (kind == Kind.NONE) {
                // Ineligible legacy mobs lose any stats and get no data.
                Stats.clear(mob);
                return;
            }
            RandomSource random = mob.getRandom();
            // Only a hostile legacy Ascendant becomes Elite; everything else stays Common, and
            // addTraits gives Common no traits.
            Rank rank = ascendant && kind == Kind.HOSTILE ? Rank.ELITE : Rank.COMMON;
            Set<Trait> traits = rollTraits(random, mob.getType(), rank, RemnantsConfig.ranks().stats(rank).traits());
            set(mob, new MobData(legacy, rank, traits, random.nextLong(), flags(kind, false, false)));
            return;
        }
        // This switch only blocks fresh rolls; legacy adoption above still runs when levelling is
        // off.
        if (!RemnantsConfig.levels().enabled) {
            return;
        }
        Kind kind = kind(mob);
        if (kind == Kind.NONE) {
            return;
        }
        // fromSpawner is read from heap state at this moment and feeds both the SPAWNER flag and
        // the rank multiplier.
        data = roll(level, mob, kind, state.fromSpawner);
        set(mob, data);
        if (data.rank() == Rank.REMNANT) {
            announceArrival(level, mob, data);
        }
    }

    /** Eligibility gate - shared by fresh rolls and legacy adoption. */
    public static Kind kind(Mob mob) {
        EntityType<?> type = mob.getType();
        LevelsConfig levels = RemnantsConfig.levels();
        // Checks run in priority order: never-levelled tag or config exclusion, then an owner,
        // then the boss tag, then Enemy. A boss that is also an Enemy therefore counts as BOSS.
        if (ModTags.is(type, ModTags.NEVER_LEVELED) || MobFilter.matches(type, levels.exclude)) {
            return Kind.NONE;
        }
        // Owned mobs are never levelled.
        if (mob instanceof OwnableEntity ownable && ownable.getOwnerReference() != null) {
            return Kind.NONE;
        }
        if (ModTags.is(type, ModTags.BOSSES)) {
            return Kind.BOSS;
        }
        if (mob instanceof Enemy) {
            return Kind.HOSTILE;
        }
        return levels.affectPassive ? Kind.PASSIVE : Kind.NONE;
    }

    /**
     * Example: a moonlit mob from a spawner gets SPAWNER | MOONLIT = 8 + 32 = 40.
     */
    private static int flags(Kind kind, boolean spawner, boolean moon) {
        int flags = 0;
        if (kind == Kind.BOSS) {
            flags |= MobData.BOSS;
        }
        if (kind == Kind.PASSIVE) {
            flags |= MobData.PASSIVE;
        }
        if (spawner) {
            flags |= MobData.SPAWNER;
        }
        if (moon) {
            flags |= MobData.MOONLIT;
        }
        return flags;
    }

    /** Rolls fresh data for a mob from the ambient threat at its position. */
    public static MobData roll(ServerLevel level, Mob mob, Kind kind, boolean fromSpawner) {
        RandomSource random = mob.getRandom();
        LevelsConfig levels = RemnantsConfig.levels();
        Threat bare = Threat.at(level, mob.blockPosition(), true, !ModTags.is(mob.getType(), ModTags.IGNORES_DIFFICULTY));
        String id = EntityType.getKey(mob.getType()).toString();
        // A lock keyed by the full entity id replaces the roll, ignoring spread and threat bounds;
        // negative locks become 0.
        Integer lock = levels.levelLocks.get(id);
        // Example: base level 10 with spread 3 rolls 7 to 13 and is then clamped into the threat
        // bounds, so with a max of 12 a roll of 13 becomes 12.
        int mobLevel = lock != null ? Math.max(0, lock)
                : Mth.clamp(bare.level() + (levels.spread > 0 ? random.nextIntBetweenInclusive(-levels.spread, levels.spread) : 0), bare.min(), bare.max());
        boolean moon = HuntersMoon.affects(level);
        Rank rank = Rank.COMMON;
        Set<Trait> traits = EnumSet.noneOf(Trait.class);
        // Only hostile mobs without the never-ranked tag roll a rank and traits; all others stay
        // Common with no traits.
        if (kind == Kind.HOSTILE && !ModTags.is(mob.getType(), ModTags.NEVER_RANKED)) {
            double extra = EventNights.rankMultiplier(level);
            if (bare.engine()) {
                // The difficulty factor applies only when the threat came from the engine,
                // stacking on the event-night factor.
                extra *= Difficulty.rankMultiplier(RemnantsConfig.difficulty(), bare.fraction());
            }
            rank = rollRank(random, mobLevel, fromSpawner, moon, extra);
            traits = rollTraits(random, mob.getType(), rank, RemnantsConfig.ranks().stats(rank).traits());
        }
        return new MobData(mobLevel, rank, traits, random.nextLong(), flags(kind, fromSpawner, moon));
    }

    /** Rolls a rank at the config's chances, boosted by level and context. */
    public static Rank rollRank(RandomSource random, int level, boolean fromSpawner, boolean moonlit) {
        return rollRank(random, level, fromSpawner, moonlit, 1.0);
    }

    /** Rolls a rank with a context multiplier on top (night events, difficulty). */
    public static Rank rollRank(RandomSource random, int level, boolean fromSpawner, boolean moonlit, double extra) {
        RanksConfig ranks = RemnantsConfig.ranks();
        if (!ranks.enabled) {
            return Rank.COMMON;
        }
        // Example: a level 20 mob with levelDivisor 10 and extra 1 starts at multiplier 3, which
        // spawner and moon factors then scale.
        double multiplier = (1.0 + level / ranks.levelDivisor) * extra;
        if (fromSpawner) {
            multiplier *= ranks.spawnerMultiplier;
        }
        if (moonlit) {
            multiplier *= RemnantsConfig.levels().moonRankMultiplier;
        }
        // Ranks are tried from Remnant down to Veteran, each with its own draw, and the first
        // success wins. Example: a chance of 0.01 under multiplier 3 gives a 3% draw.
        for (Rank rank : new Rank[]{Rank.REMNANT, Rank.CHAMPION, Rank.ELITE, Rank.VETERAN}) {
            RanksConfig.Stats stats = ranks.stats(rank);
            // The level check comes first, so no random number is used for ranks above the mob's
            // level.
            if (level >= stats.minLevel() && random.nextDouble() < stats.chance() * multiplier) {
                return rank;
            }
        }
        return Rank.COMMON;
    }

    /** Rolls up to {@code count} distinct, mutually-compatible traits allowed at this rank. */
    public static Set<Trait> rollTraits(RandomSource random, EntityType<?> type, Rank rank, int count) {
        return addTraits(random, type, rank, EnumSet.noneOf(Trait.class), count);
    }

    /** Adds up to {@code count} new compatible traits to an existing set. */
    public static Set<Trait> addTraits(RandomSource random, EntityType<?> type, Rank rank, Set<Trait> existing, int count) {
        EnumSet<Trait> result = existing.isEmpty() ? EnumSet.noneOf(Trait.class) : EnumSet.copyOf(existing);
        if (rank != Rank.COMMON && !Difficulty.traitsSuppressed()) {
            TraitsConfig config = RemnantsConfig.traits();
            for (int i = 0; i < count; i++) {
                List<Trait> candidates = new ArrayList<>();
                int total = 0;
                for (Trait trait : Trait.values()) {
                    TraitsConfig.Settings settings = config.settings(trait);
                    // A trait qualifies only if it is enabled, positively weighted, not held,
                    // allowed at this rank, not excluded for the type, and not in conflict with a
                    // chosen trait. The list is rebuilt each pass because each pick changes
                    // result.
                    if (!settings.enabled() || settings.weight() <= 0 || result.contains(trait) || !rank.atLeast(settings.minRank()) || MobFilter.matches(type, settings.exclude())
                            || result.stream().anyMatch(trait::conflictsWith)) {
                        continue;
                    }
                    candidates.add(trait);
                    total += settings.weight();
                }
                if (candidates.isEmpty()) {
                    // Stops early when nothing fits, so fewer than count traits may be added.
                    break;
                }
                // Weighted pick: with weights 3 and 1 the total is 4. Picks 0 to 2 select the
                // first trait and 3 selects the second, whichever makes the running subtraction
                // drop below zero first.
                int pick = random.nextInt(total);
                for (Trait trait : candidates) {
                    pick -= config.settings(trait).weight();
                    if (pick < 0) {
                        result.add(trait);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /** Writes data onto a mob: state, encoded tag, rank/trait bookkeeping tags, stats, and persistence and titles for top ranks. */
    public static void set(Mob mob, MobData data) {
        MobState state = RemnantMob.state(mob);
        // Marking the state decoded makes RemnantMob.data return this value without re-reading
        // tags.
        state.data = data;
        state.decoded = true;
        state.checked = true;
        store(mob, data);
        Stats.apply(mob, data);
        if (data.rank() == Rank.REMNANT) {
            // Remnants are kept from despawning. A seed-based title is given only when the mob has
            // no custom name, so existing names survive.
            mob.setPersistenceRequired();
            if (RemnantsConfig.ranks().remnantTitles && !mob.hasCustomName()) {
                mob.setCustomName(Component.literal(Titles.of(data.seed())));
            }
        } else if (data.rank() == Rank.CHAMPION && RemnantsConfig.elites().enabled && RemnantsConfig.elites().championTitles && !mob.hasCustomName()) {
            mob.setCustomName(Component.literal(Titles.of(data.seed())));
        }
        Network.syncMob(mob);
    }

    /** Saves mutated data without re-applying base stats. */
    public static void update(Mob mob, MobData data) {
        // Unlike set, this leaves stats, names and network sync untouched.
        RemnantMob.state(mob).data = data;
        store(mob, data);
    }

    private static void store(Mob mob, MobData data) {
        // Old data, rank and trait tags are removed first, so exactly one data tag remains.
        // RemnantMob.data reads only the first one that decodes. The rank prefix also covers the
        // trait prefix; the event tags share it and stay.
        mob.entityTags().removeIf(tag ->
                tag.startsWith(MobData.TAG_PREFIX) || tag.startsWith(TAG_RANK) && !tag.startsWith(EventNights.TAG) || tag.startsWith(TAG_TRAIT));
        mob.addTag(data.encode());
        if (data.ranked()) {
            mob.addTag(data.rank().entityTag());
        }
        for (Trait trait : data.traits()) {
            mob.addTag(TAG_TRAIT + trait.key());
        }
    }

    /** Removes remnants from a mob entirely (data, tags, stats). */
    public static void reset(Mob mob) {
        // The rank prefix also covers trait tags, and event-night tags go too, since no exception
        // is made here as in store.
        mob.entityTags().removeIf(tag -> tag.startsWith(MobData.TAG_PREFIX) || tag.startsWith(TAG_RANK));
        Stats.clear(mob);
        // Health is capped after stats are cleared, because a lowered max health can leave current
        // health above it.
        if (mob.getHealth() > mob.getMaxHealth()) {
            mob.setHealth(mob.getMaxHealth());
        }
        MobState state = RemnantMob.state(mob);
        // With data null and the data tags gone, RemnantMob.data yields null whether or not it
        // decodes again.
        state.data = null;
        RemnantBars.remove(mob);
        Network.syncMob(mob);
    }

    /** Reads a level out of a pre-data-tag {@code am_level_N} tag. */
    private static @Nullable Integer legacyLevel(Mob mob) {
        // Only the first am_level_ tag is read. A fraction such as 7.9 floors to 7, negatives
        // become 0, and an unparseable value gives null, so the mob can be rolled normally.
        for (String tag : mob.entityTags()) {
            if (tag.startsWith(LEGACY_LEVEL)) {
                try {
                    return Math.max(0, (int) Math.floor(Double.parseDouble(tag.substring(LEGACY_LEVEL.length()))));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static void announceArrival(ServerLevel level, Mob mob, MobData data) {
        double radius = RemnantsConfig.ranks().remnantHornRadius;
        if (radius <= 0) {
            return;
        }
        for (ServerPlayer player : level.players()) {
            // Compares squared distances: a radius of 16 admits players within 256.
            if (player.distanceToSqr(mob) <= radius * radius) {
                // The horn plays at each player's own position; the null player means no one is
                // left out of the broadcast.
                level.playSound(null, player.getX(), player.getY(), player.getZ(), ModContent.REMNANT_HORN.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                player.sendOverlayMessage(Component.translatable("message.remnant_mobs.remnant_near",
                        Component.literal(Titles.of(data.seed())).withStyle(style -> style.withColor(Rank.REMNANT.color()))));
            }
        }
    }
}
