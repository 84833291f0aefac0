// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.locale;

import java.util.IllegalFormatException;
import java.util.Map;
import net.minecraft.network.chat.Component;

/** The language text is shown in: none on a server (keys show as themselves); a client loads {@code assets/<ns>/lang/en_us.json}. */
public final class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() { return instance; }

    /** Makes the entries the language every component is shown in. */
    public static void inject(Map<String, String> entries) { instance = new Language(Map.copyOf(entries)); }

    public boolean has(String key) { return entries.containsKey(key); }

    /** The entry with its {@code %s} places filled by the arguments (components as their text); the key itself when there is none. */
    public String translate(String key, Object[] args) {
        String entry = entries.get(key);
        if (entry == null) return key;
        Object[] shown = args.clone();
        for (int i = 0; i < shown.length; i++) if (shown[i] instanceof Component c) shown[i] = c.getString();
        try {
            return String.format(entry, shown);
        } catch (IllegalFormatException e) {
            return entry;
        }
    }
}
