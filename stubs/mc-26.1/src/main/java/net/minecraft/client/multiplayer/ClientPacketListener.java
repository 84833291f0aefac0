// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.client.multiplayer;

/** The client's end of its connection to the server. */
public class ClientPacketListener {}
