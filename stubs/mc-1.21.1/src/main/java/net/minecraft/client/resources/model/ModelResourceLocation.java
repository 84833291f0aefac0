// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** A model id with its variant; standalone models use the NeoForge variant {@code standalone}. */
public record ModelResourceLocation(ResourceLocation id, String variant) {
    public static ModelResourceLocation standalone(ResourceLocation id) { return new ModelResourceLocation(id, "standalone"); }
}
