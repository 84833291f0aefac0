/*
 * Draws the Lens HUD each frame from render. DifficultyHud draws first, then a hunter's-moon
 * notice when the synced player state reports one. With a Hunter's Lens in either hand, it draws
 * either an inspection sheet for the mob under the crosshair or an area threat line below screen
 * centre. The sheet appears only while the Lens is in use and pick finds a mob whose ClientState
 * entry has MobData; otherwise render falls through to the threat line. sheet collects every row
 * as a Line first, sizes the panel from them, then draws the box and the rows in a second pass.
 */
package com.meltevel.remnants.mobs.client;

import com.meltevel.remnants.mobs.config.RanksConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobState;
import com.meltevel.remnants.mobs.network.PlayerStatePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The scope: an inspection sheet of the mob centred in the crosshair while the Hunter's Lens is
 * raised, and a standing threat line for the current area while a Lens is carried at all.
 */
public final class LensHud {
    /**
     * Minimum panel width in GUI pixels; sheet widens the panel for wide rows, up to 240.
     */
    private static final int PANEL_WIDTH = 168;
    /**
     * Colours are ARGB; the 0xC0 alpha leaves the panel background partly see-through.
     */
    private static final int BACKGROUND = 0xC0100C0A;
    private static final int GOLD = 0xFFE2B866;
    private static final int TEXT = 0xFFE6E1D3;
    private static final int MUTED = 0xFF9C958A;

    private LensHud() {}

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // With no local player or a hidden HUD nothing draws at all, not even DifficultyHud or the
        // moon line.
        if (player == null || client.gui.hud.isHidden()) return;

        // Drawn regardless of whether a Lens is held.
        DifficultyHud.render(graphics, client.font);
        Font font = client.font;

        PlayerStatePayload state = ClientState.player();
        // The moon notice needs all three: the synced moon flag, the client option, and a
        // dimension whose time is not fixed.
        if (state.moon()
                && RemnantsConfig.client().moonIndicator
                && !player.level().dimensionType().hasFixedTime()) {
            MutableComponent moon = Component.empty()
                    .append(Glyphs.icon(Glyphs.MOON, 0xFFE0453A))
                    .append(" ").append(Component.translatable("hud.remnant_mobs.hunters_moon")
                            .withStyle(style -> style.withColor(0xD8574A)));
            // Right-aligned 6 pixels in from the screen edge and 14 up from the bottom.
            graphics.text(font, moon, graphics.guiWidth() - font.width(moon) - 6,
                    graphics.guiHeight() - 14, 0xFFFFFFFF, true);
        }

        // The lensHud option gates only the Lens parts; the moon notice above has already drawn.
        if (!RemnantsConfig.client().lensHud) return;
        boolean held = player.getMainHandItem().is(ModContent.HUNTERS_LENS.get())
                || player.getOffhandItem().is(ModContent.HUNTERS_LENS.get());
        if (!held) return;

        // Holding the Lens gives only the threat line; the sheet needs the player to be actively
        // using the Lens.
        boolean raised = player.isUsingItem() && player.getUseItem().is(ModContent.HUNTERS_LENS.get());

