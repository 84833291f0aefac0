/*
 * Declares the client-side preferences as a NeoForge ModConfigSpec built once in the static
 * initializer, with options grouped into hud, controls, visuals and audio sections. Each public
 * field is a typed handle to one option, carrying its key, default and, for numbers, an allowed
 * range. Callers read values through the get overloads, which return the live value once SPEC is
 * loaded and the declared default before that. Adding an option means declaring a field, defining
 * it inside the right push/pop pair, and reading it through the matching get overload.
 */
package com.meltevel.remnants.ballistics.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Per-player client preferences: HUD, audio mix, FOV/bob, ADS sensitivity. */
public final class ClientConfig {

    /**
     * Assigned last in the static block, after every option is defined; each get overload checks
     * SPEC.isLoaded to choose between the live value and the default.
     */
    public static final ModConfigSpec SPEC;

    // HUD
    public static final ModConfigSpec.BooleanValue HUD_ENABLED;
    /**
     * Selects which screen corner the HUD offsets are measured from; defaults to BOTTOM_RIGHT.
     */
    public static final ModConfigSpec.EnumValue<HudAnchor> HUD_ANCHOR;
    public static final ModConfigSpec.IntValue HUD_OFFSET_X;
    public static final ModConfigSpec.IntValue HUD_OFFSET_Y;
    public static final ModConfigSpec.DoubleValue HUD_SCALE;
    public static final ModConfigSpec.DoubleValue HUD_OPACITY;
    public static final ModConfigSpec.BooleanValue DYNAMIC_CROSSHAIR;
    public static final ModConfigSpec.IntValue CROSSHAIR_COLOR;
    public static final ModConfigSpec.BooleanValue HITMARKERS;
    public static final ModConfigSpec.BooleanValue HIGH_CONTRAST;
    public static final ModConfigSpec.BooleanValue RELOAD_TEXT;

    // Controls / camera
    public static final ModConfigSpec.BooleanValue TOGGLE_AIM;
    public static final ModConfigSpec.DoubleValue AIM_SENSITIVITY;
    public static final ModConfigSpec.BooleanValue SCALE_SENSITIVITY_WITH_ZOOM;
    public static final ModConfigSpec.DoubleValue WEAPON_BOB;
    public static final ModConfigSpec.DoubleValue WEAPON_SWAY;
    public static final ModConfigSpec.DoubleValue CAMERA_SHAKE;

    // FX
    public static final ModConfigSpec.BooleanValue MUZZLE_FLASH;
    public static final ModConfigSpec.DoubleValue FLASH_BRIGHTNESS;
    public static final ModConfigSpec.BooleanValue TRACERS;
    public static final ModConfigSpec.BooleanValue SHELL_EJECTION;
    public static final ModConfigSpec.IntValue MAX_BULLET_HOLES;
    public static final ModConfigSpec.DoubleValue PARTICLE_INTENSITY;
    public static final ModConfigSpec.DoubleValue VIEWMODEL_OFFSET_X;
    public static final ModConfigSpec.DoubleValue VIEWMODEL_OFFSET_Y;
    public static final ModConfigSpec.DoubleValue VIEWMODEL_OFFSET_Z;

    // Audio
    public static final ModConfigSpec.DoubleValue GUNSHOT_VOLUME;
    public static final ModConfigSpec.DoubleValue MECHANICAL_VOLUME;
    public static final ModConfigSpec.DoubleValue HITMARKER_VOLUME;

    /**
     * The four corners accepted by the anchor option.
     */
    public enum HudAnchor { BOTTOM_RIGHT, BOTTOM_LEFT, TOP_RIGHT, TOP_LEFT }

