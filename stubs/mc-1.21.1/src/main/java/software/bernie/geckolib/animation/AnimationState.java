// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.animation;

/** What a controller's handler sees for one frame: whether it moves, and its controller. */
public class AnimationState<T> {
    private final float partialTick;
    private final boolean isMoving;
    AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick, boolean isMoving) {
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public float getPartialTick() { return partialTick; }
    public boolean isMoving() { return isMoving; }

    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
