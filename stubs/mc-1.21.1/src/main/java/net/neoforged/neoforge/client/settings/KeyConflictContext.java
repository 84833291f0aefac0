// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.client.settings;

/** When a key mapping is active: in game (no screen open), in a GUI, or always. */
public enum KeyConflictContext { UNIVERSAL, GUI, IN_GAME }
