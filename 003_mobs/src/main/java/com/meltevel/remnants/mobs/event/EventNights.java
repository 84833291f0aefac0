package com.meltevel.remnants.mobs.event;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.api.BossTier;
import com.meltevel.remnants.mobs.compat.RasBridge;
import com.meltevel.remnants.mobs.config.EventsConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.ModTags;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.difficulty.Difficulty;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.Threat;
import com.meltevel.remnants.mobs.mob.Titles;
import com.meltevel.remnants.mobs.mob.WorldTime;
import com.meltevel.remnants.mobs.reward.Advancements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;

import org.jspecify.annotations.Nullable;

/** Runs event nights.
 *
 * An event is a configured night with its own trigger, messages, and hunters drawn from
 * its own entity tags. While one runs, named hunters appear near hunted players in waves,
 * leveled by the threat where they spawn, and the last wave can bring a mini-boss.
 *
 * The mini-boss is an entry in a registry keyed by {@code tier}, so other mods can add
 * tiers with {@link #registerTier}. Surviving until dawn pays experience and optionally Valor.
 *
 * <h2>State</h2>
 * Persisted to {@code remnant_mobs_events.json} in the world folder: active id, its game-time
 * start/end, the in-game day last rolled, waves sent, participants, and whether it was forced.
 *
 * <h2>Tick order</h2>
 * {@link #tick} ends or runs the active event; otherwise, at night, each event is rolled
 * once per in-game day.
 */
public final class EventNights {

    private EventNights() {
    }

    /** Entity tag marking anything an event night spawned. */
    public static final String TAG = "remnant_mobs.event";
    /** The marked mini-boss of an event night, on top of {@link #TAG}. */
    public static final String BOSS_TAG = "remnant_mobs.event_boss";

    /** In-game tick of dusk. */
    private static final int DUSK = 13000;
    /** In-game tick of dawn, when an event night ends. */
    private static final int DAWN = 23000;

    /** Mini-boss spawners, keyed by the {@code tier} string in the config. Others add
     *  theirs with {@link #registerTier}. {@code mini} spawns a mob from the event
     *  mini-boss tag through {@link #spawn}. */
    private static final Map<String, BossTier> TIERS = new LinkedHashMap<>();

    static {
        // Registered at class load, so the fallback in spawnBoss always finds it unless a
        // registerTier call replaces it.
        TIERS.put("mini", EventNights::spawnMiniBoss);
    }

    /** Whose trail a hunter is on, and whether it is a boss. */
    private record Hunter(UUID player, boolean boss) {
    }

    /** Register a boss tier, overriding any built-in of the same name. */
    public static void registerTier(String id, BossTier tier) {
        TIERS.put(id.toLowerCase(Locale.ROOT), tier);
    }

    // --------------------------------------------------------------------- state
    private static @Nullable String active;
    /** Game time the current event began, from {@link WorldTime}. */
    private static long startTime;
    private static long endTime;
    /**
     * Long.MIN_VALUE marks that no day has been rolled yet.
     */
    private static long rolledDay = Long.MIN_VALUE;
    private static int wavesSent;
    private static boolean forced;
    /** Players hunted during the current event; only they are rewarded. */
    private static final Set<UUID> participants = new HashSet<>();
    /** Marked hunters: entity → who they follow. */
    private static final Map<UUID, Hunter> hunters = new HashMap<>();

    private static @Nullable Path file;

    public static @Nullable String active() {
        return active;
    }

    public static EventsConfig.@Nullable Event activeEvent() {
        return active == null ? null : RemnantsConfig.events().events.get(active);
    }

    /** The running event, if it reaches this level. */
    public static EventsConfig.@Nullable Event affecting(ServerLevel level) {
        EventsConfig.Event event = activeEvent();
        return event != null && Difficulty.dimensionMatches(level, event.dimensions()) ? event : null;
    }

    /** Threat bonus to stamp onto spawns, or 0 when no event reaches this level. */
    public static int levelBonus(ServerLevel level) {
        EventsConfig.Event event = affecting(level);
        return event == null ? 0 : event.levelBonus();
    }

