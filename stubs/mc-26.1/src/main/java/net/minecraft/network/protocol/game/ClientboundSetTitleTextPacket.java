// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.protocol.game;

public record ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component text) implements net.minecraft.network.protocol.Packet<Object> {}
