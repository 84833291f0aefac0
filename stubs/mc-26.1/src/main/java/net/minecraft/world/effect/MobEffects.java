// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

public final class MobEffects {
    public static final Holder<MobEffect> GLOWING = register("glowing", 0, (e, a) -> {});
    /**
     * Slowness has no tick and adds no speed modifier here; in the game it lowers the movement
     * speed attribute while active.
     */
    public static final Holder<MobEffect> SLOWNESS = register("slowness", 0, (e, a) -> {});
    public static final Holder<MobEffect> REGENERATION = register("regeneration", 50, (e, a) -> e.heal(1.0F));
    public static final Holder<MobEffect> POISON = register("poison", 25, (e, a) -> {
        if (e.getHealth() > 1.0F && e.level() instanceof ServerLevel level) e.hurtServer(level, level.damageSources().magic(), 1.0F);
    });
    public static final Holder<MobEffect> WITHER = register("wither", 40, (e, a) -> {
        if (e.level() instanceof ServerLevel level) e.hurtServer(level, level.damageSources().wither(), 1.0F);
    });

    private MobEffects() {}

    private static Holder<MobEffect> register(String name, int interval, MobEffect.Tick tick) {
        return BuiltInRegistries.MOB_EFFECT.registerHolder(Identifier.withDefaultNamespace(name), new MobEffect(interval, tick));
    }
}
