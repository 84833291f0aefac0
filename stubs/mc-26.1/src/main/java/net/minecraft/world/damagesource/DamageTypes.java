// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = register("generic", "generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    public static final ResourceKey<DamageType> ARROW = register("arrow", "arrow");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", "mob");
    public static final ResourceKey<DamageType> THORNS = register("thorns", "thorns");
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion");
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire");
    public static final ResourceKey<DamageType> MAGIC = register("magic", "magic");
    public static final ResourceKey<DamageType> WITHER = register("wither", "wither");

    private DamageTypes() {}

    private static ResourceKey<DamageType> register(String name, String msgId) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Every type here gets exhaustion 0.1; in Minecraft's own data some types, such as
        // generic, magic and wither, have 0.
        BuiltInRegistries.DAMAGE_TYPE.registerHolder(id, new DamageType(msgId, 0.1F));
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }
}
