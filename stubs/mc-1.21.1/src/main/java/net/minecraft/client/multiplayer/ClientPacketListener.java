// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * The client's end of the connection to the server in this JVM. Each tick it takes what the server changed
 * (the player's place and health, inventory and open menu slots that differ from what was last sent, the
 * entities the player tracks) and the player's input goes back the other way, as the game's packets would.
 */
public class ClientPacketListener {
    private final Minecraft minecraft;
    final ServerPlayer player;
    private final List<ItemStack> sentInventory = new ArrayList<>();
    private final List<ItemStack> sentMenu = new ArrayList<>();
    private ItemStack sentCarried = ItemStack.EMPTY;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer player) {
        this.minecraft = minecraft;
        this.player = player;
    }

    public GameProfile getLocalGameProfile() { return player.getGameProfile(); }

    /** Applies the server's changes since the last tick. */
    public void handleServerState() {
        LocalPlayer local = minecraft.player;
        local.setPos(player.getX(), player.getY(), player.getZ());
        local.setOnGround(player.onGround());
        local.setHealth(player.getHealth());
        local.experienceLevel = player.experienceLevel;
        local.getActiveEffectsMap().clear();
        player.getActiveEffectsMap().forEach((effect, instance) -> local.getActiveEffectsMap().put(effect,
                new MobEffectInstance(effect, instance.getDuration(), instance.getAmplifier(), instance.isAmbient(), instance.isVisible())));
        local.setSpectator(player.isSpectator());
        var inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack copy = changed(sentInventory, i, inventory.getItem(i));
            if (copy != null) local.getInventory().setItem(i, copy);
        }
        AbstractContainerMenu menu = player.containerMenu, shown = local.containerMenu;
        if (shown != null && (menu == null || menu.containerId != shown.containerId)) local.clientSideCloseContainer();
        else if (shown != null) {
            for (int i = 0; i < menu.slots.size(); i++) {
                ItemStack copy = changed(sentMenu, i, menu.getSlot(i).getItem());
                if (copy != null) shown.getSlot(i).set(copy);
            }
            if (!ItemStack.matches(sentCarried, menu.getCarried())) {
                sentCarried = menu.getCarried().copy();
                shown.setCarried(sentCarried.copy());
            }
        }
        trackEntities();
    }

    /** A copy of the server's stack when it differs from what was last sent for that slot, else null. */
    private static ItemStack changed(List<ItemStack> sent, int slot, ItemStack now) {
        while (sent.size() <= slot) sent.add(ItemStack.EMPTY);
        if (ItemStack.matches(sent.get(slot), now)) return null;
        sent.set(slot, now.copy());
        return now.copy();
    }

    private void trackEntities() {
        ClientLevel level = minecraft.level;
        ServerLevel server = player.serverLevel();
        Set<Integer> seen = new HashSet<>();
        seen.add(player.getId());
        for (Entity e : server.getAllEntities()) {
            if (e == player || !server.playersTracking(e).contains(player)) continue;
            Entity copy = level.getEntity(e.getId());
            if (copy == null) {
                copy = e instanceof Player other ? new RemotePlayer(level, other.getGameProfile()) : e.getType().create(level);
                if (copy == null) continue;
                copy.setId(e.getId());
                copy.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
                level.addEntity(copy);
            }
            seen.add(e.getId());
            copy.xo = copy.getX();
            copy.yo = copy.getY();
            copy.zo = copy.getZ();
            copy.setPos(e.getX(), e.getY(), e.getZ());
            copy.setYRot(e.getYRot());
            copy.setXRot(e.getXRot());
            copy.setDeltaMovement(e.getDeltaMovement());
            copy.setOnGround(e.onGround());
            copy.setSprinting(e.isSprinting());
            copy.tickCount = e.tickCount;
            copy.getEntityData().assignValues(e.getEntityData());
            if (copy instanceof LivingEntity living && e instanceof LivingEntity source) living.setHealth(source.getHealth());
            if (copy instanceof RemotePlayer remote && e instanceof Player source) {
                // Others' held items, as the equipment packets send them.
                remote.getInventory().selected = source.getInventory().selected;
                if (!ItemStack.matches(remote.getMainHandItem(), source.getMainHandItem())) remote.getInventory().setItem(source.getInventory().selected, source.getMainHandItem().copy());
            }
        }
        for (Entity copy : level.getAllEntities()) {
            if (!seen.contains(copy.getId()) && level.removeEntity(copy.getId(), Entity.RemovalReason.DISCARDED)) {
                minecraft.loader().clientEntityUnload(copy, level);
            }
        }
    }

    /** The server opened a menu for the player: the client makes its copy and the screen registered for its type. */
    public void handleOpenScreen(int containerId, MenuType<?> type, Component title) {
        sentMenu.clear();
        sentCarried = ItemStack.EMPTY;
        MenuScreens.create(type, minecraft, containerId, title);
    }

    /** A sound the server played near the player: the client plays it where it was played. */
    public void handleSoundEvent(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        minecraft.level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    /** Particles the server sent: {@code count} of them scattered around the place by the distances, each moving at a random speed of about {@code speed}. */
    public void handleParticleEvent(ParticleOptions options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        ClientLevel level = minecraft.level;
        RandomSource random = level.random;
        for (int i = 0; i < count; i++) {
            level.addParticle(options, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
    }

    /** The boss bars the server shows the player. */
    public List<BossEvent> bossBars() { return player.connection.bossBars(); }

    /** The player's facing, sprinting and sneaking, as the movement packets send them. */
    public void sendPlayerState(LocalPlayer local) {
        player.setYRot(local.getYRot());
        player.setXRot(local.getXRot());
        player.setYHeadRot(local.getYRot());
        player.setSprinting(local.isSprinting());
        player.setShiftKeyDown(local.isShiftKeyDown());
    }

    /** The hotbar slot the player picked. */
    public void sendCarriedItem(int slot) { player.getInventory().selected = slot; }

    public void sendContainerClose() {
        if (player.containerMenu != null) player.closeContainer();
    }
}
