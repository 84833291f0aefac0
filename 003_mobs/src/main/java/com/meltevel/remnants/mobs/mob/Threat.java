package com.meltevel.remnants.mobs.mob;

import com.meltevel.remnants.mobs.compat.RasBridge;
import com.meltevel.remnants.mobs.config.DifficultyConfig;
import com.meltevel.remnants.mobs.config.LevelsConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.difficulty.Difficulty;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.HuntersMoon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jspecify.annotations.Nullable;

/**
 * The threat level at a position, together with the terms it was built from.
 *
 * <p>Sources: the per-dimension band, distance from spawn, world days, depth, played time and gear
 * (advanced difficulty only), the Hunter's Moon, event nights, the strongest configured structure
 * containing the position, and nearby players' levels. The result is clamped to the band.
 */
public record Threat(int min, int max, double distance, double days, double depth,
                     int moon, int structure, @Nullable String structureId,
                     int players, double playerLevel, double weight,
                     double raw, int level,
                     boolean engine, double played, double gear,
                     int event, double multiplier, double offset) {

    public static Threat at(ServerLevel level, BlockPos pos, boolean withPlayers) {
        return at(level, pos, withPlayers, true);
    }

    /**
     * Variant that can skip the player sources and the advanced difficulty engine.
     */
    public static Threat at(ServerLevel level, BlockPos pos, boolean withPlayers, boolean engineAllowed) {
        LevelsConfig c = RemnantsConfig.levels();
        DifficultyConfig dc = RemnantsConfig.difficulty();
        boolean engine = engineAllowed && Difficulty.active(level);
        String dimension = level.dimension().identifier().toString();
        LevelsConfig.Band band = c.band(dimension);

        BlockPos spawn = level.getRespawnData().pos();
        double scale = level.dimensionType().coordinateScale();
        // Scaling first puts the position in overworld coordinates. In a dimension with scale 8, x
        // = 100 is measured as 800 from spawn.
        double dx = pos.getX() * scale - spawn.getX();
        double dz = pos.getZ() * scale - spawn.getZ();
        // Only dimensions other than the overworld with a scale of exactly 1 take this branch.
        // Scaled dimensions still measure from the overworld spawn.
        if (!level.dimension().equals(Level.OVERWORLD) && scale == 1D) {
            // Other dimensions at overworld scale measure from their own origin instead of spawn.
            dx = pos.getX();
            dz = pos.getZ();
        }
        double blocks = Math.sqrt(dx * dx + dz * dz);

        double day = WorldTime.day(level);
        double distance;
        double days;
        double depth;
        if (engine) {
            // Advanced: each term comes from the configured per-dimension difficulty factor.
            distance = dc.factor(dimension, "distance").levels(blocks * band.distanceScale());
            days = dc.factor(dimension, "days").levels(day);
            // Depth applies only in dimensions with skylight. Here the offset from depthStartY can
            // be negative above that height, and the factor decides what that means.
            depth = level.dimensionType().hasSkyLight()
                    ? dc.factor(dimension, "depth").levels(dc.depthStartY - pos.getY()) : 0D;
        } else {
            distance = blocks / c.blocksPerLevel * band.distanceScale();
            // Days and depth are capped separately, so neither can run past its own maximum.
            days = Math.min(day / c.daysPerLevel, c.maxDayLevels);
            depth = level.dimensionType().hasSkyLight() && pos.getY() < c.depthStartY
                    ? Math.min((c.depthStartY - pos.getY()) / c.blocksPerDepthLevel, c.maxDepthLevels)
                    : 0D;
        }
        int moon = HuntersMoon.affects(level) ? c.moonLevelBonus : 0;
        // Event-night bonus, stacked on top like the moon.
        int event = EventNights.levelBonus(level);

        // This list stays empty when withPlayers is false, so aggregate() returns 0 for played and
        // gear.
        List<ServerPlayer> near = new ArrayList<>();
        if (withPlayers) {
            double radiusSq = c.playerRadius * c.playerRadius;
            for (ServerPlayer player : level.players()) {
                if (!player.isSpectator() && player.isAlive()
                        && player.distanceToSqr(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D) <= radiusSq) {
                    near.add(player);
                }
            }
            // Nearest first, so "nearest" mode picks the player actually next to the position.
            near.sort(Comparator.comparingDouble(
                    p -> p.distanceToSqr(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D)));
        }
        // played/gear only exist in the advanced formula, so they stay 0 when the engine is off.
        double played = 0D;
        double gear = 0D;
        double multiplier = 1D;
        double offset = 0D;
        double raw;
        if (engine) {
            played = dc.factor(dimension, "played").levels(
                    aggregate(c.playerMode, near, Difficulty::playedHours));
            gear = dc.factor(dimension, "gear").levels(
                    aggregate(c.playerMode, near, Difficulty::gearScore));
            DifficultyConfig.Dimension d = dc.dimension(dimension);
            multiplier = d.multiplier();
            offset = d.offset();
            // Band floor and terms are scaled by the multiplier; offset, moon and event are added after.
            raw = (band.min() + distance + days + depth + played + gear) * multiplier
                    + offset + moon + event;
        } else {
            raw = band.min() + distance + days + depth + moon + event;
        }

        int structure = 0;
        String structureId = null;
        // Worst wins: the highest-threat configured structure containing this position sets
        // the floor. Sorted descending so the loop can stop early.
        for (Map.Entry<String, Integer> entry : sortedStructures(c)) {
            // The entries are sorted by descending value, so once one cannot beat the current
            // floor, none that follow can.
            if (entry.getValue() <= structure) {
                break;
            }
            Identifier id = Identifier.tryParse(entry.getKey());
            if (id == null) {
                continue;
            }
            ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE, id);
            if (level.structureManager().getStructureWithPieceAt(pos, s -> s.is(key)).isValid()) {
                structure = entry.getValue();
                structureId = entry.getKey();
            }
        }
        // The structure value acts as a floor on raw. The player blend below can still pull the
        // result under it.
        raw = Math.max(raw, structure);

        // Blend raw toward the nearby players' level by the configured weight.
        int players = 0;
        double playerLevel = 0D;
        double weight = 0D;
        if (withPlayers && !"none".equals(c.playerSource) && c.playerWeight > 0D) {
            List<Integer> levels = new ArrayList<>();
            for (ServerPlayer player : near) {
                int value = hunterLevel(player);
                // Players with no level (-1) are left out. If none remain, no blend happens.
                if (value >= 0) {
                    levels.add(value);
                }
            }
            if (!levels.isEmpty()) {
                players = levels.size();
                playerLevel = switch (c.playerMode) {
                    // The levels list keeps the nearest-first order of near, so index 0 is the
                    // nearest player who has a level.
                    case "nearest" -> levels.get(0);
                    case "highest" -> levels.stream().mapToInt(Integer::intValue).max().orElse(0);
                    default -> levels.stream().mapToInt(Integer::intValue).average().orElse(0D);
                };
                weight = c.playerWeight;
                // A linear blend: raw 10, player level 20 and weight 0.25 give 12.5.
                raw += (playerLevel - raw) * weight;
            }
        }

        // raw is floored, then clamped, so no source can push the level outside the band.
        int result = Mth.clamp((int) Math.floor(raw), band.min(), band.max());
        return new Threat(band.min(), band.max(), distance, days, depth, moon, structure,
                structureId, players, playerLevel, weight, raw, result,
                engine, played, gear, event, multiplier, offset);
    }

    /** Danger fraction of this threat within its band. */
    public double fraction() {
        return Difficulty.fraction(level, min, max);
    }

    private static double aggregate(String mode, List<ServerPlayer> near,
            ToDoubleFunction<ServerPlayer> value) {
        if (near.isEmpty()) {
            return 0D;
        }
        return switch (mode) {
            case "nearest" -> value.applyAsDouble(near.get(0));
            case "highest" -> near.stream().mapToDouble(value).max().orElse(0D);
            default -> near.stream().mapToDouble(value).average().orElse(0D);
        };
    }

    /** A player's level according to {@code playerSource}: vanilla XP level, RAS level, or -1 for none. */
    public static int hunterLevel(ServerPlayer player) {
        String source = RemnantsConfig.levels().playerSource;
        if ("vanilla".equals(source)) {
            return player.experienceLevel;
        }
        if ("ras".equals(source)) {
            return RasBridge.level(player);
        }
        return -1;
    }

    private static List<Map.Entry<String, Integer>> sortedStructures(LevelsConfig c) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(c.structures.entrySet());
        // Highest threat first, which lets the loop in at() stop early.
        entries.sort(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()));
        return entries;
    }
}
