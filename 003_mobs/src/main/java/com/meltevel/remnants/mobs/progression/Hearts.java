package com.meltevel.remnants.mobs.progression;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.config.RemnantsConfig;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Ember-earned health - a removable permanent max-health modifier, two health points per heart. */
public final class Hearts {
    public static final Identifier ID = RemnantMobs.id("vital_growth");

    private Hearts() {
    }

    /** Whole hearts currently earned (zero when none) - read off the modifier itself, so it can never disagree with the health bar. */
    public static int get(ServerPlayer player) {
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        AttributeModifier mod = health == null ? null : health.getModifier(ID);
        // The modifier adds two health points per heart. For example, 6.0 reads as 3 hearts.
        return mod == null ? 0 : (int) Math.round(mod.amount() / 2);
    }

    /** Replaces the heart modifier with exactly {@code hearts} of it - zero removes it. */
    public static void set(ServerPlayer player, int hearts) {
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        if (health == null) return;
        // Removing first lets set() replace any existing amount, since the same id can't be added
        // twice.
        health.removeModifier(ID);
        if (hearts > 0) health.addPermanentModifier(new AttributeModifier(ID, hearts * 2.0, AttributeModifier.Operation.ADD_VALUE));
        // A lowered maximum must not leave current health above it.
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }

    /** How many hearts an Ember can still add - capped by the remaining room, never negative. */
    public static int room(int current, int perEmber, int max) {
        // For example, 8 current, 3 per Ember and a max of 10 give 2. A current of 12 with a max
        // of 10 gives 0.
        return Math.max(0, Math.min(perEmber, max - current));
    }

    /**
     * Carries earned hearts from the old player to the new one; after a death only if keepHeartsOnDeath is set,
     * and then the new player starts at full health.
     */
    public static void copy(ServerPlayer from, ServerPlayer to, boolean alive) {
        int hearts = get(from);
        // With no hearts earned, or after a death without keepHeartsOnDeath, the new player gets
        // nothing.
        if (hearts <= 0 || (!alive && !RemnantsConfig.progression().keepHeartsOnDeath)) return;
        set(to, hearts);
        // After a death, set() only lowers health, so the respawned player is filled up to the
        // raised maximum here.
        if (!alive) to.setHealth(to.getMaxHealth());
    }
}