    /** Rank-table multiplier to apply to spawns, or 1 when no event reaches this level. */
    public static double rankMultiplier(ServerLevel level) {
        EventsConfig.Event event = affecting(level);
        return event == null ? 1.0 : event.rankMultiplier();
    }

    /** The shard multiplier for a mob by its event's reward rates, or 1. */
    public static double shardMultiplier(Mob mob) {
        for (String tag : mob.entityTags()) {
            // BOSS_TAG does not match this prefix, because it continues with '_' and not '.'. Only
            // the per-event tag added in spawn is found.
            if (tag.startsWith(TAG + ".")) {
                EventsConfig.Event event = RemnantsConfig.events().events.get(tag.substring(TAG.length() + 1));
                return event == null ? 1.0 : event.shardMultiplier();
            }
        }
        return 1.0;
    }

    /** The configured shard grant for an event boss, or 0. A mob without
     *  {@link #BOSS_TAG} pays nothing here. */
    public static int bossShards(Mob mob) {
        // Non-boss mobs pay nothing even when they carry an event tag.
        if (!mob.entityTags().contains(BOSS_TAG)) {
            return 0;
        }
        for (String tag : mob.entityTags()) {
            if (tag.startsWith(TAG + ".")) {
                EventsConfig.Event event = RemnantsConfig.events().events.get(tag.substring(TAG.length() + 1));
                return event == null ? 0 : event.rewards().bossShards();
            }
        }
        return 0;
    }

    public static long remaining(MinecraftServer server) {
        // Never negative, and 0 when no event runs.
        return active == null ? 0 : Math.max(0, endTime - WorldTime.time(server.overworld()));
    }

    public static int wavesSent() {
        return wavesSent;
    }

