// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** The client's settings: the attack and use keys and the camera. */
public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
}
