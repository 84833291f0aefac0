// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

/** Which font a piece of text is drawn with. */
public interface FontDescription {
    record Resource(Identifier id) implements FontDescription {}
}
