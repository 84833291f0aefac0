// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The vanilla damage sources, made from the level's damage type registry. */
public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registries) {
        this.damageTypes = registries.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    private DamageSource source(String type, Entity direct, Entity causing) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(type));
        return new DamageSource(damageTypes.getHolderOrThrow(key), direct, causing);
    }

    /**
     * A new source on each call here, its type looked up then; Minecraft's DamageSources makes
     * generic, genericKill and magic once, in its constructor.
     */
    public DamageSource generic() { return source("generic", null, null); }
    public DamageSource genericKill() { return source("generic_kill", null, null); }
    public DamageSource magic() { return source("magic", null, null); }
    public DamageSource mobAttack(LivingEntity mob) { return source("mob_attack", mob, mob); }
    public DamageSource playerAttack(Player player) { return source("player_attack", player, player); }
}
