// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Something a mob does while it can; goals that share a flag never run together. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public boolean isInterruptable() { return true; }

    /** Called when the goal starts, each tick while it runs, and when it stops; nothing by default. */
    public void start() {}
    public void tick() {}
    public void stop() {}

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
