// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;

/** The client's actions that the server carries out: using a block, clicks in a menu. */
public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** Uses the block the player looks at, as the server does on the use packet. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        var server = connection.player;
        return new ServerPlayerGameMode().useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit);
    }

    /** A melee hit on the entity the player looks at, carried out by the server on its own copy of it. */
    public void attack(Player player, Entity target) {
        Entity onServer = connection.player.level().getEntity(target.getId());
        if (onServer != null) connection.player.attack(onServer);
    }

    /** A click in the open menu: done on the client's copy at once and on the server's menu. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.containerMenu == null || player.containerMenu.containerId != containerId) return;
        player.containerMenu.clicked(slotId, button, type, player);
        AbstractContainerMenu menu = connection.player.containerMenu;
        if (menu != null && menu.containerId == containerId) menu.clicked(slotId, button, type, connection.player);
    }

    /** A menu button pressed in the screen, handled by the server's menu. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = connection.player.containerMenu;
        if (menu != null && menu.containerId == containerId) menu.clickMenuButton(connection.player, buttonId);
    }
}
