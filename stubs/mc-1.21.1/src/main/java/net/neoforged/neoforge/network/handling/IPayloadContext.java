// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: the player that sent it (server) or the local player (client). */
public interface IPayloadContext {
    Player player();
}
