// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding: whether it is held and how many presses wait to be handled. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKey() { return key; }
    public InputConstants.Type getType() { return type; }
    public boolean isDown() { return down; }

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
