// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.inventory;

/** How a slot was clicked. */
public enum ClickType { PICKUP, QUICK_MOVE }
