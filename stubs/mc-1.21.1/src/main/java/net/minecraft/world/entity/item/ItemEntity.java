// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.item;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An item stack lying in the world. */
public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.withDefaultNamespace("item"),
            EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f).build("item"));

    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        setPos(x, y, z);
        this.item = stack;
    }

    public ItemStack getItem() { return item; }

    /** The stack is saved in its codec's form. */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The stack is saved as a JSON string under Item; Minecraft writes a compound tag and also
        // saves age, health and pickup delay.
        if (!item.isEmpty()) tag.putString("Item", ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, item).getOrThrow().toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // An unreadable stack becomes empty, and the entity stays; Minecraft discards an item
        // entity whose stack reads as empty.
        if (tag.contains("Item")) item = ItemStack.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(tag.getString("Item"))).result().orElse(ItemStack.EMPTY);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
}
