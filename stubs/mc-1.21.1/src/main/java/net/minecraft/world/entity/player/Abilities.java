// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.player;

/** What the game mode lets a player do. */
public class Abilities {
    public boolean invulnerable;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}
