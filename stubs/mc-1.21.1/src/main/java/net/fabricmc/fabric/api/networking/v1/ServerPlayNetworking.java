// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.networking.v1;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (!Payloads.toServerRegistered(type.id())) throw new IllegalArgumentException("Payload " + type.id() + " has no C2S codec registered");
        Payloads.serverHandler(type, (payload, player) -> handler.receive(payload, new Context() {
            @Override public ServerPlayer player() { return player; }
            @Override public MinecraftServer server() { return player.server; }
        }));
        // Always true here, whereas Fabric returns false when the payload type already has a
        // receiver.
        return true;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) { player.connection.send(payload); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }
}
