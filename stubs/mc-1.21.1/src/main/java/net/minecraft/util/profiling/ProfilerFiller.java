// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.util.profiling;

/** Where time spent is reported; the stand-in measures nothing. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};
}
