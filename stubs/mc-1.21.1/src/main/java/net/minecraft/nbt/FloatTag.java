// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.nbt;

/** A saved float. */
public record FloatTag(float value) implements Tag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    public float getAsFloat() { return value; }
    @Override public byte getId() { return TAG_FLOAT; }
}
