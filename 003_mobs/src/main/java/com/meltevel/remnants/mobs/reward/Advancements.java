/*
 * Holds the string ids of the reward advancements and grants one to a player by completing its
 * "done" criterion. The id is resolved through RemnantMobs.id and looked up in the server's
 * advancement list.
 */
package com.meltevel.remnants.mobs.reward;

import com.meltevel.remnants.mobs.RemnantMobs;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Reward advancements, awarded server-side through their {@code "done"} criterion.
 */
public final class Advancements {
    public static final String PROVEN_HUNTER = "proven_hunter";
    public static final String CHAMPIONS_BANE = "champions_bane";
    public static final String REMNANTS_END = "remnants_end";
    public static final String PUNCHING_UP = "punching_up";
    /**
     * The constant name and its id string differ; only the string value is used for the lookup.
     */
    public static final String HUNTERS_MOON = "under_the_hunters_moon";
    public static final String TASTE_OF_VALOR = "taste_of_valor";
    public static final String KNOW_THY_ENEMY = "know_thy_enemy";
    public static final String ACCEPT_THE_CHALLENGE = "accept_the_challenge";
    public static final String NOTHING_LEFT_TO_HIDE = "nothing_left_to_hide";
    public static final String SEE_THE_DAWN = "see_the_dawn";
    public static final String KINDLED = "kindled";

    private Advancements() {
    }

    public static void award(ServerPlayer player, String name) {
        MinecraftServer server = player.level().getServer();
        AdvancementHolder advancement = server.getAdvancements().get(RemnantMobs.id(name));
        // An id with no loaded advancement is skipped silently, so a missing advancement produces
        // neither an award nor an error.
        if (advancement != null) {
            player.getAdvancements().award(advancement, "done");
        }
    }
}
