// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/** A chain of animations by name, each played once or looped. */
public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    public record Stage(String animationName, boolean loop) {}

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() { return stages; }

    @Override public String toString() { return "RawAnimation" + stages; }
}
