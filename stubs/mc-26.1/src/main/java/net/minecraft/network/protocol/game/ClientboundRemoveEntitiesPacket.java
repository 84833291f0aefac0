// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** An entity leaves the client's view. */
public record ClientboundRemoveEntitiesPacket(int id) implements Packet<Object> {}
