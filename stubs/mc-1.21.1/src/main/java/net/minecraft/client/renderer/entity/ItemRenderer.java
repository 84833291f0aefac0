// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer.entity;

import com.meltevel.remnants.stubs.mc1211.Frame;
import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.joml.Vector3f;

/**
 * Draws items. An item drawn in code (Fabric's builtin renderer, NeoForge's custom renderer) is drawn by it;
 * any other is written as a line naming it, standing for its model.
 */
public class ItemRenderer {
    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                             MultiBufferSource buffers, Level level, int light, int overlay, int seed) {
        if (stack.isEmpty()) return;
        BuiltinItemRendererRegistry.DynamicItemRenderer builtin = BuiltinItemRendererRegistry.INSTANCE.get(stack.getItem());
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (builtin != null) builtin.render(stack, context, poseStack, buffers, light, overlay);
        else if (custom != null) custom.renderByItem(stack, context, poseStack, buffers, light, overlay);
        else {
            Vector3f at = poseStack.last().pose().transformPosition(new Vector3f());
            Frame.world(String.format("item %s %s at %.2f,%.2f,%.2f", BuiltInRegistries.ITEM.getKey(stack.getItem()), context, at.x, at.y, at.z));
        }
    }
}
