// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.entity.player;

import com.meltevel.remnants.stubs.mc1211.Frame;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/** Draws a player: the model with its arm poses (written as a line), and the item in its main hand. */
public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private static final ResourceLocation SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");

    /**
     * The slim flag is ignored here, unlike Minecraft, where it picks the player model with
     * narrower arms.
     */
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context);
    }

    @Override
    public void render(AbstractClientPlayer player, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        var loader = Minecraft.getInstance().loader();
        if (loader.renderLiving(player, this, partialTick, poseStack, buffers, light, true)) return;
        Frame.world("player " + player.getGameProfile().getName() + " arms " + getArmPose(player, InteractionHand.MAIN_HAND)
                + " " + getArmPose(player, InteractionHand.OFF_HAND));
        ItemStack held = player.getMainHandItem();
        poseStack.pushPose();
        poseStack.translate(-0.375, 0.75, 0);
        Minecraft.getInstance().getItemRenderer().renderStatic(player, held, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false,
                poseStack, buffers, player.level(), light, OverlayTexture.NO_OVERLAY, player.getId());
        poseStack.popPose();
        loader.renderLiving(player, this, partialTick, poseStack, buffers, light, false);
    }

    /** How an arm holds the hand's item: what the item's client extension says, else plain holding. */
    private static HumanoidModel.ArmPose getArmPose(AbstractClientPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return HumanoidModel.ArmPose.EMPTY;
        HumanoidModel.ArmPose pose = IClientItemExtensions.of(stack).getArmPose(player, hand, stack);
        return pose != null ? pose : HumanoidModel.ArmPose.ITEM;
    }

    /**
     * Light and player are ignored here, unlike Minecraft, which draws the arm with the player's
     * own skin and the given light.
     */
    public void renderRightHand(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player) { renderHand(poseStack, buffers); }
    public void renderLeftHand(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player) { renderHand(poseStack, buffers); }

    /** An arm: its 4 x 12 pixel front face. */
    private static void renderHand(PoseStack poseStack, MultiBufferSource buffers) {
        VertexConsumer vc = buffers.getBuffer(RenderType.entitySolid(SKIN));
        var m = poseStack.last().pose();
        vc.addVertex(m, -0.125f, 0f, 0f);
        vc.addVertex(m, 0.125f, 0f, 0f);
        vc.addVertex(m, 0.125f, 0.75f, 0f);
        vc.addVertex(m, -0.125f, 0.75f, 0f);
    }

    /**
     * Always the default wide skin here, whereas Minecraft returns the texture of the player's own
     * skin.
     */
    @Override public ResourceLocation getTextureLocation(AbstractClientPlayer player) { return SKIN; }
}
