// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.animation;

/** What a controller's handler sees for one frame: the animatable, whether it moves, and its controller. */
public class AnimationState<T> {
    private final T animatable;
    private final float partialTick;
    private final boolean isMoving;
    AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick, boolean isMoving) {
        this.animatable = animatable;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public T getAnimatable() { return animatable; }
    public float getPartialTick() { return partialTick; }
    public boolean isMoving() { return isMoving; }

    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
