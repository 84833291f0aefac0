// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** Data attached to an entity or block entity, made on first access. */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue); }
    }
}
