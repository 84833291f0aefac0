// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.gui;

import com.google.gson.JsonElement;
import com.meltevel.remnants.stubs.mc1211.DataFiles;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** The game font: every character is 6 pixels wide and a line 9 high; text is shown in the language read from {@code assets/<ns>/lang/en_us.json}. */
public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;
    private Map<String, String> language;

    public int width(String text) { return text.length() * CHAR_WIDTH; }
    public int width(Component text) { return width(text(text)); }

    /** The text a component shows: translation keys replaced by their entry (the key itself when there is none). */
    public String text(Component component) {
        String own = component.getString();
        for (Component s : component.getSiblings()) own = own.substring(0, own.length() - s.getString().length());
        if (component instanceof MutableComponent m && m.key() != null) {
            Object[] args = m.args().clone();
            for (int i = 0; i < args.length; i++) if (args[i] instanceof Component c) args[i] = text(c);
            String entry = language().get(m.key());
            own = entry == null ? m.key() : String.format(entry, args);
        }
        StringBuilder sb = new StringBuilder(own);
        component.getSiblings().forEach(s -> sb.append(text(s)));
        return sb.toString();
    }

    private Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (Map.Entry<?, JsonElement> file : DataFiles.list("assets", "lang").entrySet()) {
                if (file.getKey().toString().endsWith(":en_us")) file.getValue().getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        return language;
    }
}
