// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.nbt;

/** A saved double. */
public record DoubleTag(double value) implements Tag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    public double getAsDouble() { return value; }
    @Override public byte getId() { return TAG_DOUBLE; }
}
