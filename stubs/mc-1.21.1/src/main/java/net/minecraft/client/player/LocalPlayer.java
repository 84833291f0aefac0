// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The player this client controls. */
public class LocalPlayer extends Player {
    private boolean spectator;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    @Override public boolean isSpectator() { return spectator; }
}
