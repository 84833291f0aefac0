// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something that opens a titled menu. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
