// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** The player this client controls; each tick it sends its facing and sprinting to the server. */
public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;
    private boolean spectator;
    /** The view's lag behind the player's turning, eased each tick (pitch and yaw, and their values a tick ago). */
    public float xBob, xBobO, yBob, yBobO;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.getLocalGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    @Override public boolean isSpectator() { return spectator; }

    @Override
    public void tick() {
        super.tick();
        xBobO = xBob;
        yBobO = yBob;
        xBob += (getXRot() - xBob) * 0.5f;
        yBob += (getYRot() - yBob) * 0.5f;
        setSprinting(minecraft.options.keySprint.isDown());
        setShiftKeyDown(minecraft.options.keyShift.isDown());
        connection.sendPlayerState(this);
    }

    /** Closes the open menu here and on the server. */
    @Override
    public void closeContainer() {
        connection.sendContainerClose();
        clientSideCloseContainer();
    }

    /** Closes the menu and its screen here only (the server closed it). */
    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
