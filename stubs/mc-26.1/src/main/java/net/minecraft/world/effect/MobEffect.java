// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.effect;

/** What an effect does each tick it is due. */
public class MobEffect {
    public interface Tick { void apply(net.minecraft.world.entity.LivingEntity entity, int amplifier); }

    private final int interval;
    private final Tick tick;

    public MobEffect(int interval, Tick tick) {
        this.interval = interval;
        this.tick = tick;
    }

    /** Due every interval ticks, halved per amplifier level, as regeneration, poison and wither are. */
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        int every = interval >> amplifier;
        return interval > 0 && (every <= 0 || duration % every == 0);
    }

    public void applyEffectTick(net.minecraft.world.entity.LivingEntity entity, int amplifier) { tick.apply(entity, amplifier); }
}
