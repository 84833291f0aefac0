// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.fml.event;

/** Marks events fired on a mod's own bus. */
public interface IModBusEvent {}
