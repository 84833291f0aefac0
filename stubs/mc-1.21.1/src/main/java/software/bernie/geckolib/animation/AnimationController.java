// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.animation;

/** Picks an animation each frame by asking its handler; the stand-in records the pick, blends nothing and moves no bones. */
public class AnimationController<T> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    public void setAnimation(RawAnimation animation) { currentAnimation = animation; }

    /** One frame: the handler picks the animation; on STOP the controller plays nothing. */
    public PlayState process(AnimationState<T> state) {
        state.controller = this;
        PlayState result = stateHandler.handle(state);
        if (result == PlayState.STOP) currentAnimation = null;
        return result;
    }
}
