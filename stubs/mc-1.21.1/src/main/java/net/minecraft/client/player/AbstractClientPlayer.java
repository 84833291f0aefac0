// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** A player as a client knows it. */
public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The field of view scale from movement: wider as the movement speed rises above walking speed (0.1); the loader's hook may change it. */
    public float getFieldOfViewModifier() {
        float modifier = ((float) getAttributeValue(Attributes.MOVEMENT_SPEED) / 0.1f + 1.0f) / 2.0f;
        return Minecraft.getInstance().loader().fovModifier(this, modifier);
    }
}