    // ------------------------------------------------------------------ lifecycle
    public static void load(MinecraftServer server) {
        // State is reset before reading, so a missing file leaves no event running. On a read
        // error, fields parsed before the failure keep their values.
        active = null;
        rolledDay = Long.MIN_VALUE;
        wavesSent = 0;
        forced = false;
        participants.clear();
        hunters.clear();
        file = server.getWorldPath(LevelResource.ROOT).resolve("remnant_mobs_events.json");
        try {
            if (Files.exists(file)) {
                JsonObject o = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                active = o.has("active") && !o.get("active").isJsonNull() ? o.get("active").getAsString() : null;
                startTime = o.has("start") ? o.get("start").getAsLong() : 0;
                endTime = o.has("end") ? o.get("end").getAsLong() : 0;
                rolledDay = o.has("rolled_day") ? o.get("rolled_day").getAsLong() : Long.MIN_VALUE;
                wavesSent = o.has("waves_sent") ? o.get("waves_sent").getAsInt() : 0;
                forced = o.has("forced") && o.get("forced").getAsBoolean();
                // The instanceof check also covers a missing key.
                if (o.get("participants") instanceof JsonArray list) {
                    for (JsonElement element : list) {
                        participants.add(UUID.fromString(element.getAsString()));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            RemnantMobs.LOG.warn("Could not read {}: {}", file, e.toString());
        }
    }

    public static void unload() {
        // Saved before clearing, so the running event survives an unload.
        save();
        active = null;
        participants.clear();
        hunters.clear();
        file = null;
    }

    private static void save() {
        if (file == null) {
            return;
        }
        JsonObject o = new JsonObject();
        // When absent, active reads back as null in load.
        if (active != null) {
            o.addProperty("active", active);
        }
        o.addProperty("start", startTime);
        o.addProperty("end", endTime);
        o.addProperty("rolled_day", rolledDay);
        o.addProperty("waves_sent", wavesSent);
        o.addProperty("forced", forced);
        JsonArray list = new JsonArray();
        participants.forEach(id -> list.add(id.toString()));
        o.add("participants", list);
        try {
            Files.writeString(file, o.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            RemnantMobs.LOG.warn("Could not write {}: {}", file, e.toString());
        }
    }

    // ----------------------------------------------------------------------- tick
    public static void tick(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        long time = WorldTime.time(overworld);

        if (active != null) {
            EventsConfig.Event event = activeEvent();
            // A forced event keeps running when events or this event are disabled. An event
            // removed from the config always stops, without reward.
            if (event == null || !(forced || (RemnantsConfig.events().enabled && event.enabled()))) {
                stop(server, false);
            } else if (time >= endTime) {
                stop(server, true);
            } else if (time < startTime) {
                stop(server, false);
            } else {
                // Elapsed whole seconds at 20 ticks per second.
                run(server, event, (time - startTime) / 20);
            }
            return;
        }

        EventsConfig config = RemnantsConfig.events();
        if (!config.enabled || !WorldTime.night(overworld)) {
            return;
        }
        long day = WorldTime.dayIndex(overworld);
        if (rolledDay == day) {
            return;
        }
        // The day is marked rolled before the Hunter's Moon check, so a Hunter's Moon night uses
        // up that day's roll. Saving keeps that across a restart.
        rolledDay = day;
        // One event at a time, and never on a Hunter's Moon night.
        if (HuntersMoon.active()) {
            save();
            return;
        }
        RandomSource random = overworld.getRandom();
        for (EventsConfig.Event event : config.events.values()) {
            if (!eligible(server, event, day)) {
                continue;
            }
            // Each eligible event rolls its own chance in the iteration order of the config map.
            // The first success starts, and later events are not rolled.
            if (random.nextDouble() < event.trigger().chance()) {
                start(server, event, false);
                return;
            }
        }
        save();
    }

    /** Whether an event's schedule and preconditions allow it to roll on {@code day}. */
    public static boolean eligible(MinecraftServer server, EventsConfig.Event event, long day) {
        EventsConfig.Trigger t = event.trigger();
        // everyDays must be positive, since the remainder by zero throws. Days before firstDay
        // never qualify.
        if (!event.enabled() || day < t.firstDay() || (day - t.firstDay()) % t.everyDays() != 0) {
            return false;
        }
        boolean moonOk = switch (t.moon()) {
            // floorMod keeps the phase in 0..7 even for a negative day index.
            case "full" -> Math.floorMod(day, 8) == 0;
            case "new" -> Math.floorMod(day, 8) == 4;
            default -> true;
        };
        if (!moonOk) {
            return false;
        }
        if (t.minDifficulty() <= 0) {
            return true;
        }
        // Threat is evaluated where each player stands; any one online player qualifying is enough.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (Threat.at(player.level(), player.blockPosition(), true).fraction() >= t.minDifficulty()) {
                return true;
            }
        }
        return false;
    }

    /** The next in-game day an event's schedule allows at or after {@code today};
     *  {@code today} when today already qualifies. */
    public static long nextDay(EventsConfig.Trigger trigger, long today) {
        if (today <= trigger.firstDay()) {
            return trigger.firstDay();
        }
        // With firstDay 3, everyDays 4 and today 10, rem is 7 % 4 = 3, so the answer is 11,
        // matching 3, 7, 11.
        long rem = (today - trigger.firstDay()) % trigger.everyDays();
        return rem == 0 ? today : today + (trigger.everyDays() - rem);
    }

    // --------------------------------------------------------------------- start/stop
    public static void start(MinecraftServer server, EventsConfig.Event event, boolean forced) {
        ServerLevel overworld = server.overworld();
        // A running event is replaced without reward.
        if (active != null) {
            stop(server, false);
        }
        long time = WorldTime.time(overworld);
        long day = WorldTime.dayIndex(overworld);
        // Today's dawn, or tomorrow's if today's has already begun.
        int timeOfDay = WorldTime.timeOfDay(overworld);
        active = event.id();
        startTime = time;
        // Ends at the next dawn after the start. With day 5 and timeOfDay 14000 this gives
        // 5*24000+23000 = 143000; at timeOfDay 23500 today's dawn has begun, so 24000 is added for
        // 167000.
        endTime = day * WorldTime.DAY + DAWN + (timeOfDay >= DAWN ? WorldTime.DAY : 0);
        // Marks today rolled, so tick does not roll another event today.
        rolledDay = day;
        wavesSent = 0;
        EventNights.forced = forced;
        participants.clear();
        hunters.clear();
        save();

        Component title = text("event.remnant_mobs." + event.id() + ".title", pretty(event.id()))
                .withStyle(ChatFormatting.DARK_RED);
        Component subtitle = text("event.remnant_mobs." + event.id() + ".subtitle",
                "Something hunts you until dawn").withStyle(ChatFormatting.GOLD);
        Component chat = text("event.remnant_mobs." + event.id() + ".chat",
                pretty(event.id()) + " falls. Until dawn, named hunters track every survivor, "
                        + "and something worse follows them.").withStyle(ChatFormatting.RED);

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Announcements only reach players in the event's dimensions.
            if (!Difficulty.dimensionMatches(player.level(), event.dimensions())) {
                continue;
            }
            if (event.title()) {
                Feedback.title(player, title, subtitle, 20, 70, 30);
            }
            if (event.sound()) {
                Feedback.sound(player, ModContent.REMNANT_HORN.get(), SoundSource.AMBIENT, 1f, 0.8f);
            }
            if (event.chat()) {
                player.sendSystemMessage(chat);
            }
        }
        RemnantMobs.LOG.info("Event night started: {}", event.id());
    }

    public static void stop(MinecraftServer server, boolean dawn) {
        if (active == null) {
            return;
        }
        EventsConfig.Event event = activeEvent();
        // The event is read before active is cleared, since activeEvent looks it up through
        // active.
        String id = active;
        active = null;
        // Only a dawn stop pays out, and only while the event is still configured.
        if (dawn && event != null) {
            reward(server, event);
        }
        participants.clear();
        hunters.clear();
        save();

        // Only a stop at dawn says that dawn broke.
        Component message = (dawn ? text("event.remnant_mobs.end", "Dawn breaks. The hunt is over.")
                : text("event.remnant_mobs.stopped", "The hunt is over.")).withStyle(ChatFormatting.GRAY);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // When the event is no longer configured, every online player gets the message.
            if (event != null && !Difficulty.dimensionMatches(player.level(), event.dimensions())) {
                continue;
            }
            Feedback.actionBar(player, message);
        }
        RemnantMobs.LOG.info("Event night ended: {}{}", id, dawn ? " (dawn)" : "");
    }

