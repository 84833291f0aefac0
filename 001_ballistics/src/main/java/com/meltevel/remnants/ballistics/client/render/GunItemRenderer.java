package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.client.anim.PoseState;
import com.meltevel.remnants.ballistics.client.anim.WeaponAnimator;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * The custom item renderer shared by every gun. The GUI draws the flat icon model; every other context
 * assembles the gun from its parts through {@link GunRenderer}.
 */
public final class GunItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Built on first class load from the client instance's dispatchers, so this class must not be
     * touched before the client exists.
     */
    public static final GunItemRenderer INSTANCE = new GunItemRenderer();

    private GunItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (!(stack.getItem() instanceof GunItem gun)) {
            return;
        }

        WeaponDefinition def = gun.definition();

        if (displayContext == ItemDisplayContext.GUI) {
            // The GUI draws the flat icon model.
            GunRenderer.draw(buffers.getBuffer(Sheets.cutoutBlockSheet()), poseStack,
                             GunModels.quads(GunModels.icon(def)), packedLight, packedOverlay);
            return;
        }

        // Only the third-person paths animate, and only for the stack the holder has in its main hand.
        PoseState pose = null;
        LivingEntity holder = renderingEntity;
        boolean thirdPerson = displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;

        if (null != holder
            && thirdPerson
            && holder.getMainHandItem() == stack) {
            // The flag tells the animator whether the holder is the local player.
            pose = WeaponAnimator.thirdPerson(holder.getId(), holder == Minecraft.getInstance().player);
        }

        GunRenderer.render(def, GunVisualsLoader.INSTANCE.get(def), GunData.attachments(stack),
                           pose, poseStack, buffers, packedLight, packedOverlay);
    }

    /**
     * The entity being rendered, set by callers around the draw. It only feeds the pose lookup, so an
     * untagged draw loses a pose and nothing else.
     */
    private static LivingEntity renderingEntity;

    /**
     * The value stays until the next call. Callers clear it after the draw so later untagged draws
     * get no pose.
     */
    public static void setRenderingEntity(LivingEntity entity) {
        renderingEntity = entity;
    }
}
