// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item ECHO_SHARD = register("echo_shard", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item SPYGLASS = register("spyglass", new Item.Properties().stacksTo(1));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties());
    /** Raised over ticks (use), it blocks hits while up. */
    public static final Item SHIELD = Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace("shield"), new Item(new Item.Properties().stacksTo(1)
            .component(net.minecraft.core.component.DataComponents.BLOCKS_ATTACKS, new net.minecraft.world.item.component.BlocksAttacks(1.0F))
            .setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace("shield")))) {
        // The use time is fixed by this override here. In the game a shield is a plain item whose
        // BLOCKS_ATTACKS component gives 72000 through Item itself, and it also has durability.
        @Override public int getUseDuration(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) { return 72000; }
    });

    private Items() {}

    private static Item register(String name, Item.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(properties.setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
