// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.network.codec;

public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
