/*
 * GeckoLib model of the Bone Tyrant, built from the mod's bone_tyrant resources; on each animation
 * pass it hides the rib and hand bones the entity reports as broken off.
 */
package com.meltevel.remnants.client;

import com.meltevel.remnants.Remnants;
import com.meltevel.remnants.entity.BoneTyrantEntity;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** The Bone Tyrant's geo model; the parts its death has broken off are hidden. */
public class BoneTyrantModel extends DefaultedEntityGeoModel<BoneTyrantEntity> {
    public BoneTyrantModel() {
        // The defaulted model derives its geo, animation and texture paths from this single id.
        super(ResourceLocation.fromNamespaceAndPath(Remnants.MOD_ID, "bone_tyrant"));
    }

    @Override
    public void setCustomAnimations(BoneTyrantEntity animatable, long instanceId, AnimationState<BoneTyrantEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // ifPresent skips a bone the geo file lacks, and hiding is set every pass, so a bone shows
        // again if the entity stops reporting it hidden.
        getBone("right_toprib").ifPresent(bone -> bone.setHidden(animatable.isRightTopribHidden()));
        getBone("left_rib").ifPresent(bone -> bone.setHidden(animatable.isLeftRibHidden()));
        getBone("left_tophand").ifPresent(bone -> bone.setHidden(animatable.isLeftTophandHidden()));
        getBone("right_rib").ifPresent(bone -> bone.setHidden(animatable.isRightRibHidden()));
    }
}
