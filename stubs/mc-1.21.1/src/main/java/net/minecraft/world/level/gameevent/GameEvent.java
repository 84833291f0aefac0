// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Something that happened in the world that sculk sensors and the like can hear. */
public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> PROJECTILE_SHOOT = register("projectile_shoot");

    private static Holder<GameEvent> register(String name) {
        GameEvent event = Registry.register(BuiltInRegistries.GAME_EVENT, ResourceLocation.withDefaultNamespace(name), new GameEvent(16));
        return ((MappedRegistry<GameEvent>) BuiltInRegistries.GAME_EVENT).wrapAsHolder(event);
    }
}