    /** Pay out survival to online, living participants who are still hunted.
     *  Valor goes through the bridge, so it is only paid when that is present. */
    private static void reward(MinecraftServer server, EventsConfig.Event event) {
        EventsConfig.Rewards r = event.rewards();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Only participants still online, alive and hunted at dawn are paid. Someone who went
            // creative or changed dimension gets nothing.
            if (!participants.contains(player.getUUID()) || !player.isAlive() || !hunted(player, event)) {
                continue;
            }
            if (r.surviveExperience() > 0) {
                player.giveExperiencePoints(r.surviveExperience());
            }
            // Valor is only paid when the bridge is present. Experience does not depend on it.
            if (r.surviveValor() > 0 && RasBridge.present()) {
                RasBridge.addValor(player, r.surviveValor());
            }
            Advancements.award(player, "see_the_dawn");
            player.sendSystemMessage(text("event.remnant_mobs.survived",
                    "You saw the dawn. +%s experience", r.surviveExperience())
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    private static boolean hunted(ServerPlayer player, EventsConfig.Event event) {
        return !player.isSpectator() && !player.isCreative()
                && Difficulty.dimensionMatches(player.level(), event.dimensions());
    }

    // ---------------------------------------------------------------------- hunters
    private static void run(MinecraftServer server, EventsConfig.Event event, long seconds) {
        List<ServerPlayer> targets = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Anyone hunted at any point during the night joins participants, even if they later
            // leave.
            if (hunted(player, event) && player.isAlive()) {
                targets.add(player);
                participants.add(player.getUUID());
            }
        }

        // Steering first also drops dead or vanished hunters, so aliveFor below counts only
        // hunters that still exist.
        steer(server);

        EventsConfig.Hunters h = event.hunters();
        // Wave n, counted from 0, is due at firstWaveSeconds + n*waveSeconds. With 30, 60 and 3
        // waves they fire at 30, 90 and 150 seconds. At most one wave goes out per tick, so a late
        // tick catches up one wave at a time.
        if (targets.isEmpty() || wavesSent >= h.waves()
                || seconds < h.firstWaveSeconds() + (long) wavesSent * h.waveSeconds()) {
            return;
        }
        wavesSent++;
        boolean last = wavesSent == h.waves();

        for (ServerPlayer player : targets) {
            // Count this player's own hunters against the cap, not the whole pool.
            int alive = aliveFor(player.getUUID());
            // Tops a player up to maxAlive without exceeding perWave. With perWave 3, maxAlive 5
            // and 4 alive, 1 spawns. At or over the cap it is 0, never negative.
            int count = Math.min(h.perWave(), Math.max(0, h.maxAlive() - alive));
            for (int i = 0; i < count; i++) {
                // A failed pick or spot is likely to fail again this tick, so the rest of this
                // player's wave is skipped.
                if (spawnHunter(player, event, false) == null) {
                    break;
                }
            }
            Feedback.actionBar(player, text("event.remnant_mobs.wave",
                    "The hunters close in (%s/%s)", wavesSent, h.waves())
                    .withStyle(ChatFormatting.RED));
        }

        if (last && event.miniBoss().enabled() && !targets.isEmpty()) {
            // perPlayer gives every target a boss; otherwise one random target gets it.
            List<ServerPlayer> bossTargets = event.miniBoss().perPlayer()
                    ? targets : List.of(targets.get(server.overworld().getRandom().nextInt(targets.size())));
            for (ServerPlayer player : bossTargets) {
                spawnBoss(player, event);
            }
        }
        save();
    }

    private static int aliveFor(UUID player) {
        int count = 0;
        for (Hunter hunter : hunters.values()) {
            if (hunter.player.equals(player)) {
                count++;
            }
        }
        return count;
    }

    /** Keep hunters on their targets, and forget the gone. */
    private static void steer(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Hunter>> it = hunters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Hunter> entry = it.next();
            Entity entity = find(server, entry.getKey());
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getValue().player);
            // A hunter not found in any level, or dead, is forgotten and no longer counts toward
            // its player's cap.
            if (entity == null || !entity.isAlive()) {
                it.remove();
                continue;
            }
            // Only a mob in the same level as a living, survival-mode player is steered.
            if (entity instanceof Mob mob && player != null && player.isAlive()
                    && player.level() == mob.level()
                    && !player.isSpectator() && !player.isCreative()) {
                if (mob.getTarget() != player) {
                    mob.setTarget(player);
                }
                // 144 is 12 blocks squared. Closer hunters are left to their own pathing.
                if (mob.distanceToSqr(player) > 144) {
                    mob.getNavigation().moveTo(player, 1.1);
                }
            }
        }
    }

    private static @Nullable Entity find(MinecraftServer server, UUID id) {
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    private static @Nullable Mob spawnHunter(ServerPlayer player, EventsConfig.Event event, boolean boss) {
        ServerLevel level = player.level();
        // A tag, so a pack adds hunters by tagging its own entity.
        TagKey<EntityType<?>> pool = boss ? ModTags.EVENT_MINI_BOSSES : ModTags.EVENT_HUNTERS;
        EntityType<?> type = pick(level.getRandom(), pool);
        if (type == null) {
            return null;
        }
        BlockPos pos = findSpot(level, player, type, event.hunters());
        if (pos == null) {
            return null;
        }
        Rank minRank = boss ? event.miniBoss().rank() : event.hunters().minRank();
        int bonus = boss ? event.miniBoss().levelBonus() : 0;
        return spawn(level, player, type, pos, minRank, bonus,
                event.hunters().named() || boss, boss, event.id());
    }

    /** The shared insert both spawn paths end with, also usable by a boss tier, so a
     *  hunter gets level, rank, traits, name and tags whichever way it was asked for. */
    public static @Nullable Mob spawn(ServerLevel level, ServerPlayer player, EntityType<?> type, BlockPos pos,
                                      Rank minRank, int levelBonus, boolean named, boolean boss, String eventId) {
        Entity entity = type.create(level, EntitySpawnReason.EVENT);
        // Types that create a non-Mob entity are discarded, so nothing untracked stays in the
        // world.
        if (!(entity instanceof Mob mob)) {
            if (entity != null) {
                entity.discard();
            }
            return null;
        }
        RandomSource random = level.getRandom();
        // Centres the mob on the block, with a random yaw.
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360, 0);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);

        // Levelled by the threat at the spawn spot plus the bonus, within the threat's bounds.
        Threat threat = Threat.at(level, pos, true);
        // With threat level 10, a bonus of 5 and bounds 0..12, the level is 12.
        int mobLevel = Mth.clamp(threat.level() + levelBonus, threat.min(), threat.max());

        Rank rank = Rank.COMMON;
        Set<Trait> traits = EnumSet.noneOf(Trait.class);
        MobLeveler.Kind kind = MobLeveler.kind(mob);
        if (kind == MobLeveler.Kind.HOSTILE && !ModTags.is(type, ModTags.NEVER_RANKED)) {
            Rank rolled = MobLeveler.rollRank(random, mobLevel, false, false);
            // The rolled rank is raised to minRank but never lowered.
            rank = rolled.atLeast(minRank) ? rolled : minRank;
            traits = MobLeveler.rollTraits(random, type, rank,
                    RemnantsConfig.ranks().stats(rank).traits());
        }
        long seed = random.nextLong();
        if (named) {
            mob.setCustomName(Component.literal(Titles.of(seed)));
        }
        int flags = kind == MobLeveler.Kind.BOSS ? MobData.BOSS
                : kind == MobLeveler.Kind.PASSIVE ? MobData.PASSIVE : 0;
        // The stored level is never negative, even if the threat bounds allow it.
        MobLeveler.set(mob, new MobData(Math.max(0, mobLevel), rank, traits, seed, flags));
        mob.addTag(TAG);
        // Also tag the specific event, so its reward rates can be looked up later.
        mob.addTag(TAG + "." + eventId);
        if (boss) {
            mob.addTag(BOSS_TAG);
            mob.setPersistenceRequired();
        }

        // Place it at full health.
        mob.setHealth(mob.getMaxHealth());
        // A mob the level refuses is not tracked, targeted or returned.
        if (!level.addFreshEntity(mob)) {
            return null;
        }
        mob.setTarget(player);
        // Glow for the rest of the night, at least one second.
        if (RemnantsConfig.elites().enabled && RemnantsConfig.elites().eventGlow) {
            // remaining is in ticks. The glow lasts at least 20 ticks, and the cast cannot
            // overflow.
            int ticks = (int) Math.min(Integer.MAX_VALUE, Math.max(20, remaining(level.getServer())));
            mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks, 0, false, false));
        }
        hunters.put(mob.getUUID(), new Hunter(player.getUUID(), boss));
        return mob;
    }

    private static void spawnBoss(ServerPlayer player, EventsConfig.Event event) {
        // An unknown tier name falls back to the built-in mini tier. Names are lowercased here as
        // in registerTier, so lookup ignores case.
        BossTier tier = TIERS.getOrDefault(event.miniBoss().tier().toLowerCase(Locale.ROOT),
                TIERS.get("mini"));
        ServerLevel level = player.level();
        // Vindicator dimensions serve as a generic probe, so the boss is skipped before the tier
        // runs when no spot fits. The tier gets this spot but may choose its own.
        BlockPos pos = findSpot(level, player, EntityTypes.VINDICATOR, event.hunters());
        if (pos == null) {
            return;
        }
        Mob boss;
        try {
            boss = tier.spawn(level, player, pos, event.id());
        } catch (RuntimeException e) {
            // A tier throwing must cost the event its boss, not the server its tick.
            RemnantMobs.LOG.warn("Boss tier {} failed to spawn", event.miniBoss().tier(), e);
            return;
        }
        if (boss == null) {
            return;
        }
        // A tier that did not go through spawn still has to be followed.
        hunters.putIfAbsent(boss.getUUID(), new Hunter(player.getUUID(), true));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModContent.REMNANT_HORN.get(), SoundSource.HOSTILE, 1f, 0.7f);
        player.sendOverlayMessage(text("event.remnant_mobs.boss", "%s has found your trail",
                boss.getDisplayName()).withStyle(ChatFormatting.DARK_RED));
    }

    /** The built-in boss tier: a mob from the event mini-boss tag, built by the same
     *  {@link #spawn} every hunter uses, at the configured mini-boss rank and level bonus. */
    private static @Nullable Mob spawnMiniBoss(ServerLevel level, ServerPlayer target, BlockPos pos, String eventId) {
        EventsConfig.Event event = RemnantsConfig.events().events.get(eventId);
        EntityType<?> type = pick(level.getRandom(), ModTags.EVENT_MINI_BOSSES);
        if (event == null || type == null) {
            return null;
        }
        BlockPos spot = findSpot(level, target, type, event.hunters());
        // Searches again with the real type's size, and falls back to the caller's spot if that
        // search fails.
        return spawn(level, target, type, spot != null ? spot : pos,
                event.miniBoss().rank(), event.miniBoss().levelBonus(), true, true, eventId);
    }

    private static @Nullable EntityType<?> pick(RandomSource random, TagKey<EntityType<?>> tag) {
        List<EntityType<?>> types = new ArrayList<>();
        // An empty or unknown tag gives no types, so pick returns null and nothing spawns.
        for (Holder<EntityType<?>> holder : BuiltInRegistries.ENTITY_TYPE.getTagOrEmpty(tag)) {
            types.add(holder.value());
        }
        return types.isEmpty() ? null : types.get(random.nextInt(types.size()));
    }

    /** A spawnable spot {@code distanceMin..distanceMax} away from the player, or null
     *  after 16 failed tries. */
    static @Nullable BlockPos findSpot(ServerLevel level, ServerPlayer player, EntityType<?> type,
                                       EventsConfig.Hunters h) {
        RandomSource random = level.getRandom();
        BlockPos origin = player.blockPosition();
        // The surface counts only with skylight, no ceiling, and the player no more than 6 blocks
        // below the heightmap top. Elsewhere the band search below is used.
        boolean surface = level.dimensionType().hasSkyLight()
                && !level.dimensionType().hasCeiling()
                && origin.getY() >= level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                origin.getX(), origin.getZ()) - 6;
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Uniform in distanceMin..distanceMax. Equal bounds give a fixed ring.
            double distance = h.distanceMin() + random.nextDouble() * (h.distanceMax() - h.distanceMin());
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
            // Skips columns whose chunk is not loaded, so the search never loads chunks.
            if (!level.hasChunkAt(new BlockPos(x, origin.getY(), z))) {
                continue;
            }
            if (surface) {
                BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
                if (fits(level, pos, type)) {
                    return pos;
                }
            } else {
                // Underground: scan a vertical band around the player.
                for (int dy = 6; dy >= -6; dy--) {
                    BlockPos pos = new BlockPos(x, origin.getY() + dy, z);
                    if (fits(level, pos, type)) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    private static boolean fits(ServerLevel level, BlockPos pos, EntityType<?> type) {
        return level.getWorldBorder().isWithinBounds(pos)
                && SpawnPlacements.isSpawnPositionOk(type, level, pos)
                && level.noCollision(type.getDimensions()
                .makeBoundingBox(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5));
    }

    // -------------------------------------------------------------------- helpers
    static MutableComponent text(String key, String fallback, Object... args) {
        return Component.translatableWithFallback(key, fallback, args);
    }

    /** Render an event id as a display name, used as the fallback for its title. */
    public static String pretty(String id) {
        // "blood_moon" becomes "The Blood Moon". Empty parts from repeated underscores are
        // skipped.
        StringBuilder out = new StringBuilder("The");
        for (String part : id.split("_")) {
            if (!part.isEmpty()) {
                out.append(' ').append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return out.toString();
    }
}
