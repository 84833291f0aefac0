// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** The three dimensions, the players, the commands, and the tick that moves them. */
public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private static final String DAY_TIME = "day_time.txt";
    private final Path worldDir;
    private boolean running = true;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, BuiltinDimensionTypes.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, BuiltinDimensionTypes.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END, BuiltinDimensionTypes.END));
        // The world's clock carries over from the last run, as level.dat keeps it.
        try {
            if (Files.exists(worldDir.resolve(DAY_TIME))) overworld().setDayTime(Long.parseLong(Files.readString(worldDir.resolve(DAY_TIME)).strip()));
        } catch (IOException | NumberFormatException e) {
            System.err.println("Could not read the day time: " + e);
        }
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
    public boolean isRunning() { return running; }
    /**
     * Stopping here only clears the running flag and saves the overworld clock, and the wait
     * argument is ignored; the game's halt stops the server thread and, when asked, waits for it.
     */
    public void halt(boolean wait) {
        running = false;
        try {
            Files.writeString(worldDir.resolve(DAY_TIME), Long.toString(overworld().getOverworldClockTime()));
        } catch (IOException e) {
            System.err.println("Could not save the day time: " + e);
        }
    }

    /**
     * Every operator gets level 4 here, while the game gives each operator the level stored for
     * them in the ops list.
     */
    public int getProfilePermissions(com.mojang.authlib.GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, Vec3.ZERO.add(0, ServerLevel.GROUND_Y, 0), new Vec2(0, 0), level, 4, this, null);
    }

    /** The console: what the server says is printed and kept. */
    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }

    public void tickServer() {
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) player.tick();
    }
}
