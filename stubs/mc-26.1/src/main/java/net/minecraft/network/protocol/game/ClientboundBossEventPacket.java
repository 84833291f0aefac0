// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** A boss bar shown to the player (with its name), or hidden again (name null). */
public record ClientboundBossEventPacket(UUID id, @Nullable Component name) implements net.minecraft.network.protocol.Packet<Object> {}
