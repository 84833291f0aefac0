// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.network;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Builds a payload channel: name, version, whether clients may lack it, and its clientbound payloads. */
public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) { this.name = name; }

    public static ChannelBuilder named(Identifier name) { return new ChannelBuilder(name); }

    /** Both sides run in this one process, so versions always match and no client lacks the channel. */
    public ChannelBuilder networkProtocolVersion(int version) { return this; }
    public ChannelBuilder optional() { return this; }
    public ChannelBuilder payloadChannel() { return this; }
    public ChannelBuilder play() { return this; }
    public ChannelBuilder clientbound() { return this; }

    /** The handler runs where the payload arrives, so only on a client. */
    public <P extends CustomPacketPayload> ChannelBuilder addMain(CustomPacketPayload.Type<P> type,
            StreamCodec<RegistryFriendlyByteBuf, P> codec, BiConsumer<P, CustomPayloadEvent.Context> handler) {
        com.meltevel.remnants.stubs.mc261.Net.register(type.id(), codec);
        if (FMLEnvironment.dist == Dist.CLIENT) com.meltevel.remnants.stubs.mc261.Net.handle(type.id(), p -> handler.accept(cast(p), null));
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <P> P cast(Object payload) { return (P) payload; }

    public Channel<CustomPacketPayload> build() {
        com.meltevel.remnants.stubs.mc261.Net.channel(name);
        return new Channel<>(name);
    }
}
