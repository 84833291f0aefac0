// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.event.network;

import net.minecraft.network.Connection;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {}

    /** Where a payload arrived. */
    public record Context(Connection connection) {}
}
