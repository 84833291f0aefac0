// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on each mod bus once registration is done, on both sides. */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {}
