// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<>((t, l) -> new ItemEntity(t, l), 0.25F, 0.25F, 6, false));
    public static final EntityType<Player> PLAYER = register("player", new EntityType<>((t, l) -> null, 0.6F, 1.8F, 32, false));
    public static final EntityType<Vindicator> VINDICATOR = register("vindicator", new EntityType<>(Vindicator::new, 0.6F, 1.95F, 8, true));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", new EntityType<>(Zombie::new, 0.6F, 1.95F, 8, true));

    private EntityTypes() {}

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
