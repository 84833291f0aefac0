// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The payload types the loaders registered, and their transport: each payload is encoded with its
 * codec, decoded again as the client would, kept on the player's connection and handed to the
 * client handler, if one is registered.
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
        Consumer<CustomPacketPayload> handler = HANDLERS.get(id);
        if (handler != null) handler.accept(received);
    }

    /** The players that see an entity: those in its level within its type's tracking range. */
    public static List<ServerPlayer> tracking(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        if (!(entity.level() instanceof ServerLevel level)) return out;
        double range = entity.getType().clientTrackingRange() * 16.0;
        for (ServerPlayer player : level.players()) {
            if (player != entity && player.distanceToSqr(entity) <= range * range) out.add(player);
        }
        return out;
    }

    static void reset() {
        CODECS.clear();
        HANDLERS.clear();
        CHANNELS.clear();
    }
}
