// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import net.minecraft.core.registries.BuiltInRegistries;

/** Creates the game's own registry entries, once per process. */
final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Class<?>[] content = {BuiltInRegistries.class, net.minecraft.world.item.Items.class, net.minecraft.world.entity.ai.attributes.Attributes.class,
                net.minecraft.world.effect.MobEffects.class, net.minecraft.sounds.SoundEvents.class, net.minecraft.world.damagesource.DamageTypes.class,
                net.minecraft.world.level.dimension.BuiltinDimensionTypes.class, net.minecraft.world.entity.EntityTypes.class,
                net.minecraft.world.item.CreativeModeTabs.class};
        for (Class<?> c : content) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
