// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.effect;

/** A kind of status effect. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
}
