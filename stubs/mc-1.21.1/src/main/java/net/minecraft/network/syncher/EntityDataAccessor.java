// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.network.syncher;

/** The id and kind of one synced value of an entity class. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
