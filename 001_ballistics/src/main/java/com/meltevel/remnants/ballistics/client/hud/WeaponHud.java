/*
 * Draws the weapon HUD layer whenever the local player holds a GunItem in the main hand and the
 * GUI is not hidden. render reads the gun's stats, its optic and the interpolated aim-down-sights
 * progress. It then draws, in order, the optic overlay, the spread-based crosshair, the hit marker
 * and the status panel, with blending enabled around all of them. Shot, hit, reload and charge
 * state comes from ClientWeaponState.INSTANCE, and every toggle, colour, scale and position comes
 * from ClientConfig. The crosshair gap comes from SpreadModel, using the movement state reported
 * by ServerWeaponHandler.movement.
 */
package com.meltevel.remnants.ballistics.client.hud;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.ammo.AmmoInventory;
import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.OpticType;
import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.Keybinds;
import com.meltevel.remnants.ballistics.combat.ServerWeaponHandler;
import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.core.SpreadModel;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * The weapon HUD:
 *  - corner panel: weapon name (rarity-coloured), mag / reserve ammo,
 *    fire mode, and a contextual status line;
 *  - reload / charge progress bars;
 *  - scope mask and reflex reticles while aiming down sights;
 *  - a dynamic crosshair that opens with bloom & movement and fades out while
 *    aiming down sights;
 *  - hit markers.
 */
public final class WeaponHud implements LayeredDraw.Layer {
    /**
     * The identifier under which this layer is registered.
     */
    public static final ResourceLocation ID = RemnantsBallistics.id("weapon_hud");
    /**
     * The single shared instance; the private constructor means no other instance can be made.
     */
    public static final WeaponHud INSTANCE = new WeaponHud();
    /**
     * Sprite identifiers for the scope mask and the two reflex-style reticles.
     */
    private static final ResourceLocation SCOPE = RemnantsBallistics.id("hud/scope");
    private static final ResourceLocation REFLEX_DOT = RemnantsBallistics.id("hud/reflex_dot");
    private static final ResourceLocation HOLO_RETICLE = RemnantsBallistics.id("hud/holo_reticle");
    /**
     * Panel size in GUI units before the HUD scale is applied.
     */
    private static final int PANEL_WIDTH = 104;
    private static final int PANEL_HEIGHT = 38;

    private WeaponHud() {}

