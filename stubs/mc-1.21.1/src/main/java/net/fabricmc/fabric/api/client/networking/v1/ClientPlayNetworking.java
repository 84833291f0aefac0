// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.client.networking.v1;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /** Sends a payload from this client to the server. */
    public static void send(CustomPacketPayload payload) { Payloads.sendFromClient(payload); }
}
