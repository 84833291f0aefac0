// Stand-in for GeckoLib 4: only what the mods call.
package software.bernie.geckolib.cache.object;

/** A bone of a baked geo model; a hidden bone is not drawn. */
public class GeoBone {
    private final String name;
    private boolean hidden;

    public GeoBone(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
