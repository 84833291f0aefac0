// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
