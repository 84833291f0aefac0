// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

/** How far the current frame is between two ticks. */
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
