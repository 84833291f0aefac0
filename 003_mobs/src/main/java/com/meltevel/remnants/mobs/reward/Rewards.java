package com.meltevel.remnants.mobs.reward;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.compat.LootBagsBridge;
import com.meltevel.remnants.mobs.compat.RasBridge;
import com.meltevel.remnants.mobs.config.LevelsConfig;
import com.meltevel.remnants.mobs.config.LootConfig;
import com.meltevel.remnants.mobs.config.ProgressionConfig;
import com.meltevel.remnants.mobs.config.RanksConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.config.RewardsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.difficulty.Difficulty;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.Feedback;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.RemnantBars;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.mob.Threat;
import com.meltevel.remnants.mobs.mob.Titles;
import com.meltevel.remnants.mobs.trait.TraitEffects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Death handling: bonus loot, experience, Hunt's Valor and kill advancements.
 */
public final class Rewards {
    private Rewards() {
    }

    /** The reward multiplier for branded mobs, 1.0 for all others. */
    private static double branded(MobData data) {
        return data.flag(MobData.BRANDED) ? RemnantsConfig.rewards().brandedMultiplier : 1.0;
    }

    /**
     * Scaled experience:
     * {@code base × (1 + level × experiencePerLevel) × rank.experience × branded}.
     *
     * <p>Bosses keep their base experience unless {@code levels.bossStats} is on.</p>
     */
    public static int experience(Mob mob, int base) {
        MobData data = RemnantMob.data(mob);
        // Untracked mobs and non-positive base experience pass through unchanged.
        if (data == null || base <= 0) {
            return base;
        }
        // BOSS keeps the base value unless levels.bossStats is on.
        if (data.flag(MobData.BOSS) && !RemnantsConfig.levels().bossStats) {
            return base;
        }
        // For example, level 10 at 0.05 per level gives 1.5. With rank 2.0 and branded 1.0 that is
        // 3.0, so a base of 10 yields 30.
        double multiplier = 1.0 + data.level() * RemnantsConfig.rewards().experiencePerLevel;
        double rank = RemnantsConfig.ranks().stats(data.rank()).experience();
        multiplier = multiplier * rank * branded(data);
        // Math.round gives a long. Capping at 2^30 - 1 keeps the int cast from overflowing.
        return (int) Math.min(1073741823L, Math.round(base * multiplier));
    }

    /**
     * Drops the enabled bonus loot for a kill: extra loot-table rolls through the
     * {@link LootRoller}, remnant shards, progression items and Loot Bags, scaled by
     * where the mob's level sits in its dimension's band.
     */
    public static void dropLoot(
            ServerLevel level,
            Mob mob,
            DamageSource source,
            boolean playerKilledDirectly,
            LootRoller roller
    ) {
        MobData data = RemnantMob.data(mob);
        RewardsConfig rewards = RemnantsConfig.rewards();
        // No mob data or MINION means no bonus loot of any kind, and no beams are started.
        if (data == null || data.flag(MobData.MINION)) {
            return;
        }
        if (rewards.requirePlayerKill && !playerKilledDirectly) {
            return;
        }
        LootConfig loot = RemnantsConfig.loot();
        double fraction = fraction(level, data);
        RandomSource random = mob.getRandom();
        // Unranked mobs get at most one roll, none for BOSS. They return before beams are
        // started.
        if (!data.ranked()) {
            // Unranked mobs: a chance at one extra roll, scaled by the difficulty fraction.
            if (loot.enabled && rewards.extraLoot && !data.flag(MobData.BOSS)
                    && random.nextDouble() < loot.commonExtraRoll * fraction) {
                roller.roll();
            }
            return;
        }
        RanksConfig.Stats stats = RemnantsConfig.ranks().stats(data.rank());
        if (rewards.extraLoot) {
            // With loot enabled, rolls are scaled by the fraction and chance-rounded. Otherwise
            // rank rolls times branded are rounded to the nearest whole, e.g. 1.5 becomes 2.
            int rolls = loot.enabled
                    ? chanceRound(loot.rolls(stats.lootRolls() * branded(data), fraction), random)
                    : (int) Math.round(stats.lootRolls() * branded(data));
            for (int i = 0; i < rolls; i++) {
                roller.roll();
            }
        }
        if (rewards.shards && stats.shardsMax() > 0) {
            // Uniform between shardsMin and shardsMax inclusive. nextInt needs a positive bound,
            // so shardsMax must not be below shardsMin.
            double count = stats.shardsMin()
                    + mob.getRandom().nextInt(stats.shardsMax() - stats.shardsMin() + 1);
            if (data.flag(MobData.MOONLIT) || HuntersMoon.affects(level)) {
                count *= RemnantsConfig.levels().moonShardMultiplier;
            }
            count *= branded(data) * EventNights.shardMultiplier(mob);
            if (loot.enabled) {
                count = loot.shards(count, fraction);
            }
            // Event bosses add their bonus shards; dropped in stacks of at most 64.
            int drop = (int) Math.round(count) + EventNights.bossShards(mob);
            // For example, 150 shards drop as 64, 64 and 22. A zero or negative total drops
            // nothing.
            while (drop > 0) {
                int stack = Math.min(drop, 64);
                mob.spawnAtLocation(level, new ItemStack(ModContent.REMNANT_SHARD.get(), stack));
                drop -= stack;
            }
        }
        // Progression items and bags need a direct player kill even when requirePlayerKill is off.
        if (playerKilledDirectly) {
            dropProgression(level, mob, data, fraction);
            dropBag(level, mob, data, fraction, killer(mob, source));
        }
        // Beams for the drops freshly spawned around the mob.
        LootBeams.watchDrops(level, mob);
    }

