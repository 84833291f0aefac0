// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
