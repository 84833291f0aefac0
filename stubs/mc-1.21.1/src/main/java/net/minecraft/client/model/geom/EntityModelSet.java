// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.model.geom;

/** The baked entity model layers; the mods use it only to build item renderers. */
public class EntityModelSet {}
