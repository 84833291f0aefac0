/*
 * Builds the per-frame nameplate data for one mob; build returns null as soon as a check says no
 * plate should show. The checks run in order: config and HUD visibility, alive and visible, synced
 * data, not the player's mount, look-at mode, then distance. Past them it fills the title, the
 * health bar fractions, the health text and the traits. The health trail lives in the mob's
 * MobState, so each build call reads and updates that shared state, and the drain advances only as
 * build keeps being called. Public fields carry the results to the caller.
 */
package com.meltevel.remnants.mobs.client;

import com.meltevel.remnants.mobs.config.ClientConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobState;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Everything one nameplate needs, computed for one mob.
 */
public final class Plate {
    /** Health bar width. */
    public static final int BAR_WIDTH = 64;

    /**
     * Bar colour for unranked mobs.
     */
    public static final int RED = 0xFFC8423A;

    /**
     * Offset from the mob where the plate sits.
     */
    public Vec3 attachment = Vec3.ZERO;
    public Component title = Component.empty();
    public Rank rank = Rank.COMMON;
    public int barColor;
    /** Fill fractions of the bar. */
    public float health;
    /**
     * Fraction shown by the delayed trail; it stays at or above health.
     */
    public float trail;
    public boolean ward;
    public boolean showHealth;
    public String healthText = "";
    public List<Trait> traits = List.of();
    public boolean traitNames;
    /**
     * Fades toward the far edge of the plate's distance.
     */
    public float alpha = 1;
    /** The {@code scale} config value. */
    public float scale = 1;

    /** Builds the plate for this frame, or {@code null} when the mob has none to show. */
    public static @Nullable Plate build(Mob mob, float partialTick, double distanceToCameraSq) {
        ClientConfig config = RemnantsConfig.client();
        Minecraft client = Minecraft.getInstance();
        if (!config.plates
                || config.hideWithHud && client.gui.hud.isHidden()
                || !mob.isAlive()
                || mob.isInvisible()) {
            return null;
        }
        if (client.player == null) return null;
        MobState state = ClientState.state(mob);
        MobData data = state.data;
        // A mob with no synced data yet gets no plate.
        if (data == null) return null;
        // No plate on a mount the player is riding.
        if (mob.isVehicle() && mob.hasPassenger(client.player)) return null;
        boolean lookedAt = client.crosshairPickEntity == mob;
        if (config.lookAtOnly && !lookedAt) return null;
        // Ranked mobs and those with BOSS use the full distance, others the common distance.
        // The looked-at mob always gets at least the full distance.
        double tier = data.ranked() || data.flag(MobData.BOSS) ? config.distance : config.commonDistance;
        // Looking at a common mob raises its reach to the full distance.
        if (lookedAt) tier = Math.max(tier, config.distance);
        // A distance of zero or less disables plates for that tier; squares are compared, which
        // saves a square root.
        if (tier <= 0 || distanceToCameraSq > tier * tier) return null;

        Plate plate = new Plate();
        Vec3 anchor = mob.getAttachments().getNullable(EntityAttachment.NAME_TAG, 0, mob.getYRot(partialTick));
        // Without a name-tag attachment the plate sits at the top of the bounding box.
        plate.attachment = anchor != null ? anchor : new Vec3(0, mob.getBbHeight(), 0);
        plate.rank = data.rank();
        plate.scale = (float) config.scale;
        double distance = Math.sqrt(distanceToCameraSq);
        // Fades over the last 20% of the range, with a floor of 0.15; at tier 32, distance 28
        // gives 4 / 6.4 = 0.625, and distance 31.5 clamps up to 0.15.
        plate.alpha = (float) Mth.clamp((tier - distance) / (tier * 0.2), 0.15, 1);

        boolean relative = config.relativeColors;
        int levelColor = ClientState.levelColor(data.level(), relative);
        MutableComponent title = Component.empty();
        if (data.ranked()) title.append(Glyphs.crest(data.rank())).append(" ");
        if (data.flag(MobData.BRANDED)) title.append(Glyphs.icon(Glyphs.BRAND, 0xFFE0563C)).append(" ");
        // Skull mark when the mob's level counts as deadly.
        if (ClientState.deadly(data.level(), relative)) {
            title.append(Glyphs.icon(Glyphs.SKULL, levelColor)).append(" ");
        }
        title.append(Component.literal(String.valueOf(data.level()))
                .withStyle(style -> style.withColor(levelColor).withBold(true)));
        title.append("  ");

        Component name = mob.hasCustomName() ? mob.getCustomName() : mob.getType().getDescription();
        int nameColor = data.ranked() ? data.rank().color() : 0xE6E1D3;
        // Ranked mobs other than REMNANT without a custom name show the rank wrapped around the
        // name; all others show the name alone.
        if (data.ranked() && data.rank() != Rank.REMNANT && !mob.hasCustomName()) {
            title.append(Component.translatable("plate.remnant_mobs.ranked_name",
                            Component.translatable(data.rank().translationKey()), name)
                    .withStyle(style -> style.withColor(nameColor)));
        } else {
            title.append(name.copy().withStyle(style -> style.withColor(nameColor)));
        }
        plate.title = title;

        // Health trail: after a short delay it drains toward the current health.
        float max = Math.max(1, mob.getMaxHealth());
        float health = Mth.clamp(mob.getHealth(), 0, max);
        long now = System.currentTimeMillis();
        // The trail snaps to health on first sight (negative trail), on a heal or no loss, or
        // after more than a second without a build.
        if (state.trailHealth < 0 || health >= state.trailHealth || now - state.trailFrame > 1000) {
            state.trailHealth = health;
        } else {
            // Each fresh drop restarts the 450 ms hold before draining.
            if (state.lastSeenHealth > health) state.trailTime = now;
            if (now - state.trailTime > 450) {
                // Drains 80% of max health per second, with each step capped at 0.1 s; max 20 over
                // a 50 ms frame drains 0.8, never below current health.
                float seconds = Math.min(0.1f, (now - state.trailFrame) / 1000f);
                state.trailHealth = Math.max(health, state.trailHealth - max * 0.8f * seconds);
            }
        }
        state.trailFrame = now;
        state.lastSeenHealth = health;

        plate.health = health / max;
        plate.trail = state.trailHealth / max;
        plate.barColor = data.ranked() ? 0xFF000000 | data.rank().color() : RED;
        plate.ward = state.wardUp;
        plate.showHealth = config.healthNumbers;
        // For example, 1500 shows "1.5k" and 7.2 rounds up to "8".
        plate.healthText = health >= 1000
                ? String.format(Locale.ROOT, "%.1fk", health / 1000)
                : String.valueOf(Mth.ceil(health));

        // Traits show within their own distance, and always on the look-at target.
        double traitsTier = Math.max(config.traitsDistance, 0);
        if (!data.traits().isEmpty() && (lookedAt || distanceToCameraSq <= traitsTier * traitsTier)) {
            plate.traits = data.traitList();
            // Trait names show on the looked-at mob or when there are at most two traits.
            plate.traitNames = lookedAt || plate.traits.size() <= 2;
        }
        return plate;
    }
}
