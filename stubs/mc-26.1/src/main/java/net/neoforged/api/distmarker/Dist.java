// Stand-in for the real NeoForge (26.1 line): only the members the mods call, with plain behaviour.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
