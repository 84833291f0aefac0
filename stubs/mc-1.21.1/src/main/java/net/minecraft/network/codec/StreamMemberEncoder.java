// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.network.codec;

/** An encoder written as an instance method of the value: {@code value.write(buffer)}. */
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
