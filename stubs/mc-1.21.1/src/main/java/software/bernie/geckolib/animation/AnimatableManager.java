// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

/** The controllers of one animatable instance, as it registered them. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) {
                // A repeated controller name throws here; GeckoLib does not check names, and the
                // later controller replaces the earlier one.
                if (((Map) manager.controllers).putIfAbsent(c.getName(), c) != null) throw new IllegalArgumentException("Duplicate controller name " + c.getName());
            }
            return this;
        }
    }
}
