// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.animation;

/** What a controller's handler decided: keep playing its animation, or stop. */
public enum PlayState { CONTINUE, STOP }
