// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface Component extends Message {
    Style getStyle();

    List<Component> getSiblings();

    /** The plain text, translated through the loaded language files. */
    @Override
    String getString();

    MutableComponent copy();

    /** The text laid out for drawing. */
    default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
