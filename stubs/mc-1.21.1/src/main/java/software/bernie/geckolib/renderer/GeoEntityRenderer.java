// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.renderer;

import com.meltevel.remnants.stubs.mc1211.Frame;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/** Draws an animated entity with its geo model: each frame its animation controllers pick what it plays. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    /**
     * Runs the controllers (the entity counts as moving when 4 times the blocks it went sideways in its last
     * tick, capped at 1, is at least 0.15) and records the model, the texture, what each controller plays (an
     * animation the animation file lacks plays nothing) and the bones the model then hides.
     */
    @Override
    public void render(T animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        ResourceLocation geo = model.getModelResource(animatable);
        model.getBakedModel(geo);
        double walk = Math.min(1.0, 4.0 * Math.hypot(animatable.getX() - animatable.xo, animatable.getZ() - animatable.zo));
        AnimationState<T> state = new AnimationState<>(animatable, partialTick, walk >= 0.15);
        StringBuilder line = new StringBuilder("  geo model " + geo + " texture " + getTextureLocation(animatable));
        for (AnimationController<T> controller : animatable.getAnimatableInstanceCache().<T>getManagerForId(animatable.getId())
                .getAnimationControllers().values()) {
            controller.process(state);
            RawAnimation playing = controller.getCurrentRawAnimation();
            String name = playing == null ? null : playing.getAnimationStages().getFirst().animationName();
            line.append(", ").append(controller.getName()).append(name == null ? " stopped"
                    : model.getAnimation(animatable, name) == null ? " lacks " + name : " plays " + name);
        }
        model.setCustomAnimations(animatable, animatable.getId(), state);
        for (GeoBone bone : model.bones()) if (bone.isHidden()) line.append(", hides ").append(bone.getName());
        Frame.world(line.toString());
    }
}
