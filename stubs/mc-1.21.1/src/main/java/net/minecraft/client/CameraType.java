// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }

    /** The view the perspective key switches to. */
    public CameraType cycle() { return values()[(ordinal() + 1) % values().length]; }
}
