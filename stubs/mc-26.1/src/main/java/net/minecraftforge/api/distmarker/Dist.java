// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