    static {
        // Every define between a push and its pop is placed under that section, so offsetX ends up
        // at hud.offsetX; each push needs a matching pop before build is called.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment("Weapon HUD").push("hud");
            HUD_ENABLED = b.define("enabled", true);
            HUD_ANCHOR = b.comment("Screen corner the ammo panel is anchored to")
                    .defineEnum("anchor", HudAnchor.BOTTOM_RIGHT);
            // Allows -2000 to 2000 GUI pixels from the chosen anchor, with a default of 8.
            HUD_OFFSET_X = b.comment("Horizontal offset from the anchor in GUI pixels")
                    .defineInRange("offsetX", 8, -2000, 2000);
            HUD_OFFSET_Y = b.comment("Vertical offset from the anchor in GUI pixels")
                    .defineInRange("offsetY", 8, -2000, 2000);
            // Scale may be set from 0.5 to 3.0 and opacity from 0.1 to 1.0, so the panel can never
            // be made fully transparent.
            HUD_SCALE = b.defineInRange("scale", 1.0, 0.5, 3.0);
            HUD_OPACITY = b.defineInRange("opacity", 0.85, 0.1, 1.0);
            DYNAMIC_CROSSHAIR = b.comment("Replace the vanilla crosshair with a spread-aware crosshair while holding a weapon")
                    .define("dynamicCrosshair", true);
            // The range 0 to 0xFFFFFF holds only 24-bit RGB with no alpha byte; for example,
            // 0xFF0000 is pure red.
            CROSSHAIR_COLOR = b.comment("Crosshair colour as 0xRRGGBB")
                    .defineInRange("crosshairColor", 0xFFFFFF, 0, 0xFFFFFF);
            HITMARKERS = b.define("hitmarkers", true);
            HIGH_CONTRAST = b.comment("Draw HUD text and crosshair with dark outlines for readability")
                    .define("highContrast", false);
            RELOAD_TEXT = b.comment("Show a 'RELOADING' label in addition to the progress bar").define("reloadText", true);
        b.pop();

        b.comment("Controls").push("controls");
            TOGGLE_AIM = b.comment("Aim is toggled by a click instead of held").define("toggleAim", false);
            // Bounded to 0.05 to 2.0 with a default of 0.85, so sensitivity while aiming can never
            // reach zero.
            AIM_SENSITIVITY = b.comment("Mouse sensitivity multiplier while aiming")
                    .defineInRange("aimSensitivity", 0.85, 0.05, 2.0);
            SCALE_SENSITIVITY_WITH_ZOOM = b.comment("Additionally divide sensitivity by optic magnification")
                    .define("scaleSensitivityWithZoom", true);
        b.pop();

        b.comment("Visual effects. Reduce these for accessibility or performance.").push("visuals");
            // A value of 0 turns bob or sway off, and values up to 2.0 double the default of 1.0.
            WEAPON_BOB = b.defineInRange("weaponBob", 1.0, 0.0, 2.0);
            WEAPON_SWAY = b.defineInRange("weaponSway", 1.0, 0.0, 2.0);
            CAMERA_SHAKE = b.comment("Camera shake from firing (0 disables; does not change recoil itself)")
                    .defineInRange("cameraShake", 1.0, 0.0, 2.0);
            MUZZLE_FLASH = b.define("muzzleFlash", true);
            FLASH_BRIGHTNESS = b.comment("Muzzle flash brightness (lower for photosensitivity)")
                    .defineInRange("flashBrightness", 1.0, 0.0, 1.0);
            TRACERS = b.define("tracers", true);
            SHELL_EJECTION = b.define("shellEjection", true);
            // 0 is within the range, and the upper bound is 4096 with a default of 256.
            MAX_BULLET_HOLES = b.defineInRange("maxBulletHoles", 256, 0, 4096);
            PARTICLE_INTENSITY = b.comment("Scales impact particle counts (0 disables)")
                    .defineInRange("particleIntensity", 1.0, 0.0, 2.0);
            // Each viewmodel axis is limited to plus or minus 0.5 around the default of 0.
            VIEWMODEL_OFFSET_X = b.comment("Viewmodel horizontal offset").defineInRange("viewmodelOffsetX", 0.0, -0.5, 0.5);
            VIEWMODEL_OFFSET_Y = b.comment("Viewmodel vertical offset").defineInRange("viewmodelOffsetY", 0.0, -0.5, 0.5);
            VIEWMODEL_OFFSET_Z = b.comment("Viewmodel depth offset").defineInRange("viewmodelOffsetZ", 0.0, -0.5, 0.5);
        b.pop();

        b.comment("Audio").push("audio");
            // All three volumes range from 0 to 2.0, so sounds can be muted or boosted up to twice
            // the default level.
            GUNSHOT_VOLUME = b.defineInRange("gunshotVolume", 1.0, 0.0, 2.0);
            MECHANICAL_VOLUME = b.comment("Reloads, bolts, pumps, casings").defineInRange("mechanicalVolume", 1.0, 0.0, 2.0);
            HITMARKER_VOLUME = b.defineInRange("hitmarkerVolume", 0.7, 0.0, 2.0);
        b.pop();

        // Built only after the last pop, so every option above is part of the finished spec.
        SPEC = b.build();
    }

    private ClientConfig() {}

    /**
     * Falls back to the declared default while SPEC is not loaded, so a value can be read before
     * the config file has been loaded.
     */
    public static double get(ModConfigSpec.DoubleValue v) {
        return SPEC.isLoaded() ? v.getAsDouble() : v.getDefault();
    }

    public static int get(ModConfigSpec.IntValue v) {
        return SPEC.isLoaded() ? v.getAsInt() : v.getDefault();
    }

    public static boolean get(ModConfigSpec.BooleanValue v) {
        return SPEC.isLoaded() ? v.getAsBoolean() : v.getDefault();
    }

    /**
     * The generic overload uses get() because EnumValue has no primitive getter; it returns the
     * declared enum constant until SPEC loads.
     */
    public static <E extends Enum<E>> E get(ModConfigSpec.EnumValue<E> v) {
        return SPEC.isLoaded() ? v.get() : v.getDefault();
    }
}
