// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

/** Where a frame's vertices go; the stand-in's renderers record what they draw instead. */
public interface MultiBufferSource {}
