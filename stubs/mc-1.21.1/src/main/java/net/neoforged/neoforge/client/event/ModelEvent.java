// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    /** Lets mods add models that no block or item names, baked with the rest. */
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        private final ModelManager models;

        public RegisterAdditional(ModelManager models) {
            this.models = models;
        }

        public void register(ModelResourceLocation model) { models.register(model.id()); }
    }
}
