// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where command feedback goes. */
public interface CommandSource {
    void sendSystemMessage(Component message);
}
