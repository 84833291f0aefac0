// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** A head, body, two arms and two legs, from a baked model layer; the arms hold items in one of the arm poses. */
public class HumanoidModel<T extends LivingEntity> {
    private final ModelPart root;

    public HumanoidModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() { return root; }

    public enum ArmPose { EMPTY, ITEM, BOW_AND_ARROW, CROSSBOW_HOLD }
}
