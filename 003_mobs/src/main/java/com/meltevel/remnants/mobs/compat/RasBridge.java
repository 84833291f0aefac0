package com.meltevel.remnants.mobs.compat;

import com.meltevel.remnants.mobs.RemnantMobs;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Optional bridge to RPG Attribute System (API {@code tn.meltevel.ras.api.RasApi}).
 *
 * <p>Resolved reflectively and lazily, never imported, so the mod is not a dependency.
 *
 * <p>One thing is read and one is granted:
 * <ul>
 *   <li>the player's level, as {@code RasApi.getLevel(player)};</li>
 *   <li>Valor, granted as {@code LevelingService.addXp(entity, amount)}, or through the
 *       {@code /ras xp} command when that method cannot be reached.</li>
 * </ul>
 */
public final class RasBridge {

    /** The RPG Attribute System mod id. */
    public static final String MOD_ID = "rpg_attribute_system";

    private static boolean resolved;
    private static @Nullable MethodHandle getLevel;
    private static @Nullable MethodHandle addXp;

    private RasBridge() {}

    /**
     * RAS counts as present only when getLevel was resolved. addXp is optional.
     */
    public static boolean present() {
        resolve();
        return getLevel != null;
    }

    private static synchronized void resolve() {
        // Resolved once per run. Unlike the loot bridge, it does not re-check a changed setting.
        if (resolved) {
            return;
        }
        resolved = true;
        if (RemnantMobs.platform() == null || !RemnantMobs.platform().isModLoaded(MOD_ID)) {
            return;
        }
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();
        try {
            Class<?> api = Class.forName("tn.meltevel.ras.api.RasApi");
            getLevel = lookup.findStatic(api, "getLevel", MethodType.methodType(int.class, Player.class));
        } catch (ReflectiveOperationException | LinkageError e) {
            RemnantMobs.LOG.warn("RPG Attribute System is installed but its API could not be found"
                    + " ({}); playing without it", e.toString());
            // Returning here leaves both handles null, so every entry point treats RAS as absent.
            return;
        }
        try {
            Class<?> leveling = Class.forName("tn.meltevel.ras.procedures.LevelingService");
            addXp = lookup.findStatic(leveling, "addXp", MethodType.methodType(void.class, Entity.class, double.class));
        } catch (ReflectiveOperationException | LinkageError e) {
            // Not fatal: Valor can be granted through the command instead.
            RemnantMobs.LOG.info("RPG Attribute System: granting Valor through /ras xp ({})", e.toString());
        }
        RemnantMobs.LOG.info("RPG Attribute System found: mob levels, plates and rewards use RAS levels and Valor");
    }

    /**
     * The player's RAS level, or {@code -1} when RAS is absent, the player is not a
     * server player, or the lookup fails.
     */
    public static int level(Player player) {
        resolve();
        // Non-server players, such as client-side ones, always get -1.
        if (getLevel == null || !(player instanceof ServerPlayer)) {
            return -1;
        }
        try {
            // invokeExact needs the exact type (Player)int. The int cast and Player parameter
            // match it.
            return (int) getLevel.invokeExact(player);
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Grant Valor through RAS; ignored when RAS is absent or the amount is not a positive
     * finite number.
     */
    public static void addValor(ServerPlayer player, double amount) {
        resolve();
        // This rejects zero, negatives, NaN and infinities. NaN passes the <= test, so the
        // isFinite check catches it.
        if (getLevel == null || amount <= 0.0 || !Double.isFinite(amount)) {
            return;
        }
        if (addXp != null) {
            try {
                // The Entity cast is required so invokeExact matches (Entity,double)void.
                addXp.invokeExact((Entity) player, amount);
                return;
            } catch (Throwable t) {
                RemnantMobs.LOG.debug("RAS addXp failed, falling back to /ras xp", t);
            }
        }
        // Fall back to RAS's own /ras xp command.
        MinecraftServer server = player.level().getServer();
        // Locale.ROOT keeps a dot as the decimal mark. For example, 2.5 becomes "ras xp 2.50
        // <name>".
        String command = String.format(Locale.ROOT, "ras xp %.2f %s", amount, player.getGameProfile().name());
        // Runs as the server's own command source, with feedback suppressed.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command);
    }
}
