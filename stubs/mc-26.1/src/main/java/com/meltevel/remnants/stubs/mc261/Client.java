// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

/**
 * The game's client for the joined player: a LocalPlayer and a client level holding copies of the
 * entities the server sends it, the packets read in order each tick, the keys held, and a frame per
 * tick that renders every entity (extract, then submit) and then the HUD, keeping what was drawn.
 */
public final class Client {
    public static final List<String> KEYS = List.of("use", "attack", "sneak");
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    /** How far the crosshair reaches an entity (the player's entity interaction range). */
    private static final double REACH = 3.0;

    /** What the last frame drew: each entity's submissions by entity id, and the HUD. */
    public record Frame(Map<Integer, SubmitNodeCollector> entities, GuiGraphicsExtractor hud) {}

    private final Game game;
    private final ServerPlayer server;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Map<String, Integer> held = new LinkedHashMap<>();
    private final Set<String> fresh = new LinkedHashSet<>();
    private int read;
    private Frame frame = new Frame(Map.of(), new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT));

    Client(Game game, ServerPlayer server) {
        this.game = game;
        this.server = server;
        ClientLevel level = new ClientLevel(server.level().dimension(), server.level().dimensionTypeRegistration());
        LocalPlayer player = new LocalPlayer(level, server.getGameProfile());
        player.setId(server.getId());
        level.addEntity(player);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.crosshairPickEntity = null;
    }

    public Minecraft minecraft() { return minecraft; }
    public LocalPlayer player() { return minecraft.player; }
    public ClientLevel level() { return minecraft.level; }
    public Frame frame() { return frame; }

    /** Holds a key mapping down from the next tick on, for some ticks; it acts when pressed and when released. */
    public void press(String key, int ticks) {
        if (!KEYS.contains(key)) throw new IllegalArgumentException("Unknown key " + key + "; keys: " + String.join(", ", KEYS));
        if (held.put(key, ticks) == null) fresh.add(key);
    }

    /** One client tick: the packets, the entities' state, the keys, the player, then a frame. */
    void tick() {
        List<Packet<?>> sent = server.connection.getConnection().sent();
        while (read < sent.size()) receive(sent.get(read++));
        for (Entity entity : level().getAllEntities()) {
            Entity source = server.level().getEntity(entity.getId());
            if (source != null) copy(source, entity);
        }
        held.entrySet().removeIf(key -> {
            if (key.getValue() > 0) return false;
            released(key.getKey());
            return true;
        });
        fresh.forEach(this::pressed);
        fresh.clear();
        held.replaceAll((key, ticks) -> ticks - 1);
        // Only the local player ticks here; the other entities in the client level are never
        // ticked and take their state from copy instead, whereas the game's client level ticks
        // every entity it holds.
        player().tick();
        render();
    }

    private void receive(Packet<?> packet) {
        switch (packet) {
            case ClientboundAddEntityPacket add -> {
                Entity entity = add.type().create(level(), EntitySpawnReason.LOAD);
                if (entity == null) return;
                entity.setId(add.id());
                entity.setUUID(add.uuid());
                level().addEntity(entity);
            }
            case ClientboundRemoveEntitiesPacket remove -> {
                Entity entity = level().getEntity(remove.id());
                if (entity != null) entity.discard();
            }
            case ClientboundCustomPayloadPacket payload -> Net.receive(payload.payload());
            case ClientboundSystemChatPacket chat -> System.out.println((chat.overlay() ? "[overlay] " : "[chat] ") + chat.content().getString());
            case ClientboundSetTitleTextPacket title -> System.out.println("[title] " + title.text().getString());
            case ClientboundBossEventPacket bar -> System.out.println("[boss bar] " + (bar.name() == null ? "hidden" : bar.name().getString()));
            // Any other packet is dropped, so what the game would learn from movement, entity data
            // or inventory packets comes from copy instead.
            default -> {}
        }
    }

    /** The server's view of an entity, as the movement, data and inventory packets would bring it. */
    private static void copy(Entity from, Entity to) {
        to.setPos(from.getX(), from.getY(), from.getZ());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        to.setCustomName(from.getCustomName());
        to.setShiftKeyDown(from.isShiftKeyDown());
        if (from instanceof LivingEntity source && to instanceof LivingEntity copy) {
            copy.getAttribute(Attributes.MAX_HEALTH).setBaseValue(source.getMaxHealth());
            copy.setHealth(source.getHealth());
            if (!same(source.getOffhandItem(), copy.getOffhandItem())) copy.setItemInHand(InteractionHand.OFF_HAND, source.getOffhandItem().copy());
        }
        if (from instanceof ServerPlayer source && to instanceof LocalPlayer copy) {
            Inventory items = copy.getInventory();
            items.setSelectedSlot(source.getInventory().getSelectedSlot());
            for (int i = 0; i < 36; i++) if (!same(source.getInventory().getItem(i), items.getItem(i))) items.setItem(i, source.getInventory().getItem(i).copy());
        }
    }

    /**
     * Stacks count as the same when item and count match, so a change only to a stack's components
     * is never copied to the client, unlike the game, which sends whole stacks.
     */
    private static boolean same(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.getCount() == b.getCount(); }

    private @Nullable Entity serverTarget() {
        return minecraft.crosshairPickEntity == null ? null : server.level().getEntity(minecraft.crosshairPickEntity.getId());
    }

    private void pressed(String key) {
        switch (key) {
            case "use" -> {
                Entity target = serverTarget();
                for (InteractionHand hand : InteractionHand.values()) {
                    ItemStack stack = server.getItemInHand(hand);
                    // The target entity's own interaction is not tried before the item's, as the
                    // game's player does; an item's use then runs on the client copy first and on
                    // the server second.
                    if (target instanceof LivingEntity living && stack.getItem().interactLivingEntity(stack, server, living, hand) != InteractionResult.PASS) return;
                    if (stack.isEmpty()) continue;
                    player().getItemInHand(hand).getItem().use(level(), player(), hand);
                    if (stack.getItem().use(server.level(), server, hand) != InteractionResult.PASS) return;
                }
            }
            case "attack" -> {
                // Damage is just the attack damage attribute, with none of the attack-strength
                // scaling, critical hits, enchantment bonus or knockback of the game's player
                // attack.
                if (serverTarget() != null) serverTarget().hurtServer(server.level(), server.level().damageSources().playerAttack(server),
                        (float) server.getAttributeValue(Attributes.ATTACK_DAMAGE));
            }
            default -> server.setShiftKeyDown(true);
        }
    }

    private void released(String key) {
        switch (key) {
            case "use" -> {
                player().stopUsingItem();
                server.stopUsingItem();
            }
            case "sneak" -> server.setShiftKeyDown(false);
            default -> {}
        }
    }

    /** The nearest entity whose box the view ray meets within reach. */
    private @Nullable Entity pick() {
        Vec3 eye = player().getEyePosition();
        Vec3 end = eye.add(player().getLookAngle().scale(REACH));
        Entity best = null;
        double nearest = Double.MAX_VALUE;
        for (Entity entity : level().getAllEntities()) {
            if (entity == player() || !entity.isAlive()) continue;
            var hit = entity.getBoundingBox().clip(eye, end);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < nearest) {
                nearest = eye.distanceToSqr(hit.get());
                best = entity;
            }
        }
        return best;
    }

    /** A frame: each entity through its renderer, then the HUD layers. */
    private void render() {
        minecraft.crosshairPickEntity = pick();
        Vec3 eye = player().getEyePosition();
        CameraRenderState camera = new CameraRenderState();
        camera.pos = eye;
        camera.orientation = new Quaternionf().rotationYXZ((float) Math.toRadians(-player().getYRot()), (float) Math.toRadians(player().getXRot()), 0);
        EntityRenderer<Entity, EntityRenderState> renderer = new EntityRenderer<>(eye);
        Map<Integer, SubmitNodeCollector> entities = new LinkedHashMap<>();
        for (Entity entity : level().getAllEntities()) {
            if (entity == player()) continue;
            EntityRenderState state = renderer.createRenderState();
            // A fixed partial tick of 1 draws each entity at its current position, where the game
            // interpolates with the frame's real partial tick.
            renderer.extractRenderState(entity, state, 1.0F);
            PoseStack pose = new PoseStack();
            pose.translate(state.x - eye.x, state.y - eye.y, state.z - eye.z);
            SubmitNodeCollector collector = new SubmitNodeCollector();
            renderer.submit(state, pose, collector, camera);
            entities.put(entity.getId(), collector);
        }
        GuiGraphicsExtractor hud = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        game.loader().renderHud(hud);
        frame = new Frame(entities, hud);
    }
}
