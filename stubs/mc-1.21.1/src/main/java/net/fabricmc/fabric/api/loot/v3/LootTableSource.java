// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.loot.v3;

public enum LootTableSource { VANILLA, MOD, DATA_PACK, REPLACED }
