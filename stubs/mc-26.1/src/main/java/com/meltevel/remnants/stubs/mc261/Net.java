// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The payload types the loaders registered, and their transport: each payload is encoded with its
 * codec, decoded again as the client would and kept on the player's connection; the client hands
 * it to the handler registered for it, if one is.
 */
public final class Net {
    private static final Map<Identifier, StreamCodec<?, ?>> CODECS = new HashMap<>();
    private static final Map<Identifier, Consumer<CustomPacketPayload>> HANDLERS = new HashMap<>();
    private static final Set<Identifier> CHANNELS = new HashSet<>();

    private Net() {}

    public static void register(Identifier id, StreamCodec<?, ?> codec) {
        CODECS.put(id, codec);
        CHANNELS.add(id);
    }

    public static void channel(Identifier name) { CHANNELS.add(name); }
    public static void handle(Identifier id, Consumer<CustomPacketPayload> handler) { HANDLERS.put(id, handler); }

    /** What a client with the same mods accepts. */
    public static Set<Identifier> channels() { return Set.copyOf(CHANNELS); }

    @SuppressWarnings("unchecked")
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) CODECS.get(id);
        if (codec == null) throw new IllegalStateException("Payload type " + id + " was never registered");
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        CustomPacketPayload received = codec.decode(buffer);
        if (buffer.readableBytes() > 0) throw new IllegalStateException("Payload " + id + " left " + buffer.readableBytes() + " bytes unread");
        player.connection.send(new ClientboundCustomPayloadPacket(received));
    }

    /** On the client: a received payload goes to the handler registered for its type, if any. */
    static void receive(CustomPacketPayload payload) {
        Consumer<CustomPacketPayload> handler = HANDLERS.get(payload.type().id());
        if (handler != null) handler.accept(payload);
    }

    /** The players that see an entity: those tracking it. */
    public static List<ServerPlayer> tracking(Entity entity) { return Game.current().trackers(entity); }

    static void reset() {
        CODECS.clear();
        HANDLERS.clear();
        CHANNELS.clear();
    }
}