    /** Where the mob's level sits within its dimension's level band. */
    private static double fraction(ServerLevel level, MobData data) {
        LevelsConfig.Band band = RemnantsConfig.levels()
                .band(level.dimension().identifier().toString());
        return Difficulty.fraction(data.level(), band.min(), band.max());
    }

    /**
     * Rounds a fractional count at random: the integer part is certain, the residue rolls,
     * so the expected value is kept.
     */
    public static int chanceRound(double value, RandomSource random) {
        // For example, 2.3 gives 2, plus 1 at a 30% chance. A negative value floors to 0 and its
        // residue is negative, so it always yields 0.
        int whole = (int) Math.floor(Math.max(0, value));
        return whole + (random.nextDouble() < value - whole ? 1 : 0);
    }

    /** Rolls a Loot Bag for a ranked kill when the Loot Bags mod is present. */
    private static void dropBag(ServerLevel level, Mob mob, MobData data, double fraction,
            @Nullable ServerPlayer killer) {
        LootConfig c = RemnantsConfig.loot();
        if (!c.enabled || !c.bagsEnabled || !LootBagsBridge.present()) {
            return;
        }
        // The event boss tag overrides the rank key for both the chance and the tier. A key
        // missing from bagChance means chance 0, so no bag.
        String rank = mob.entityTags().contains(EventNights.BOSS_TAG)
                ? LootConfig.EVENT_BOSS : data.rank().key();
        double chance = c.bagChance.getOrDefault(rank, 0.0);
        // A chance of 1.0 or more always drops.
        if (chance <= 0.0 || mob.getRandom().nextDouble() >= chance) {
            return;
        }
        LootBagsBridge.drop(level, mob, c.tier(rank, fraction), killer);
    }

    /**
     * Chance-based progression items from a ranked kill: Vital Embers, Mending Salves from
     * Veterans up and Hunter's Draughts from Elites up.
     */
    private static void dropProgression(ServerLevel level, Mob mob, MobData data, double fraction) {
        ProgressionConfig c = RemnantsConfig.progression();
        if (!c.enabled) {
            return;
        }
        RandomSource random = mob.getRandom();
        // Each of the three items rolls independently, so one kill can drop all of them.
        double ember = mob.entityTags().contains(EventNights.BOSS_TAG)
                ? c.emberEventBoss
                : c.emberChance.getOrDefault(data.rank(), 0.0);
        if (ember > 0.0 && random.nextDouble() < c.chance(ember, fraction)) {
            mob.spawnAtLocation(level, new ItemStack(ModContent.VITAL_EMBER.get()));
        }
        if (data.rank().atLeast(Rank.VETERAN)
                && c.salveChance > 0.0 && random.nextDouble() < c.chance(c.salveChance, fraction)) {
            mob.spawnAtLocation(level, new ItemStack(ModContent.MENDING_SALVE.get()));
        }
        if (data.rank().atLeast(Rank.ELITE)
                && c.draughtChance > 0.0 && random.nextDouble() < c.chance(c.draughtChance, fraction)) {
            mob.spawnAtLocation(level, new ItemStack(ModContent.HUNTERS_DRAUGHT.get()));
        }
    }

