package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.client.anim.PoseState;
import com.meltevel.remnants.ballistics.client.anim.WeaponAnimator;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4722;
import net.minecraft.class_756;
import net.minecraft.class_811;

/**
 * The custom item renderer shared by every gun. The GUI draws the flat icon model; every other context
 * assembles the gun from its parts through {@link GunRenderer}.
 */
public final class GunItemRenderer extends class_756 {

    /**
     * Built on first class load from the client instance's dispatchers, so this class must not be
     * touched before the client exists.
     */
    public static final GunItemRenderer INSTANCE = new GunItemRenderer();

    private GunItemRenderer() {
        super(class_310.method_1551().method_31975(), class_310.method_1551().method_31974());
    }

    @Override
    public void method_3166(class_1799 stack, class_811 displayContext, class_4587 poseStack,
                            class_4597 buffers, int packedLight, int packedOverlay) {
        if (!(stack.method_7909() instanceof GunItem gun)) {
            return;
        }

        WeaponDefinition def = gun.definition();

        if (displayContext == class_811.field_4317) {
            // The GUI draws the flat icon model.
            GunRenderer.draw(buffers.getBuffer(class_4722.method_24074()), poseStack,
                             GunModels.quads(GunModels.icon(def)), packedLight, packedOverlay);
            return;
        }

        // Only the third-person paths animate, and only for the stack the holder has in its main hand.
        PoseState pose = null;
        class_1309 holder = renderingEntity;
        boolean thirdPerson = displayContext.method_29998()
                || displayContext == class_811.field_4320
                || displayContext == class_811.field_4323;

        if (null != holder
            && thirdPerson
            && holder.method_6047() == stack) {
            // The flag tells the animator whether the holder is the local player.
            pose = WeaponAnimator.thirdPerson(holder.method_5628(), holder == class_310.method_1551().field_1724);
        }

        GunRenderer.render(def, GunVisualsLoader.INSTANCE.get(def), GunData.attachments(stack),
                           pose, poseStack, buffers, packedLight, packedOverlay);
    }

    /**
     * The entity being rendered, set by callers around the draw. It only feeds the pose lookup, so an
     * untagged draw loses a pose and nothing else.
     */
    private static class_1309 renderingEntity;

    /**
     * The value stays until the next call. Callers clear it after the draw so later untagged draws
     * get no pose.
     */
    public static void setRenderingEntity(class_1309 entity) {
        renderingEntity = entity;
    }
}
