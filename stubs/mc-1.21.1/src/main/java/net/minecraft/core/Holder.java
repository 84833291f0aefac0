// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registered value with its key. */
public interface Holder<T> {
    T value();

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    /** An entry of a registry. */
    final class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(MappedRegistry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override public T value() { return value; }
        public ResourceKey<T> key() { return key; }
        @Override public boolean is(ResourceKey<T> other) { return key.equals(other); }
        /**
         * Reads the owner's tag files on demand; Minecraft instead checks tags bound earlier and
         * throws if they are unbound.
         */
        @Override public boolean is(TagKey<T> tag) { return owner.tagContains(tag, key.location()); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
