package com.meltevel.remnants.mobs.client;

import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobState;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.network.DifficultyPayload;
import com.meltevel.remnants.mobs.network.MobInfoPayload;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Client-side store fed by the player, difficulty and per-mob payloads.
 *
 * <p>The player feed drives the level colors, the per-mob feed fills each mob's state. Mob packets
 * that arrive before their entity wait in a bounded pending map.</p> */
public final class ClientState {
    /**
     * Keyed by entity id. Once 4096 entries are waiting, further packets are dropped and older
     * ones are not evicted.
     */
    private static final Map<Integer, MobInfoPayload> PENDING = new HashMap<>();
    /**
     * A hunter level of -1 disables relative coloring until the first player sync arrives.
     */
    private static PlayerStatePayload player = new PlayerStatePayload(-1, false, false, -1, 0, 0, 0);
    private static DifficultyPayload difficulty = DifficultyPayload.HIDDEN;

    /** The threat-level meter feed, hidden until the first sync. */
    public static DifficultyPayload difficulty() {
        return difficulty;
    }

    public static void handleDifficulty(DifficultyPayload payload) {
        difficulty = payload;
    }

    private ClientState() {
    }

    public static PlayerStatePayload player() {
        return player;
    }

    public static void handlePlayerState(PlayerStatePayload payload) {
        player = payload;
    }

    public static void handleMobInfo(MobInfoPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no client level loaded, the packet is queued the same way as one for an unknown
        // entity.
        Entity entity = minecraft.level == null ? null : minecraft.level.getEntity(payload.entityId());
        if (entity instanceof Mob mob) {
            apply(mob, payload);
        } else if (PENDING.size() < 4096) {
            PENDING.put(payload.entityId(), payload);
        }
    }

    /** Read side for renderers and HUDs, draining a packet that beat its entity. */
    public static MobState state(Mob mob) {
        MobState state = RemnantMob.state(mob);
        // The pending map is consulted only while the mob has no data yet.
        if (state.data == null && !PENDING.isEmpty()) {
            MobInfoPayload pending = PENDING.remove(mob.getId());
            if (pending != null) {
                apply(mob, pending);
            }
        }
        return state;
    }

    private static void apply(Mob mob, MobInfoPayload payload) {
        MobState state = RemnantMob.state(mob);
        // A negative level marks the mob as unrolled. Only data is cleared; wardUp, damage and
        // armor keep their previous values.
        if (payload.level() < 0) {
            state.data = null;
            return;
        }
        // Bit WARD_UP of the flags carries the ward state and is stripped from the stored flags.
        state.data = new MobData(payload.level(), Rank.byTier(payload.rank()),
                MobData.traitsFromMask(payload.traits()), payload.seed(),
                payload.flags() & ~MobData.WARD_UP);
        state.wardUp = (payload.flags() & MobData.WARD_UP) != 0;
        state.damage = payload.damage();
        state.armor = payload.armor();
    }

    /**
     * Restores the same defaults as the field initializers and drops all queued packets.
     */
    public static void reset() {
        PENDING.clear();
        player = new PlayerStatePayload(-1, false, false, -1, 0, 0, 0);
        difficulty = DifficultyPayload.HIDDEN;
    }

    /** The level color vs the player: banded by the level difference when relative and the player
     * has a hunter level, otherwise a fixed neutral color. */
    public static int levelColor(int mobLevel, boolean relative) {
        int hunter = player.hunterLevel();
        if (relative && hunter >= 0) {
            // Bands by difference: up to -10, -9 to -3, -2 to 2, 3 to 6, 7 to 14, and 15 or more.
            // With hunter 20, a level 25 mob (diff 5) reads respectable and a level 35 mob (diff
            // 15) reads deadly.
            int diff = mobLevel - hunter;
            if (diff <= -10) return 0xFF9A9A9A; // far beneath
            if (diff <= -3) return 0xFF7FD86A;  // beneath
            if (diff <= 2) return 0xFFF2F2F2;   // even terms
            if (diff <= 6) return 0xFFF2D24B;   // respectable
            if (diff <= 14) return 0xFFF2903A;  // dangerous
            return 0xFFE8403A;                  // deadly
        }
        return 0xFFE8E2D0;
    }

    /** True when the level reads deadly and tooltips should spell out the warning. */
    public static boolean deadly(int mobLevel, boolean relative) {
        // The threshold of 15 must match the first difference that levelColor paints as deadly.
        return relative && player.hunterLevel() >= 0 && mobLevel - player.hunterLevel() >= 15;
    }
}
