package com.meltevel.remnants.ballistics.network;

import com.meltevel.remnants.ballistics.combat.ServerWeaponHandler;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Packet registry: the payloads each side may send. */
public final class ModNetwork {

    /** Wire protocol version. */
    public static final String PROTOCOL_VERSION = "1";

    /**
     * No instances; the class only holds the two lists. Every payload either side sends must be
     * listed here with its type and codec. Serverbound entries also need the handler, which gets
     * the decoded payload and a ServerPlayer. The codec bound is ? super RegistryFriendlyByteBuf, so codecs built
     * on FriendlyByteBuf, as all payloads here are, fit.
     */
    private ModNetwork() {}

    /** A payload the server accepts from clients. */
    public record Serverbound<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, ServerPlayer> handler) {}

    /** A payload the server may send to clients. */
    public record Clientbound<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {}

    /** Everything the client may send. */
    public static final List<Serverbound<?>> SERVERBOUND = List.of(
            new Serverbound<>(FireWeaponPayload.TYPE, FireWeaponPayload.STREAM_CODEC,
                    ServerWeaponHandler::onFire),
            new Serverbound<>(WeaponActionPayload.TYPE, WeaponActionPayload.STREAM_CODEC,
                    ServerWeaponHandler::onAction),
            new Serverbound<>(PingPayload.TO_SERVER, PingPayload.Pong.STREAM_CODEC,
                    ServerWeaponHandler::onPong));

    /** Everything the server may send. */
    public static final List<Clientbound<?>> CLIENTBOUND = List.of(
            new Clientbound<>(PingPayload.TO_CLIENT, PingPayload.STREAM_CODEC),
            new Clientbound<>(ShooterSeedPayload.TYPE, ShooterSeedPayload.STREAM_CODEC),
            new Clientbound<>(ShotEffectsPayload.TYPE, ShotEffectsPayload.STREAM_CODEC),
            new Clientbound<>(HitConfirmPayload.TYPE, HitConfirmPayload.STREAM_CODEC),
            new Clientbound<>(ReloadEventPayload.TYPE, ReloadEventPayload.STREAM_CODEC),
            new Clientbound<>(RemoteAimPayload.TYPE, RemoteAimPayload.STREAM_CODEC),
            new Clientbound<>(WeaponCorrectionPayload.TYPE, WeaponCorrectionPayload.STREAM_CODEC));
}
