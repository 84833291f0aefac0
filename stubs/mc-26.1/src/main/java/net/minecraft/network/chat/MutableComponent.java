// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jspecify.annotations.Nullable;

/** Literal text or a translation key with arguments, a style, and appended siblings. */
public final class MutableComponent implements Component {
    private final @Nullable String text;
    private final @Nullable String key;
    private final @Nullable String fallback;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, @Nullable String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public @Nullable String getKey() { return key; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String sibling) { return append(Component.literal(sibling)); }
    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    public MutableComponent withStyle(UnaryOperator<Style> change) { return setStyle(change.apply(style)); }
    /** The given style over this one: its colour and font where set, and the formats of both. */
    public MutableComponent withStyle(Style over) {
        // Formats only add up here, so the given style cannot switch off a format this component
        // already has; the game keeps each format as its own setting, which the given style can
        // turn off.
        java.util.Set<ChatFormatting> formats = java.util.EnumSet.noneOf(ChatFormatting.class);
        formats.addAll(style.formats());
        formats.addAll(over.formats());
        return setStyle(new Style(over.color() != null ? over.color() : style.color(), formats, over.font() != null ? over.font() : style.font()));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, fallback, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (text != null) {
            out.append(text);
        } else {
            String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
            Object[] plain = new Object[args.length];
            for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
            try {
                // Java's String.format fills the arguments, so all of its conversions work; the
                // game's translations accept only %s, %n$s and %%.
                out.append(String.format(format, plain));
            } catch (java.util.IllegalFormatException e) {
                out.append(format);
            }
        }
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public String toString() { return getString(); }
}
