// Stand-in for Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.client.networking.v1;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /** Sends a payload from this client to the server. */
    public static void send(CustomPacketPayload payload) { Payloads.sendFromClient(payload); }

    /** Handles a payload type the server sends to this client. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        Payloads.clientHandler(type, payload -> handler.receive(payload, new Context() {}));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        default Minecraft client() { return Minecraft.getInstance(); }
        default LocalPlayer player() { return Minecraft.getInstance().player; }
    }
}
