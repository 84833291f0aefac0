// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** A player as a client knows it. */
public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The field of view scale from movement: wider as the movement speed rises above walking speed (0.1). */
    public float getFieldOfViewModifier() {
        return ((float) getAttributeValue(Attributes.MOVEMENT_SPEED) / 0.1f + 1.0f) / 2.0f;
    }
}
