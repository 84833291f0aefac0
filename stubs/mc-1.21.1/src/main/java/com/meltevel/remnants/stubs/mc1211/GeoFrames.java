// Part of the Minecraft 1.21.1 stand-in: what GeckoLib's entity renderer does on the client each frame.
package com.meltevel.remnants.stubs.mc1211;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;

/** Runs an animated entity's controllers for one frame and tells what each picked. */
public final class GeoFrames {
    private GeoFrames() {}

    /**
     * One frame of the entity's animations. It counts as moving when its walk (4 times the blocks it went
     * sideways in its last tick, capped at 1) is at least 0.15.
     */
    public static <T extends Entity & GeoAnimatable> Map<String, RawAnimation> render(T entity, float partialTick) {
        double walk = Math.min(1.0, 4.0 * Math.hypot(entity.getX() - entity.xo, entity.getZ() - entity.zo));
        Map<String, RawAnimation> picked = new LinkedHashMap<>();
        for (AnimationController<T> controller : entity.getAnimatableInstanceCache().<T>getManagerForId(entity.getId())
                .getAnimationControllers().values()) {
            controller.process(new AnimationState<>(entity, partialTick, walk >= 0.15));
            picked.put(controller.getName(), controller.getCurrentRawAnimation());
        }
        return picked;
    }
}
