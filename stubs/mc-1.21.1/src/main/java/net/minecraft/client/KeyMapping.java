// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** A named key binding: whether it is held and how many presses wait to be handled. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
    }

    public String getName() { return name; }
    public int getKey() { return key; }
    public InputConstants.Type getType() { return type; }
    public boolean isDown() { return down; }

    /** The bound key's name as shown to the player: the letter or digit of a keyboard key, else its translation key. */
    public Component getTranslatedKeyMessage() {
        if (type == InputConstants.Type.KEYSYM && Character.isLetterOrDigit(key) && key < 128) return Component.literal(String.valueOf((char) key));
        return Component.translatable(type == InputConstants.Type.MOUSE ? "key.mouse." + (key + 1) : "key.keyboard." + key);
    }

    /** NeoForge: when the key is active. */
    public void setKeyConflictContext(KeyConflictContext context) {}

    /** Presses (one click) or releases the key. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Takes one waiting press, if any. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
