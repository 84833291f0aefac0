// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final Map<GameProfile, FakePlayer> PLAYERS = new HashMap<>();

    private FakePlayerFactory() {}

    /** One fake player per profile, made on first use. */
    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(profile, p -> new FakePlayer(level, p));
    }
}
