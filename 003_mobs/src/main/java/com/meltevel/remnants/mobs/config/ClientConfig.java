package com.meltevel.remnants.mobs.config;

import com.google.gson.JsonObject;

import java.util.Locale;

/** Client-side visuals; these only change what the local player sees. */
public final class ClientConfig {

    /**
     * Master switch for every nameplate; the distance, scale and colour settings below apply only
     * when it is on.
     */
    public final boolean plates;
    /** Blocks out to which ranked mobs show plates. */
    public final double distance;
    /** Distance for plates of Common mobs; 0 means no plates. */
    public final double commonDistance;
    /** Distance inside which the traits line shows. */
    public final double traitsDistance;
    /** Only show the plate of the mob under your crosshair. */
    public final boolean lookAtOnly;
    /** Current health as a number next to the bar. */
    public final boolean healthNumbers;
    /**
     * Plate size factor, clamped to 0.5-2 in the constructor, so 3 gives 2 and 0.1 gives 0.5.
     */
    public final double scale;
    /** True unless level_colors is "absolute": levels are coloured against your own level. */
    public final boolean relativeColors;
    /** Named mobs show their name on the plate instead of a separate name tag. */
    public final boolean hideVanillaName;
    /** Follow the HUD's visibility, as vanilla name tags do. */
    public final boolean hideWithHud;

    /**
     * Shows the Hunter's Lens threat readout and scope stat sheet.
     */
    public final boolean lensHud;
    /** Hunter's Moon HUD marker. */
    public final boolean moonIndicator;

    /**
     * Each fallback here matches the default written by spec(), so a missing key and a fresh file
     * give the same result.
     */
    private ClientConfig(JsonObject o) {
        this.plates = Json.bool(o, "nameplates.enabled", true);
        // Clamped to 2-64 blocks: 100 gives 64 and 0 gives 2, so ranked mobs always keep some
        // plate range.
        this.distance = Math.max(2, Math.min(64, Json.num(o, "nameplates.distance", 24)));
        // The floor is 0, not 2, so that 0 can switch Common plates off.
        this.commonDistance = Math.max(0, Math.min(64, Json.num(o, "nameplates.common_distance", 12)));
        this.traitsDistance = Math.max(0, Math.min(64, Json.num(o, "nameplates.traits_distance", 12)));
        this.lookAtOnly = Json.bool(o, "nameplates.look_at_only", false);
        this.healthNumbers = Json.bool(o, "nameplates.health_numbers", true);
        this.scale = Math.max(0.5, Math.min(2.0, Json.num(o, "nameplates.scale", 1.0)));
        // Case-insensitive with Locale.ROOT, so "ABSOLUTE" also works under a Turkish locale. Any
        // other text, including typos, falls back to relative colours.
        this.relativeColors = !"absolute".equals(Json.str(o, "nameplates.level_colors", "relative")
                .toLowerCase(Locale.ROOT));
        this.hideVanillaName = Json.bool(o, "nameplates.replace_name_tag", true);
        this.hideWithHud = Json.bool(o, "nameplates.hide_with_hud", true);
        this.lensHud = Json.bool(o, "hud.lens", true);
        this.moonIndicator = Json.bool(o, "hud.hunters_moon", true);
    }

    public static ClientConfig from(JsonObject json) {
        return new ClientConfig(json);
    }

    /**
     * Keep these defaults in step with the fallbacks in the constructor.
     */
    public static CommentedJson spec() {
        JsonObject d = Json.obj(
                "nameplates", Json.obj(
                        "enabled", true,
                        "distance", 24,
                        "common_distance", 12,
                        "traits_distance", 12,
                        "look_at_only", false,
                        "health_numbers", true,
                        "scale", 1.0,
                        "level_colors", "relative",
                        "replace_name_tag", true,
                        "hide_with_hud", true),
                "hud", Json.obj(
                        "lens", true,
                        "hunters_moon", true));
        return new CommentedJson(d)
                .header("Remnants: RPG Mobs 3.0: client-side visuals. These only change what you see.")
                .comment("nameplates", "Plates above leveled mobs. distance: how far ranked mobs show theirs; common_distance: the same\n"
                        + "for Common mobs (0 hides them); traits_distance: how close you must be to read traits.\n"
                        + "look_at_only: only the mob under your crosshair. health_numbers: current health beside the bar.\n"
                        + "scale: plate size (0.5-2). level_colors: \"relative\" colours levels against your own level (RPG\n"
                        + "Attribute System, or experience levels if the server uses them), \"absolute\" keeps them neutral.\n"
                        + "replace_name_tag: named mobs show their name on the plate instead of a separate name tag.\n"
                        + "hide_with_hud: hide plates along with the HUD (F1), like vanilla name tags.")
                .comment("hud", "lens: the Hunter's Lens threat readout and scope stat sheet. hunters_moon: a moon icon while a\n"
                        + "Hunter's Moon is up.");
    }
}
