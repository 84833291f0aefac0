// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.nbt;

/** A value of saved data; its id tells the kind, as in the game's files. */
public interface Tag {
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();
}
