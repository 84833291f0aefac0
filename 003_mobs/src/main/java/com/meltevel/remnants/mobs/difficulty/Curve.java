package com.meltevel.remnants.mobs.difficulty;

import com.google.gson.JsonObject;
import com.meltevel.remnants.mobs.config.Json;

import java.util.Locale;

/**
 * The shape that maps an input quantity to an output amount.
 */
public record Curve(boolean enabled, Shape shape, double per, double exponent, double max) {

    /** The transform applied to {@code input / per}. */
    public enum Shape { LINEAR, SQRT, LOG, POWER }

    /**
     * Disabled, so levels() returns 0 for every input.
     */
    public static final Curve OFF = new Curve(false, Shape.LINEAR, 1.0, 1.0, 0.0);

    /** Evaluates the curve for an input quantity, capped at {@code max} (0 = uncapped). */
    public double levels(double input) {
        // Non-positive input gives 0 for every shape, which also keeps negative values away from
        // sqrt, log1p and pow.
        if (!enabled || input <= 0.0) {
            return 0.0;
        }
        double x = input / per;
        double y = switch (shape) {
            case LINEAR -> x;
            case SQRT -> Math.sqrt(x);
            // log1p maps 0 to 0 and grows slowly; x = 1 gives about 0.693.
            case LOG -> Math.log1p(x);
            case POWER -> Math.pow(x, exponent);
        };
        // A max of 0 or below means no cap.
        return max > 0.0 ? Math.min(y, max) : y;
    }

    /** Reads a curve from JSON, defaulting any missing field to {@code fallback}. */
    public static Curve read(JsonObject o, Curve fallback) {
        return new Curve(
                Json.bool(o, "enabled", fallback.enabled),
                switch (Json.str(o, "curve", fallback.shape.name()).toLowerCase(Locale.ROOT)) {
                    case "sqrt" -> Shape.SQRT;
                    case "log" -> Shape.LOG;
                    case "power" -> Shape.POWER;
                    case "linear" -> Shape.LINEAR;
                    // An unrecognised curve name keeps the fallback's shape instead of failing.
                    default -> fallback.shape;
                },
                Math.max(1.0e-6, Json.num(o, "per", fallback.per)),
                Math.max(0.01, Json.num(o, "exponent", fallback.exponent)),
                Json.num(o, "max", fallback.max));
    }

    /**
     * Writes the lowercase shape name, which read() accepts, so output reads back to the same
     * curve.
     */
    public JsonObject json() {
        return Json.obj(
                "enabled", enabled,
                "curve", shape.name().toLowerCase(Locale.ROOT),
                "per", per,
                "exponent", exponent,
                "max", max);
    }
}
