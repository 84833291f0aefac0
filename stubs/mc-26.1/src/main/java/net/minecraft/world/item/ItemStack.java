// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final @Nullable Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void shrink(int amount) { count -= amount; }
    public void grow(int amount) { count += amount; }
    public Rarity getRarity() { return getItem().rarity(); }
    /**
     * Stacks carry no components of their own here, so this and getRarity give the item's
     * defaults; in the game a stack can override them.
     */
    public <T> @Nullable T get(DataComponentType<T> type) { return isEmpty() ? null : item.component(type); }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    @Override public String toString() { return getCount() + " " + (isEmpty() ? "air" : item.id().identifier()); }
}
