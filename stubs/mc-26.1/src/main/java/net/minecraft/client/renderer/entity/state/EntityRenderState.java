// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** What one entity looks like in this frame, taken from it before it is drawn. */
public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public double distanceToCameraSq;
    public @Nullable Component nameTag;
}
