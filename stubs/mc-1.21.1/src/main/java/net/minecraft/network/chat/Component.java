// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.network.chat;

import java.util.List;

/** Chat text: a literal or a translation key with arguments, with a style and appended siblings. */
public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent empty() { return literal(""); }

    /** The plain text; a translation key shows in the loaded {@link net.minecraft.locale.Language} (as itself on a server). */
    String getString();

    List<Component> getSiblings();

    Style getStyle();

    /** A changeable copy with the same text, style and siblings. */
    MutableComponent copy();
}
