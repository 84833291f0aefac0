/*
 * Reads the elite-recognition settings (auras, boss bar colours, Champion titles, event glow) from
 * JSON and builds the default commented document. Each value is read on its own with a default,
 * and bad input is clamped or replaced rather than rejected: unknown rank or colour names fall
 * back to set values. spec(fresh) decides only the default of enabled in the written file; the
 * constructor's own default for a missing enabled key is false.
 */
package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.content.Rank;

import java.util.Locale;

import net.minecraft.world.BossEvent;

/**
 * Elite and Champion recognition: rank auras, boss bar colours, Champion titles and
 * event-night glow, all behind one master switch.
 */
public final class ElitesConfig {

    public final boolean enabled;

    /** Particle aura around ranked mobs. */
    public final boolean aura;
    /**
     * Never COMMON after construction; the constructor replaces it with ELITE.
     */
    public final Rank auraMinRank;
    /** Blocks within which the aura is seen. */
    public final double auraDistance;

    /** Champions get a boss bar, like Remnants. */
    public final boolean championBar;
    public final BossEvent.BossBarColor remnantColor;
    public final BossEvent.BossBarColor championColor;
    /** Bar colour of an event night's mini-boss. */
    public final BossEvent.BossBarColor eventBossColor;

    /** Generated titles for Champions too, not only Remnants. */
    public final boolean championTitles;

    /** Monsters sent by an event night glow until dawn. */
    public final boolean eventGlow;

    private ElitesConfig(JsonObject o) {
        this.enabled = Json.bool(o, "enabled", false);

        this.aura = Json.bool(o, "aura.enabled", true);
        Rank minRank = Rank.byKey(Json.str(o, "aura.min_rank", "elite"));
        // A name that byKey does not recognise (null) or "common" both become ELITE; a recognised
        // higher rank is kept as is.
        this.auraMinRank = minRank == null || minRank == Rank.COMMON ? Rank.ELITE : minRank;
        // Clamped to 4 to 64 blocks, so 100 reads as 64 and 1 reads as 4.
        this.auraDistance = Math.max(4, Math.min(64, Json.num(o, "aura.distance", 24)));

        this.championBar = Json.bool(o, "boss_bars.champion", true);
        // An unknown name such as "orange" gives the fallback colour passed here, the same as this
        // key's default.
        this.remnantColor = color(Json.str(o, "boss_bars.remnant_color", "yellow"), BossEvent.BossBarColor.YELLOW);
        this.championColor = color(Json.str(o, "boss_bars.champion_color", "purple"), BossEvent.BossBarColor.PURPLE);
        this.eventBossColor = color(Json.str(o, "boss_bars.event_boss_color", "red"), BossEvent.BossBarColor.RED);

        this.championTitles = Json.bool(o, "champion_titles", false);
        this.eventGlow = Json.bool(o, "event_glow", true);
    }

    /**
     * Upper-casing with Locale.ROOT lets "Purple" match PURPLE under any default locale; any name
     * that is not a BossBarColor constant returns fallback instead of throwing.
     */
    private static BossEvent.BossBarColor color(String name, BossEvent.BossBarColor fallback) {
        try {
            return BossEvent.BossBarColor.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static ElitesConfig from(JsonObject json) {
        return new ElitesConfig(json);
    }

    /**
     * fresh only sets enabled; the other defaults match the constructor's fallbacks.
     */
    public static CommentedJson spec(boolean fresh) {
        JsonObject d = Json.obj(
                "enabled", fresh,
                "aura", Json.obj("enabled", true, "min_rank", "elite", "distance", 24),
                "boss_bars", Json.obj("champion", true, "remnant_color", "yellow",
                        "champion_color", "purple", "event_boss_color", "red"),
                "champion_titles", false,
                "event_glow", true);

        // The header and per-key comments are attached to the defaults object for CommentedJson.
        return new CommentedJson(d)
                .header("Remnants: RPG Mobs 3.1: elites you can read in one second.\n"
                        + "New in 3.1. When this file is first created next to an existing config, enabled starts false so\n"
                        + "ranked monsters look exactly as in 3.0; fresh installs start with it on. Everything here also shows\n"
                        + "for players without the mod. Edit and run /remnants reload, or restart.")
                .comment("enabled", "Master switch. When false, Remnant boss bars stay yellow and nothing below applies.")
                .comment("aura", "Particles in the rank's colour around ranked monsters of min_rank and above (veteran, elite,\n"
                        + "champion, remnant), seen by players within distance blocks. Champions and Remnants get a ring.")
                .comment("boss_bars", "champion: Champions get a boss bar like Remnants. Colours: pink, blue, red, green, yellow,\n"
                        + "purple or white. event_boss_color is for an event night's mini-boss.")
                .comment("champion_titles", "Champions get a generated title too, not only Remnants.")
                .comment("event_glow", "Monsters sent by an event night glow (seen through walls) until dawn.");
    }
}
