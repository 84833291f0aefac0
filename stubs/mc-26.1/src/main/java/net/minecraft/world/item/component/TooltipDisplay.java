// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.item.component;

/** Which tooltip parts are hidden. */
public record TooltipDisplay(boolean hideTooltip) {
}
