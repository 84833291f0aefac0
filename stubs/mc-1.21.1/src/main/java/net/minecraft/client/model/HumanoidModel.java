// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.model;

/** The biped model; only its arm poses are used. */
public class HumanoidModel {
    public enum ArmPose { EMPTY, ITEM, BLOCK, BOW_AND_ARROW, THROW_SPEAR, CROSSBOW_CHARGE, CROSSBOW_HOLD, SPYGLASS, TOOT_HORN, BRUSH }
}
