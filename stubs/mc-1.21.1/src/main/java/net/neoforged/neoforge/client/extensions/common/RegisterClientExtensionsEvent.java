// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Lets mods give items client extensions; an item takes one only. */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            if (IClientItemExtensions.BY_ITEM.putIfAbsent(item, extensions) != null) throw new IllegalStateException("Duplicate client extensions for " + item);
        }
    }
}
