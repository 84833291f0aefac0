// Stand-in for the real Forge (EventBus 7 generation): only the members the mods call, with plain behaviour.
package net.minecraftforge.fml;

public final class ModList {
    private ModList() {}

    public static boolean isLoaded(String modId) { return com.meltevel.remnants.stubs.mc261.Game.current().modIds().contains(modId); }
}