        if (raised) {
            // Ray reach of 96 blocks.
            Mob mob = pick(client, 96.0);
            MobState mobState = mob == null ? null : ClientState.state(mob);
            // If no mob is hit or its state has no data yet, control falls through to the threat
            // line rather than drawing nothing.
            if (mobState != null && mobState.data != null) {
                sheet(graphics, font, mob, mobState);
                return;
            }
        }
        // The area threat readout, with the player's own hunter level beside it when known.
        if (state.threat() >= 0) {
            // The OR forces the alpha byte to opaque, whatever levelColor returns.
            int threat = ClientState.levelColor(state.threat(), true) | 0xFF000000;
            MutableComponent line = Component.empty()
                    .append(Glyphs.icon(Glyphs.LENS, GOLD))
                    .append(" ").append(Component.translatable("hud.remnant_mobs.threat")
                            .withStyle(style -> style.withColor(MUTED)))
                    .append(" ")
                    .append(Component.literal(String.valueOf(state.threat()))
                            .withStyle(style -> style.withColor(threat).withBold(true)));
            if (state.hunterLevel() >= 0) {
                line.append(Component.literal("   "))
                        .append(Component.translatable("hud.remnant_mobs.you", state.hunterLevel())
                                .withStyle(style -> style.withColor(MUTED)));
            }
            // Centred horizontally, 24 pixels below screen middle; the range row goes 11 pixels
            // under it.
            int x = graphics.guiWidth() / 2 - font.width(line) / 2;
            int y = graphics.guiHeight() / 2 + 24;
            graphics.text(font, line, x, y, 0xFFFFFFFF, true);
            // Level range of the area, with the structure value when one applies.
            Component band = state.structure() > 0
                    ? Component.translatable("hud.remnant_mobs.range_structure",
                            state.rangeMin(), state.rangeMax(), state.structure())
                    : Component.translatable("hud.remnant_mobs.range", state.rangeMin(), state.rangeMax());
            graphics.text(font, band, graphics.guiWidth() / 2 - font.width(band) / 2, y + 11,
                    MUTED, true);
        }
    }

    /**
     * Every row carries a gap, the extra space above it, and an indent, the horizontal offset past
     * the 7-pixel margin.
     */
    private static void sheet(GuiGraphicsExtractor graphics, Font font, Mob mob, MobState state) {
        MobData data = state.data;
        // Build the whole sheet first so the panel can be sized to fit it.
        List<Line> lines = new ArrayList<>();

        Rank rank = data.rank();
        // Unranked mobs colour their name and rank word with the same RGB as TEXT.
        int rankColor = data.ranked() ? rank.color() : 0x00E6E1D3;
        // A custom name takes precedence over the entity type's name.
        Component name = mob.hasCustomName() ? mob.getCustomName() : mob.getType().getDescription();
        MutableComponent header = Component.empty();
        if (data.ranked()) header.append(Glyphs.crest(rank)).append(" ");
        header.append(name.copy().withStyle(style -> style.withColor(rankColor).withBold(true)));
        lines.add(new Line(header, 0));

        int levelColor = ClientState.levelColor(data.level(), true) | 0xFF000000;
        MutableComponent level = Component.translatable("plate.remnant_mobs.level", data.level())
                .withStyle(style -> style.withColor(levelColor));
        level.append(Component.literal("  ·  ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.translatable(rank.translationKey()).withStyle(style -> style.withColor(rankColor)));
        // How far the mob's level is above or below the player's own hunter level.
        int yourLevel = ClientState.player().hunterLevel();
        if (yourLevel >= 0) {
            // For example, mob level 12 against hunter level 9 gives gap 3 and the "above" key
            // with 3; level 7 gives -2 and "below" with 2; equal levels give "even" with 0.
            int gap = data.level() - yourLevel;
            String standing = gap > 0 ? "hud.remnant_mobs.above"
                    : gap < 0 ? "hud.remnant_mobs.below" : "hud.remnant_mobs.even";
            level.append(Component.literal("  ")).append(
                    Component.translatable(standing, Math.abs(gap)).withStyle(style -> style.withColor(MUTED)));
        }
        lines.add(new Line(level, 2));

        // Current and maximum health come from the mob itself; damage and armor come from the
        // synced MobState.
        MutableComponent stats = Component.empty()
                .append(Glyphs.icon(Glyphs.HEART, 0xFFD8574A)).append(" " + fmt(mob.getHealth()) + " / " + fmt(mob.getMaxHealth()))
                .append("   ").append(Glyphs.icon(Glyphs.SWORD, 0xFFD9D2C3))
                .append(" " + fmt(state.damage))
                .append("   ").append(Glyphs.icon(Glyphs.SHIELD, 0xFF8FB3D9))
                .append(" " + fmt(state.armor));
        lines.add(new Line(stats.withStyle(style -> style.withColor(TEXT)), 6));

        // Size the box to its content, within a fixed minimum and maximum.
        int maxWidth = PANEL_WIDTH;
        // Only the header, level and stats rows set the width, each with 16 pixels of padding;
        // trait rows come later and wrap to the width instead.
        for (Line line : lines) maxWidth = Math.max(maxWidth, font.width(line.component) + 16);
        // For example, a 200-pixel header gives 216; a 260-pixel one is capped to 240.
        maxWidth = Math.min(maxWidth, 240);
        List<FormattedCharSequence> wrapped = new ArrayList<>();
        // Each trait adds a name row with gap 5, followed by its description rows indented 10.
        for (Trait trait : data.traitList()) {
            MutableComponent traitLine = Component.empty()
                    .append(Glyphs.trait(trait)).append(" ")
                    .append(Component.translatable(trait.translationKey()).withStyle(style -> style.withColor(trait.color())));
            lines.add(new Line(traitLine, 5));
            // The trait's description, wrapped to the panel width.
            wrapped.clear();
            // The wrap width leaves room for the margin and indent; a 168-pixel panel wraps at
            // 146.
            font.split(Component.translatable(trait.descriptionKey()).withStyle(style -> style.withColor(MUTED)),
                    maxWidth - 22).forEach(wrapped::add);
            for (FormattedCharSequence row : wrapped) lines.add(new Line(row, 0, 10));
        }

        // Rewards show only for ranked mobs without MINION. BRANDED, the same flag that draws the
        // branded mark below, applies the branded multiplier.
        if (data.ranked() && !data.flag(MobData.MINION)) {
            RanksConfig.Stats rankStats = RemnantsConfig.ranks().stats(rank);
            // Only BRANDED scales rewards; other mobs use a factor of 1.
            double scaling = data.flag(MobData.BRANDED) ? RemnantsConfig.rewards().brandedMultiplier : 1;
            // For example, base experience 10, branded multiplier 2, level 5 and
            // experiencePerLevel 0.1 give 10 × 2 × 1.5 = 30.0.
            double experience = rankStats.experience() * scaling
                    * (1 + data.level() * RemnantsConfig.rewards().experiencePerLevel);
            // Equal bounds show one rounded number; otherwise a range, so min 1.5 and max 3 scaled
            // by 2 show "3-6".
            String shards = rankStats.shardsMin() == rankStats.shardsMax()
                    ? String.valueOf(Math.round(rankStats.shardsMin() * scaling))
                    : Math.round(rankStats.shardsMin() * scaling) + "-" + Math.round(rankStats.shardsMax() * scaling);
            lines.add(new Line(Component.translatable("hud.remnant_mobs.rewards", String.format(Locale.ROOT, "%.1f", experience))
                    .withStyle(style -> style.withColor(GOLD)), 6));
            // The shards row is skipped when the rank can drop none.
            if (rankStats.shardsMax() > 0) {
                lines.add(new Line(Component.translatable("hud.remnant_mobs.rewards_shards", shards)
                        .withStyle(style -> style.withColor(GOLD)), 0));
            }
        }

        if (data.flag(MobData.BRANDED)) {
            lines.add(new Line(Component.empty()
                    .append(Glyphs.icon(Glyphs.BRAND, 0xFFE0563C)).append(" ")
                    .append(Component.translatable("hud.remnant_mobs.branded").withStyle(style -> style.withColor(0xE0563C))), 2));
        }

        // 8 pixels of padding plus gap + 10 per row; three rows with gaps 0, 2 and 6 give 8 + 10 +
        // 12 + 16 = 46.
        int height = 8;
        for (Line line : lines) height += line.gap + 10;

        // Right-aligned 12 pixels from the edge and centred vertically, but never starting above y
        // = 8.
        int x = graphics.guiWidth() - maxWidth - 12;
        int y = Math.max(8, graphics.guiHeight() / 2 - height / 2);
        graphics.fill(x, y, x + maxWidth, y + height, BACKGROUND);
        // The top edge uses the accent at full alpha; the bottom and left edges use the same RGB
        // at alpha 0x80.
        int accent = 0xFF000000 | (data.ranked() ? rankColor : 0x6B6257);
        graphics.fill(x, y, x + maxWidth, y + 1, accent);
        graphics.fill(x, y + height - 1, x + maxWidth, y + height, 0x80000000 | (accent & 0xFFFFFF));
        graphics.fill(x, y, x + 1, y + height, 0x80000000 | (accent & 0xFFFFFF));

        // This loop must advance exactly as the height sum does, gap then 10 per row, or rows
        // would spill past the box.
        int cy = y + 5;
        for (Line line : lines) {
            cy += line.gap;
            // Wrapped description rows carry text; every other row draws its component.
            if (line.text != null) {
                graphics.text(font, line.text, x + 7 + line.indent, cy, TEXT, true);
            } else {
                graphics.text(font, line.component, x + 7 + line.indent, cy, TEXT, true);
            }
            cy += 10;
        }
    }

    // One row of the sheet: either a wrapped text sequence or a component.
    private record Line(@Nullable FormattedCharSequence text, Component component, int gap, int indent) {
        /**
         * Component rows, with no indent.
         */
        Line(Component line, int gap) {
            this(null, line, gap, 0);
        }

        /**
         * Wrapped rows keep an empty component so the component is never null.
         */
        Line(FormattedCharSequence wrapped, int gap, int indent) {
            this(wrapped, Component.empty(), gap, indent);
        }
    }

    /**
     * Values of 100 or more round to whole numbers, so 250.4 becomes "250"; smaller ones keep one
     * decimal, so 12.34 becomes "12.3".
     */
    private static String fmt(double value) {
        return value >= 100 ? String.valueOf(Math.round(value)) : String.format(Locale.ROOT, "%.1f", value);
    }

    /** The mob under the crosshair by ray cast, or {@code null} when none is hit or a block is in the way. */
    public static @Nullable Mob pick(Minecraft client, double range) {
        LocalPlayer player = client.player;
        if (player == null || client.level == null) return null;
        // The ray runs from the eyes along the look direction for range blocks.
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1).scale(range));
        // A cheap pre-filter by bounding box, then an exact ray against the boxes we kept.
        Mob best = null;
        double bestDistance = Double.MAX_VALUE;
        // A box spanning the ray, inflated by 1, gathers the candidates: living mobs only, never
        // the player.
        for (Entity entity : client.level.getEntities(player,
                new AABB(eye, end).inflate(1), e -> e instanceof Mob && e.isAlive())) {
            // Each box is inflated by 0.25 so a near miss still counts; the nearest hit by squared
            // distance wins.
            Optional<Vec3> hit = entity.getBoundingBox().inflate(0.25).clip(eye, end);
            if (hit.isPresent()) {
                double distance = eye.distanceToSqr(hit.get());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = (Mob) entity;
                }
            }
        }
        if (best != null) {
            // One block ray is cast, and only once a mob has been found; it uses visual block
            // shapes and ignores fluids.
            BlockHitResult blockHit = client.level.clip(new ClipContext(eye, end,
                    ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
            // Both sides are squared distances, so the comparison stays consistent without square
            // roots.
            if (blockHit.getType() != HitResult.Type.MISS
                    && eye.distanceToSqr(blockHit.getLocation()) < bestDistance) {
                return null; // a wall stands between the lens and it
            }
        }
        return best;
    }
}
