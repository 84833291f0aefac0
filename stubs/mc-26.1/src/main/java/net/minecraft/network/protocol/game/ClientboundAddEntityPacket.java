// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** An entity comes into the client's view: the client makes its own copy with the same id. */
public record ClientboundAddEntityPacket(int id, UUID uuid, EntityType<?> type) implements Packet<Object> {
    public ClientboundAddEntityPacket(Entity entity) { this(entity.getId(), entity.getUUID(), entity.getType()); }
}
