package com.meltevel.remnants.mobs;

import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/** Starts the game with some config files and puts levelled mobs beside its player. */
final class Arena {
    private Arena() {}

    /** files: pairs of a file name under config/remnant_mobs and its JSON. */
    static Game start(String loader, Path dir, String... files) throws Exception {
        Path config = Files.createDirectories(dir.resolve("config/remnant_mobs"));
        for (int i = 0; i < files.length; i += 2) Files.writeString(config.resolve(files[i]), files[i + 1]);
        return Game.start(loader, dir);
    }

    /** A level 10 mob of this rank and these traits, x blocks east of the player, as the mod's set() makes it. */
    static <T extends Mob> T mob(Game game, EntityType<T> type, double x, Rank rank, Trait... traits) {
        ServerLevel level = game.server().overworld();
        T mob = type.create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(0.5 + x, ServerLevel.GROUND_Y, 0.5, 0, 0);
        EnumSet<Trait> set = EnumSet.noneOf(Trait.class);
        set.addAll(List.of(traits));
        MobLeveler.set(mob, new MobData(10, rank, set, 7L, 0));
        level.addFreshEntity(mob);
        return mob;
    }

    /** The packets of a type sent to the player so far. */
    static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        return player.connection.getConnection().sent().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
