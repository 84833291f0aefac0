// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.server.packs;

/** Which packs: the client's resources ({@code assets/}) or the server's data ({@code data/}). */
public enum PackType { CLIENT_RESOURCES, SERVER_DATA }
