package com.meltevel.remnants.mobs.network;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.compat.RasBridge;
import com.meltevel.remnants.mobs.config.ProgressionConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.mob.Threat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Server-side payload construction and delivery. */
public final class Network {
    private Network() {
    }

    /** Builds a mob's payload from its current state - also the tracking-player sync path. */
    public static MobInfoPayload info(Mob mob) {
        MobData data = RemnantMob.data(mob);
        // A mob with no remnant data still gets a payload: level -1 marks it as plain, and every
        // other field is zero.
        if (data == null) return new MobInfoPayload(mob.getId(), -1, 0, 0, 0, 0, 0, 0);

        // Not every mob has an attack-damage attribute, and reading a missing one would fail, so
        // such mobs report 0.
        float damage = mob.getAttribute(Attributes.ATTACK_DAMAGE) != null
                ? (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE) : 0f;
        // The ward flag is live runtime state, not data - folded in here so the client sees the real shield.
        int flags = data.flags() | (RemnantMob.state(mob).wardUp ? MobData.WARD_UP : 0);
        return new MobInfoPayload(mob.getId(), data.level(), data.rank().ordinal(), data.traitMask(),
                flags, data.seed(), damage, mob.getArmorValue());
    }

    public static void syncMob(Mob mob) {
        // Sends only for a mob registered under its own id in a server level, so client copies and
        // mobs not in the world are skipped.
        if (mob.level() instanceof ServerLevel level && level.getEntity(mob.getId()) == mob)
            RemnantMobs.platform().sendToTracking(mob, info(mob));
    }

    public static void onStartTracking(ServerPlayer player, Mob mob) {
        // Plain mobs send nothing when tracking starts.
        if (RemnantMob.data(mob) != null) RemnantMobs.platform().sendToPlayer(player, info(mob));
    }

    /* ---- Player state ---- */

    /** Whether the player is holding the Hunter's Lens - the gate for threat data in the snapshot. */
    public static boolean holdsLens(ServerPlayer player) {
        return player.getMainHandItem().is(ModContent.HUNTERS_LENS.get())
                || player.getOffhandItem().is(ModContent.HUNTERS_LENS.get());
    }

    // Last state snapshot sent to each player, so only changes are sent.
    private static final Map<UUID, PlayerStatePayload> LAST_STATE = new HashMap<>();
    // Last difficulty reading sent to each player, tracked apart from the state snapshot.
    private static final Map<UUID, DifficultyPayload> LAST_DIFFICULTY = new HashMap<>();

    /**
     * Sends a player everything their client needs: hunter level, available integrations, active global events, the threat read plus
     * structure reading if the Lens is held, and the player's difficulty reading for the HUD.
     * Only sends if there's something new to report.
     */
    public static void syncPlayer(ServerPlayer player) {
        // The defaults (-1 threat, zero range and structure) are what the client receives when the
        // Lens isn't held.
        int level = -1;
        int rangeMin = 0;
        int rangeMax = 0;
        int structure = 0;
        if (holdsLens(player)) {
            Threat threat = Threat.at(player.level(), player.blockPosition(), true);
            int spread = RemnantsConfig.levels().spread;
            level = threat.level();
            // The shown range is the level plus or minus spread, clamped to the threat's bounds.
            // For example, level 10, spread 3, min 8 and max 20 give 8..13.
            rangeMin = Math.max(threat.min(), threat.level() - spread);
            rangeMax = Math.min(threat.max(), threat.level() + spread);
            structure = threat.structure();
        }
        PlayerStatePayload payload = new PlayerStatePayload(Threat.hunterLevel(player),
                RasBridge.present(), HuntersMoon.active(), level, rangeMin, rangeMax, structure);
        // Record equality compares every field. A player with no cached snapshot (null) always
        // gets one.
        if (!payload.equals(LAST_STATE.get(player.getUUID()))) {
            LAST_STATE.put(player.getUUID(), payload);
            RemnantMobs.platform().sendToPlayer(player, payload);
        }
        syncDifficulty(player);
    }

    /** The meter's HUD reading - live when progression and meter sync are on, otherwise hidden - sent only when the value changes. */
    private static void syncDifficulty(ServerPlayer player) {
        DifficultyPayload payload = DifficultyPayload.HIDDEN;
        ProgressionConfig cfg = RemnantsConfig.progression();
        if (cfg.enabled && cfg.meterSync) {
            Threat read = Threat.at(player.level(), player.blockPosition(), true);
            // For example, a fraction of 0.456 shows as 46 percent. Night is moon plus event.
            payload = new DifficultyPayload((int) Math.round(read.fraction() * 100.0), read.level(), read.moon() + read.event());
        }
        DifficultyPayload last = LAST_DIFFICULTY.get(player.getUUID());
        // A hidden reading is skipped when nothing was ever sent, since a fresh client has no bar
        // to clear. After any live reading it goes out once.
        if (!payload.equals(last) && !(last == null && payload == DifficultyPayload.HIDDEN)) {
            LAST_DIFFICULTY.put(player.getUUID(), payload);
            RemnantMobs.platform().sendToPlayer(player, payload);
        }
    }

    /** Forgets a leaving player's cached state, so a reconnect re-sends it fresh. */
    public static void forget(ServerPlayer player) {
        // Both caches must be dropped together, or a reconnecting player would miss whichever
        // payload still matched.
        LAST_STATE.remove(player.getUUID());
        LAST_DIFFICULTY.remove(player.getUUID());
    }

    /** {@link #syncPlayer} for every player. */
    public static void syncPlayers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) syncPlayer(player);
    }

    /**
     * Empties both caches, so the next sync sends every player a full snapshot and reading.
     */
    public static void clear() {
        LAST_STATE.clear();
        LAST_DIFFICULTY.clear();
    }
}
