// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.level;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

/** A player on the server, with its connection and game mode. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        gameMode.updatePlayerAbilities(getAbilities());
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public GameType gameMode() { return gameMode; }

    /** A player tick; the loader's end-of-player-tick event follows it. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        server.loader().playerTickEnd(this);
    }

    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean canHarmPlayer(Player other) {
        return server.isPvpAllowed() && super.canHarmPlayer(other);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        // When no menu is made, the game also tells a spectator the container cannot be opened;
        // this stub only returns empty.
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Payloads.openScreen(this, menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }
}
