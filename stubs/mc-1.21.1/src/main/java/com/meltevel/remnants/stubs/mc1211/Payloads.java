// Part of the Minecraft 1.21.1 stand-in: the payload types each loader registered, and their trip through the codecs.
package com.meltevel.remnants.stubs.mc1211;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class Payloads {
    private static final Map<ResourceLocation, StreamCodec<? super RegistryFriendlyByteBuf, ?>> TO_SERVER = new HashMap<>();
    private static final Map<ResourceLocation, StreamCodec<? super RegistryFriendlyByteBuf, ?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, BiConsumer<CustomPacketPayload, ServerPlayer>> SERVER_HANDLERS = new HashMap<>();
    private static final Map<ResourceLocation, Consumer<CustomPacketPayload>> CLIENT_HANDLERS = new HashMap<>();

    private static final List<CustomPacketPayload> FROM_CLIENT = new ArrayList<>();

    private static ServerPlayer localPlayer;
    private static boolean clientRunning;

    private Payloads() {}

    /** The player whose client runs in this JVM; its payloads to the server come from that player. */
    public static void setLocalPlayer(ServerPlayer player, boolean withClient) {
        localPlayer = player;
        clientRunning = withClient;
    }

    public static ServerPlayer localPlayer() {
        if (localPlayer == null) throw new IllegalStateException("No client is connected");
        return localPlayer;
    }

    /** A payload the local client sends to the server: it leaves with the rest of the client's tick, as a connection sends it. */
    public static void sendFromClient(CustomPacketPayload payload) {
        localPlayer();
        FROM_CLIENT.add(payload);
    }

    /** Delivers, in order, what the local client sent since the last flush. */
    public static void flushFromClient() {
        List<CustomPacketPayload> sent = List.copyOf(FROM_CLIENT);
        FROM_CLIENT.clear();
        for (CustomPacketPayload payload : sent) sendToServer(localPlayer(), payload);
    }

    public static void registerToServer(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
        if (TO_SERVER.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Payload " + type.id() + " is already registered to the server");
    }

    public static void registerToClient(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
        if (TO_CLIENT.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Payload " + type.id() + " is already registered to the client");
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void serverHandler(CustomPacketPayload.Type<T> type, BiConsumer<T, ServerPlayer> handler) {
        SERVER_HANDLERS.put(type.id(), (BiConsumer<CustomPacketPayload, ServerPlayer>) handler);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void clientHandler(CustomPacketPayload.Type<T> type, Consumer<T> handler) {
        CLIENT_HANDLERS.put(type.id(), (Consumer<CustomPacketPayload>) handler);
    }

    public static boolean toServerRegistered(ResourceLocation id) { return TO_SERVER.containsKey(id); }
    public static boolean toClientRegistered(ResourceLocation id) { return TO_CLIENT.containsKey(id); }

    /** Sends a client's payload to the server: encoded, decoded, then handed to the server handler. */
    public static void sendToServer(ServerPlayer sender, CustomPacketPayload payload) {
        CustomPacketPayload decoded = trip(TO_SERVER, payload, sender.server.registryAccess());
        BiConsumer<CustomPacketPayload, ServerPlayer> handler = SERVER_HANDLERS.get(payload.type().id());
        if (handler != null) handler.accept(decoded, sender);
    }

    /** Sends a payload to a player's client: encoded and decoded; a client running in this JVM hands the copy to its handler. */
    public static CustomPacketPayload sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload decoded = trip(TO_CLIENT, payload, player.server.registryAccess());
        Consumer<CustomPacketPayload> handler = CLIENT_HANDLERS.get(payload.type().id());
        if (handler != null && clientRunning && player == localPlayer) handler.accept(decoded);
        return decoded;
    }

    /** The connection of the client running in this JVM, when what the server sends goes to its player; else null. */
    public static ClientPacketListener client(ServerPlayer player) {
        return clientRunning && player == localPlayer ? Minecraft.getInstance().getConnection() : null;
    }

    /** The server opened a menu for a player: a client running in this JVM opens its screen. */
    public static void openScreen(ServerPlayer player, AbstractContainerMenu menu, Component title) {
        ClientPacketListener client = client(player);
        if (client != null) client.handleOpenScreen(menu.containerId, menu.getType(), title);
    }

    @SuppressWarnings("unchecked")
    private static CustomPacketPayload trip(Map<ResourceLocation, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs,
                                            CustomPacketPayload payload, RegistryAccess registries) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type().id());
        if (codec == null) throw new IllegalStateException("Unregistered payload " + payload.type().id() + " in this direction");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        codec.encode(buf, payload);
        CustomPacketPayload decoded = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }
}
