// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.networking.v1;

import com.meltevel.remnants.stubs.mc1211.Payloads;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The payload types allowed in one direction of the play phase. */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> C2S = new PayloadTypeRegistry<>(true);
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> S2C = new PayloadTypeRegistry<>(false);

    private final boolean toServer;

    private PayloadTypeRegistry(boolean toServer) {
        this.toServer = toServer;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() { return C2S; }
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() { return S2C; }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> CustomPacketPayload.Type<T> register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> c = (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec;
        if (toServer) Payloads.registerToServer(type, c);
        else Payloads.registerToClient(type, c);
        return type;
    }
}
