// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.animatable;

/** An animated entity; its animation state is kept per entity id. */
public interface GeoEntity extends GeoAnimatable {}
