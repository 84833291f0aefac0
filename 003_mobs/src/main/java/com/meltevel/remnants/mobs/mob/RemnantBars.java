package com.meltevel.remnants.mobs.mob;

import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.elite.EliteVisuals;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Mob;

/**
 * Boss bars for remnant-system mobs - every Remnant (when enabled), plus
 * Champions that EliteVisuals marks for a bar. The bar shows the mob's name in
 * its rank colour and its level.
 */
public final class RemnantBars {
    private static final double RANGE = 32.0;
    /**
     * Keyed by instance identity. The static map holds mob references until remove, cleanup or
     * clear drops them.
     */
    private static final Map<Mob, ServerBossEvent> BARS = new IdentityHashMap<>();

    private RemnantBars() {
    }

    /** Per-tick bar maintenance for a mob; removes the bar once the mob stops qualifying. */
    public static void tick(ServerLevel level, Mob mob) {
        MobData data = RemnantMob.data(mob);
        boolean shown = data != null && (data.rank() == Rank.REMNANT
                ? RemnantsConfig.ranks().remnantBossBar
                : data.rank() == Rank.CHAMPION && EliteVisuals.championBar(mob));
        if (!shown) {
            remove(mob);
            return;
        }
        ServerBossEvent bar = BARS.get(mob);
        if (bar == null) {
            bar = new ServerBossEvent(mob.getUUID(), name(mob, data),
                    EliteVisuals.barColor(mob, data),
                    BossEvent.BossBarOverlay.NOTCHED_10);
            bar.setDarkenScreen(false);
            BARS.put(mob, bar);
        }
        // Clamped so health above max shows as a full bar.
        bar.setProgress(Math.max(0.0F, Math.min(1.0F, mob.getHealth() / mob.getMaxHealth())));
        // Progress updates every tick, but viewers are refreshed only every 10 ticks.
        if (mob.tickCount % 10 != 0) {
            return;
        }
        // A brand or a set can change the name, rank and level after the bar was made.
        bar.setName(name(mob, data));
        bar.setColor(EliteVisuals.barColor(mob, data));
        // Drop players who left the level, died or moved well out of range; add nearby players who can see the mob.
        for (ServerPlayer player : new ArrayList<>(bar.getPlayers())) {
            // The remove distance is 1.5 times the squared range, about 39 blocks, against 32 to
            // add. This gap keeps players at the edge from flickering in and out.
            if (player.level() != level || player.distanceToSqr(mob) > RANGE * RANGE * 1.5 || !player.isAlive()) {
                bar.removePlayer(player);
            }
        }
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(mob) <= RANGE * RANGE && player.hasLineOfSight(mob) && !bar.getPlayers().contains(player)) {
                bar.addPlayer(player);
            }
        }
    }

    private static Component name(Mob mob, MobData data) {
        int color = data.rank().color();
        return Component.empty()
                .append(mob.getDisplayName().copy().withStyle(style -> style.withColor(color)))
                .append(Component.literal("  \u00b7  ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.translatableWithFallback("plate.remnant_mobs.level", "Lv. %s", data.level())
                        .withStyle(ChatFormatting.GOLD));
    }

    /**
     * removeAllPlayers hides the bar on clients. Dropping the map entry alone would leave it on
     * screen.
     */
    public static void remove(Mob mob) {
        ServerBossEvent bar = BARS.remove(mob);
        if (bar != null) {
            bar.removeAllPlayers();
        }
    }

    /** Drops bars for mobs that were removed or died. */
    public static void cleanup() {
        Iterator<Map.Entry<Mob, ServerBossEvent>> it = BARS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Mob, ServerBossEvent> entry = it.next();
            if (entry.getKey().isRemoved() || !entry.getKey().isAlive()) {
                entry.getValue().removeAllPlayers();
                it.remove();
            }
        }
    }

    public static void clear() {
        BARS.values().forEach(ServerBossEvent::removeAllPlayers);
        BARS.clear();
    }
}
