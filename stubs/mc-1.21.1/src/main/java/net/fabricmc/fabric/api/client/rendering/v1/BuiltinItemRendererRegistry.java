// Stand-in for Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Items drawn in code instead of by a model. */
public final class BuiltinItemRendererRegistry {
    public static final BuiltinItemRendererRegistry INSTANCE = new BuiltinItemRendererRegistry();
    private final Map<Item, DynamicItemRenderer> renderers = new HashMap<>();

    private BuiltinItemRendererRegistry() {}

    public void register(ItemLike item, DynamicItemRenderer renderer) {
        // Unlike Fabric API, which throws on a null renderer, this stub stores null without
        // complaint.
        if (renderers.putIfAbsent(item.asItem(), renderer) != null) throw new IllegalArgumentException("Item " + item + " already has a builtin renderer");
    }

    public DynamicItemRenderer get(ItemLike item) { return renderers.get(item.asItem()); }

    @FunctionalInterface
    public interface DynamicItemRenderer {
        void render(ItemStack stack, ItemDisplayContext mode, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay);
    }
}