    /**
     * Processes death: cleanup for every tracked mob, then sounds, announcements,
     * advancements and Valor for a ranked kill.
     */
    public static void onDeath(ServerLevel level, Mob mob, DamageSource source) {
        MobData data = RemnantMob.data(mob);
        if (data == null) {
            return;
        }
        // Cleanup runs for every tracked mob, ranked or not, before the ranked-only exit below.
        RemnantBars.remove(mob);
        TraitEffects.onDeath(level, mob, data);
        if (!data.ranked() || data.flag(MobData.MINION)) {
            return;
        }
        ServerPlayer killer = killer(mob, source);
        // Fake players don't count as killers.
        if (killer != null && RemnantMobs.platform().isFakePlayer(killer)) {
            killer = null;
        }
        if (data.rank().atLeast(Rank.CHAMPION)) {
            // A null player means every nearby player hears it, the killer included.
            level.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                    (data.rank() == Rank.REMNANT ? ModContent.REMNANT_SLAIN : ModContent.RANK_SLAIN).get(),
                    SoundSource.HOSTILE, 1.5f, 1.0f);
        }
        if (data.rank() == Rank.REMNANT && RemnantsConfig.ranks().remnantAnnounce) {
            Component title = Component.literal(Titles.of(data.seed()))
                    .withStyle(style -> style.withColor(Rank.REMNANT.color()));
            // A fake-player killer was cleared above, so such kills use the fallen message.
            Component message = killer != null
                    ? Component.translatable("message.remnant_mobs.remnant_slain",
                    title, data.level(), killer.getDisplayName())
                    : Component.translatable("message.remnant_mobs.remnant_fallen",
                    title, data.level());
            level.getServer().getPlayerList().broadcastSystemMessage(
                    message.copy().withStyle(ChatFormatting.GOLD), false);
        }
        // Advancements and Valor need a real player killer.
        if (killer == null) {
            return;
        }
        int hunterLevel = Threat.hunterLevel(killer);
        grantKillAdvancements(killer, data, hunterLevel, level);
        RewardsConfig rewards = RemnantsConfig.rewards();
        if (!rewards.valorEnabled || !RasBridge.present()) {
            return;
        }
        // Challenge-scaled Valor; an unknown player level takes the neutral challenge.
        int playerLevel = RasBridge.level(killer);
        double base = rewards.valorPerRank.getOrDefault(data.rank(), 0.0)
                + data.level() * rewards.valorPerLevel;
        // The challenge factor takes mob level minus player level; e.g. mob 20 against player 15
        // passes 5.
        double amount = base
                * rewards.challenge(playerLevel >= 0 ? data.level() - playerLevel : 0)
                * branded(data);
        // Amounts below 0.5 would show as +0 after rounding, so neither Valor nor a message is
        // given.
        if (amount < 0.5) {
            return;
        }
        RasBridge.addValor(killer, amount);
        if (rewards.valorMessage) {
            Feedback.actionBar(killer, Component.translatable("message.remnant_mobs.valor",
                    slainName(mob, data),
                    Component.literal("+" + Math.round(amount)).withStyle(ChatFormatting.GOLD)));
        }
    }

    /** Awards the advancements whose conditions this kill meets. */
    private static void grantKillAdvancements(ServerPlayer killer, MobData data, int hunterLevel,
                                              ServerLevel level) {
        // Checks are independent, so one kill can award several advancements.
        if (data.rank().atLeast(Rank.ELITE)) {
            Advancements.award(killer, Advancements.PROVEN_HUNTER);
        }
        if (data.rank().atLeast(Rank.CHAMPION)) {
            Advancements.award(killer, Advancements.CHAMPIONS_BANE);
        }
        if (data.rank() == Rank.REMNANT) {
            Advancements.award(killer, Advancements.REMNANTS_END);
        }
        if (data.traits().size() >= 4) {
            Advancements.award(killer, Advancements.NOTHING_LEFT_TO_HIDE);
        }
        // A negative hunter level skips this check. For example, hunter level 5 needs a mob of
        // level 15 or higher.
        if (hunterLevel >= 0 && data.level() - hunterLevel >= 10) {
            Advancements.award(killer, Advancements.PUNCHING_UP);
        }
        if (HuntersMoon.affects(level)) {
            Advancements.award(killer, Advancements.HUNTERS_MOON);
        }
    }

    /** The player credited with the kill: the direct attacker, else the last player to hurt the victim. */
    public static @Nullable ServerPlayer killer(LivingEntity victim, DamageSource source) {
        // A direct player attacker takes precedence over the last player to hurt the victim.
        if (source.getEntity() instanceof ServerPlayer player) {
            return player;
        }
        Player last = victim.getLastHurtByPlayer();
        return last instanceof ServerPlayer player ? player : null;
    }

    /** The mob's name for the Valor message, tinted with its rank color. */
    private static Component slainName(Mob mob, MobData data) {
        // A custom name is used as it is. Only a copy of it is recolored, leaving the mob's own
        // component unstyled.
        Component name = mob.hasCustomName()
                ? mob.getCustomName()
                : Component.translatable("plate.remnant_mobs.ranked_name",
                Component.translatable(data.rank().translationKey()), mob.getType().getDescription());
        return name.copy().withStyle(style -> style.withColor(data.rank().color()));
    }

    /** Performs one bonus-loot roll. */
    @FunctionalInterface
    public interface LootRoller {
        void roll();
    }
}
