// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.protocol;

/** Something the server sends to a client; the stand-in's connections keep what they were sent. */
public interface Packet<T> {}
