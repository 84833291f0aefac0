// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.blockentity;

/** Draws block entities; the mods use it only to build item renderers. */
public class BlockEntityRenderDispatcher {}