    @Override
    public void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui) return;
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof GunItem gun)) return;

        WeaponStats stats = GunData.stats(stack, gun.definition());
        // Partial-tick time lets the ADS progress move smoothly between game ticks.
        float pt = delta.getGameTimeDeltaPartialTick(true);
        float ads = ClientGunHandler.adsProgress(pt);

        int sw = g.guiWidth(), sh = g.guiHeight();
        // Blending stays on for every translucent fill and sprite below, and it is turned off
        // again at the end of render.
        RenderSystem.enableBlend();

        // Scoped optic: black out everything outside the scope texture.
        OpticType optic = GunData.optic(stack, gun.definition());
        // The scope mask appears only when nearly fully aimed, above 0.92. The reflex reticle
        // starts earlier, at 0.75, and fades in.
        if (optic == OpticType.SCOPE && ads > 0.92f) {
            renderScope(g, sw, sh);
        } else if (optic == OpticType.REFLEX && ads > 0.75f) {
            AttachmentDefinition optDef =
                    GunData.attachments(stack).get(AttachmentSlot.OPTIC)
                            .orElse(null);
            // Only the attachment named "tripoint_holo" gets the holographic reticle; any other
            // optic in the slot, or none, gets the dot.
            boolean holo = optDef != null && optDef.name().equals("tripoint_holo");
            ResourceLocation reticle = holo ? HOLO_RETICLE : REFLEX_DOT;
            // The alpha ramps over the last quarter of ADS: 0.75 gives 0, 0.875 gives 0.5, and 1.0
            // gives 1.
            float a = Mth.clamp((ads - 0.75f) / 0.25f, 0f, 1f);
            g.setColor(1f, 1f, 1f, a);
            g.blitSprite(reticle, sw / 2 - 8, sh / 2 - 8, 16, 16);
            // The shader colour is reset so the tint does not leak into later draws.
            g.setColor(1f, 1f, 1f, 1f);
        }

        // The crosshair needs the config toggle, less than half ADS and a first-person camera.
        if (ClientConfig.get(ClientConfig.DYNAMIC_CROSSHAIR) && ads < 0.5f && mc.options.getCameraType().isFirstPerson()) {
            renderCrosshair(g, mc, player, stats, ads, sw, sh);
        }

        renderHitMarker(g, sw, sh);
        if (ClientConfig.get(ClientConfig.HUD_ENABLED)) renderPanel(g, mc, player, stack, gun.definition(), stats);

        RenderSystem.disableBlend();
    }

    /**
     * Fits the scope sprite to the largest centred square and blacks out the bars beside it. For
     * example, a 480 by 270 screen gives a size of 270 and x of 105, so only the left and right
     * bars are filled.
     */
    private static void renderScope(GuiGraphics g, int w, int h) {
        int size = Math.min(w, h);
        int x = (w - size) / 2, y = (h - size) / 2;
        int black = 0xFF000000;
        if (x > 0) { g.fill(0, 0, x, h, black); g.fill(x + size, 0, w, h, black); }
        if (y > 0) { g.fill(0, 0, w, y, black); g.fill(0, y + size, w, h, black); }
        g.blitSprite(SCOPE, x, y, size, size);
    }

    // ---- dynamic crosshair ----

    private static void renderCrosshair(GuiGraphics g, Minecraft mc, LocalPlayer player,
                                        WeaponStats stats,
                                        float ads, int sw, int sh) {
        ClientWeaponState s = ClientWeaponState.INSTANCE;
        // Game time is counted in ticks, and dividing by 20 gives the seconds since the last shot,
        // over which bloom recovers.
        long now = player.level().getGameTime();
        float bloom = SpreadModel
                .recoverBloom(stats, s.bloom, (now - s.lastShotTick) / 20f);
        SpreadModel.Movement mov = ServerWeaponHandler.movement(player);
        float spreadDeg = SpreadModel.spread(stats, ads, mov, bloom, 1f);

        double fov = Math.toRadians(mc.options.fov().get());
        // Projects the spread angle to pixels, assuming the FOV option is vertical: half the
        // screen height times tan(spread) over tan(fov/2), plus 2. With a height of 240, FOV 70
        // and spread 2 degrees, that is 120 times 0.0349 over 0.700, about 6, giving a gap of 8.
        int gap = 2 + (int) Math.round((sh / 2.0) * Math.tan(Math.toRadians(spreadDeg)) / Math.tan(fov / 2.0));
        // The gap is capped at a quarter of the screen height so the arms stay on screen under
        // very wide spread.
        gap = Math.min(gap, sh / 4);

        int color = ClientConfig.get(ClientConfig.CROSSHAIR_COLOR);
        // Alpha falls linearly to zero at half ADS; with opacity 1, ADS 0.25 gives 127.
        int alpha = (int) (255 * ClientConfig.get(ClientConfig.HUD_OPACITY) * (1f - ads * 2f));
        // Nearly invisible crosshairs are skipped entirely.
        if (alpha <= 8) return;
        // The configured colour is ORed under the computed alpha byte.
        int c = (alpha << 24) | color;

        int cx = sw / 2, cy = sh / 2, len = 4;
        // Optional dark outline for contrast on bright backgrounds.
        boolean outline = ClientConfig.get(ClientConfig.HIGH_CONTRAST);
        // The outline is black, sharing the crosshair's alpha.
        int oc = alpha << 24;
        if (outline) {
            // Each outline bar extends one pixel past its arm on every side, so the arm sits in a
            // dark border.
            g.fill(cx - gap - len - 1, cy - 1, cx - gap + 1, cy + 2, oc);
            g.fill(cx + gap - 1, cy - 1, cx + gap + len + 1, cy + 2, oc);
            g.fill(cx - 1, cy - gap - len - 1, cx + 2, cy - gap + 1, oc);
            g.fill(cx - 1, cy + gap - 1, cx + 2, cy + gap + len + 1, oc);
        }
        g.fill(cx - gap - len, cy, cx - gap, cy + 1, c);   // left
        g.fill(cx + gap, cy, cx + gap + len, cy + 1, c);   // right
        g.fill(cx, cy - gap - len, cx + 1, cy - gap, c);   // top
        g.fill(cx, cy + gap, cx + 1, cy + gap + len, c);   // bottom
        g.fill(cx, cy, cx + 1, cy + 1, c);                 // central dot
    }

    // ---- hit marker ----

    private static final long MARKER_MS = 300;

    /**
     * Draws four diagonal arms of single pixels whose alpha fades linearly over MARKER_MS after
     * the last hit.
     */
    private static void renderHitMarker(GuiGraphics g, int sw, int sh) {
        ClientWeaponState s = ClientWeaponState.INSTANCE;
        if (!ClientConfig.get(ClientConfig.HITMARKERS)) return;
        long age = System.nanoTime() - s.hitMarkerNanos;
        // A timestamp of 0 means no hit has been recorded yet.
        if (s.hitMarkerNanos == 0 || age > MARKER_MS * 1_000_000L) return;

        float fade = 1f - age / (MARKER_MS * 1_000_000f);
        // The kill colour takes priority over the headshot colour when both flags are set.
        int rgb = s.hitMarkerKill ? 0xFF3030 : s.hitMarkerHeadshot ? 0xFFB020 : 0xFFFFFF;
        int c = ((int) (255 * fade) << 24) | rgb;

        int cx = sw / 2, cy = sh / 2;
        // Kills draw longer arms, covering pixels 3 to 8 from the centre instead of 3 to 6.
        int inner = 3, outer = s.hitMarkerKill ? 8 : 6;
        for (int i = inner; i <= outer; i++) {
            // four diagonal arms, plain 1px pixels
            g.fill(cx - i, cy - i, cx - i + 1, cy - i + 1, c);
            g.fill(cx + i, cy - i, cx + i + 1, cy - i + 1, c);
            g.fill(cx - i, cy + i, cx - i + 1, cy + i + 1, c);
            g.fill(cx + i, cy + i, cx + i + 1, cy + i + 1, c);
        }
    }

    // ---- status panel ----

    private static void renderPanel(GuiGraphics g, Minecraft mc, LocalPlayer player, ItemStack stack,
                                    WeaponDefinition def, WeaponStats stats) {
        // Lays out the corner panel in scaled GUI units: the background and rarity stripe first,
        // then the name, ammo and fire mode, and then one status element chosen by priority.
        Font font = mc.font;
        ClientWeaponState s = ClientWeaponState.INSTANCE;
        float scale = (float) ClientConfig.get(ClientConfig.HUD_SCALE);
        float opacity = (float) ClientConfig.get(ClientConfig.HUD_OPACITY);
        int alpha = ((int) (255 * opacity)) << 24;
        // Screen size is divided by the scale because the pose is scaled before drawing, so anchor
        // arithmetic has to work in scaled units.
        int sw = (int) (g.guiWidth() / scale), sh = (int) (g.guiHeight() / scale);
        int w = PANEL_WIDTH, h = PANEL_HEIGHT, x, y;
        int ox = ClientConfig.get(ClientConfig.HUD_OFFSET_X), oy = ClientConfig.get(ClientConfig.HUD_OFFSET_Y);
        // The offsets push the panel inward from the chosen corner. Bottom-left is lifted a
        // further 22 units, and any anchor not listed falls to bottom-right.
        switch (ClientConfig.get(ClientConfig.HUD_ANCHOR)) {
            case TOP_LEFT -> { x = ox; y = oy; }
            case TOP_RIGHT -> { x = sw - w - ox; y = oy; }
            case BOTTOM_LEFT -> { x = ox; y = sh - h - oy - 22; }
            default -> { x = sw - w - ox; y = sh - h - oy; }
        }

        boolean contrast = ClientConfig.get(ClientConfig.HIGH_CONTRAST);
        g.pose().pushPose();
        g.pose().scale(scale, scale, 1f);
        // The background alpha is opacity times 200 in high-contrast mode and times 120 otherwise.
        int bg = ((int) (opacity * (contrast ? 200 : 120))) << 24;
        g.fill(x, y, x + w, y + h, bg);
        g.fill(x, y, x + 2, y + h, alpha | def.rarity().rgb()); // rarity stripe

        int ammo = GunData.ammo(stack);
        int capacity = GunData.maxCapacity(def, stats);
        int reserve = AmmoInventory.count(player, def.ammo());
        // A reserve of 9999 or more is shown as infinite rather than as a number.
        boolean infinite = reserve >= 9999;

        // Name (rarity colour)
        g.drawString(font, Component.translatable(stack.getDescriptionId()), x + 6, y + 4,
                alpha | def.rarity().rgb(), contrast);

        // Big ammo counter
        g.pose().pushPose();
        // The ammo counter is drawn at 1.5 times size inside its own pushed pose, with its origin
        // moved to the panel slot so that text coordinates start at zero.
        g.pose().translate(x + 6, y + 15, 0f);
        g.pose().scale(1.5f, 1.5f, 1f);
        // The counter turns to the empty colour at 0, and to the low colour at a quarter of
        // capacity or less, never below 1; capacity 30 makes 7 or fewer low.
        int ammoColor = ammo == 0 ? 0xFF4040 : ammo <= Math.max(1, capacity / 4) ? 0xFFB040 : 0xFFFFFF;
        String ammoStr = Integer.toString(ammo);
        g.drawString(font, ammoStr, 0, 0, alpha | ammoColor, true);
        g.pose().popPose();

        // The counter's width is scaled by the same 1.5 so the reserve text starts just past the
        // enlarged digits.
        int ammoW = (int) (font.width(ammoStr) * 1.5f);
        String reserveStr = infinite ? "/ ∞" : "/ " + reserve;
        g.drawString(font, reserveStr, x + 9 + ammoW, y + 19, alpha | 0xA0A0A0, contrast);

        // Fire mode (right)
        String mode = Component.translatable(GunData.fireMode(stack, def).translationKey()).getString();
        // The fire mode is right-aligned 5 units inside the panel's right edge.
        g.drawString(font, mode, x + w - 5 - font.width(mode), y + 19, alpha | 0xC8C8C8, contrast);

        // Status line / progress bars (bottom strip)
        int by = y + h - 6;
        // Only one status element is drawn, chosen in order: reload bar, charge bar, broken
        // notice, empty prompt, then durability bar.
        if (s.isReloading()) {
            float p = s.action.progress();
            g.fill(x + 6, by, x + w - 6, by + 2, alpha | 0x303030);
            // The fill covers the bar's inner width, w minus 12 or 92 units, times progress; 0.5
            // gives 46.
            g.fill(x + 6, by, x + 6 + (int) ((w - 12) * p), by + 2, alpha | 0x60C0FF);
            if (ClientConfig.get(ClientConfig.RELOAD_TEXT)) {
                Component t = Component.translatable("hud.remnants_ballistics.reloading");
                g.drawString(font, t, x + w / 2 - font.width(t) / 2, y - 10, alpha | 0x60C0FF, true);
            }
        } else if (s.chargeStartTick >= 0) {
            // Charge progress is the elapsed ticks over CHARGE_TIME, clamped to 0 to 1; the floor
            // of 1 keeps the divisor positive, and the bar changes colour once fully charged.
            float p = Mth.clamp(
                    (player.level().getGameTime() - s.chargeStartTick) / Math.max(1f, stats.get(Stat.CHARGE_TIME)), 0f, 1f);
            g.fill(x + 6, by, x + w - 6, by + 2, alpha | 0x303030);
            g.fill(x + 6, by, x + 6 + (int) ((w - 12) * p), by + 2, alpha | (p >= 1f ? 0x80FFFF : 0x40A0FF));
        } else if (GunData.isBroken(stack)) {
            Component t = Component.translatable("hud.remnants_ballistics.broken");
            g.drawString(font, t, x + w / 2 - font.width(t) / 2, y - 10, alpha | 0xFF4040, true);
        } else if (ammo == 0) {
            // The reload prompt shows only when reserve ammo exists, and otherwise the panel
            // reports no ammo.
            Component t = reserve > 0
                    ? Component.translatable("hud.remnants_ballistics.press_reload", ClientKeyName.reload())
                    : Component.translatable("hud.remnants_ballistics.no_ammo");
            g.drawString(font, t, x + w / 2 - font.width(t) / 2, y - 10, alpha | 0xFF6060, true);
        } else if (stack.isDamageableItem()) {
            // The bar shows the fraction of durability left; damage 80 of 100 leaves 0.2, which
            // falls in the middle colour band.
            float dura = 1f - (float) stack.getDamageValue() / stack.getMaxDamage();
            int dc = dura < 0.15f ? 0xFF4040 : dura < 0.4f ? 0xFFB040 : 0x50D050;
            g.fill(x + 6, by, x + w - 6, by + 1, alpha | 0x303030);
            g.fill(x + 6, by, x + 6 + (int) ((w - 12) * dura), by + 1, alpha | dc);
        }
        // Pops the panel-wide scale pushed above so that later layers are not scaled.
        g.pose().popPose();
    }

    /** Tiny helper so the status line can show the reload key even when rebound. */
    static final class ClientKeyName {
        private ClientKeyName() {}

        /**
         * Returns the key's current display name, so the prompt follows any rebinding.
         */
        static Component reload() {
            return Keybinds.RELOAD.getTranslatedKeyMessage();
        }
    }
}
