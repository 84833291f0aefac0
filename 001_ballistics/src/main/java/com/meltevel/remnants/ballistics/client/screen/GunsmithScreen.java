/*
 * Draws the gunsmith bench texture with a stat panel to its right and dims attachment slots the
 * inserted weapon cannot use. Once the menu reports a weapon definition, it also shows a spinning
 * 3D model with the installed attachments and a column of stat rows. Each row holds the current
 * value and, while an attachment is carried or hovered, the change that attachment would make. All
 * data comes from the menu: the weapon stack, its definition, the installed attachments and
 * `statsWith`. Each tick the repair button is enabled only for a damaged weapon with a valid
 * repair item, and a click is sent to the server as an inventory button click.
 */
package com.meltevel.remnants.ballistics.client.screen;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentItem;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.client.render.GunRenderer;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.menu.GunsmithMenu;
import com.meltevel.remnants.ballistics.weapon.StatText;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The gunsmith bench UI: slots on the left, a rotating preview of the gun
 * (with the currently installed attachments) and its stat panel on the right.
 * Stats show the effective values for the weapon's current configuration and,
 * while an attachment is carried or hovered, the change it would make.
 */
public class GunsmithScreen extends AbstractContainerScreen<GunsmithMenu> {

    /**
     * Drawn with the six-argument `blit`, which assumes a 256x256 texture sheet.
     */
    private static final ResourceLocation TEXTURE =
            RemnantsBallistics.id("textures/gui/container/gunsmith.png");
    /**
     * Drawn with an explicit texture size of `PANEL_WIDTH` by `imageHeight`, so the whole image is
     * stretched over the 128x166 panel.
     */
    private static final ResourceLocation PANEL =
            RemnantsBallistics.id("textures/gui/container/stat_panel.png");
    /**
     * Also used to centre the screen and to size the wear bar: 128 - 12 = 116, the same width as
     * the prompt wrap and the filled bar.
     */
    private static final int PANEL_WIDTH = 128;

    /**
     * The list order sets the row order. Thirteen rows at 8 px each fill 104 px from `topPos +
     * 58`, so the wear bar starts at `topPos + 164`.
     */
    private static final List<Stat> SHOWN = List.of(
            Stat.DAMAGE, Stat.FIRE_RATE, Stat.MAGAZINE, Stat.FALLOFF_END,
            Stat.RELOAD_TIME, Stat.ADS_TIME,
            Stat.HIP_SPREAD, Stat.ADS_SPREAD, Stat.RECOIL_VERTICAL, Stat.RECOIL_HORIZONTAL,
            Stat.MOVE_SPEED, Stat.ZOOM, Stat.LOUDNESS);

    /**
     * Created in `init` and read in `containerTick`, so `init` must run before the first tick.
     */
    private Button repairButton;

    public GunsmithScreen(GunsmithMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        // `super.init` centres on the bench width alone. `leftPos` is then recomputed so that,
        // with a width of 480, (480 - 176 - 128) / 2 = 88. `topPos` keeps the value set by the
        // superclass.
        super.init();
        // Center the bench + panel pair as a whole.
        this.leftPos = (this.width - this.imageWidth - PANEL_WIDTH) / 2;
        this.titleLabelX = 8;
        // 166 - 94 = 72, the label row just above the player inventory.
        this.inventoryLabelY = this.imageHeight - 94;

        // The bounds run from `leftPos + 128` to `leftPos + 170`, which keeps the button inside
        // the 176 px bench.
        this.repairButton = addRenderableWidget(Button.builder(
                Component.translatable("gui.remnants_ballistics.repair"),
                b -> {
                    // Without a game mode there is no connection to send the click through, so the
                    // click is dropped.
                    if (minecraft != null && minecraft.gameMode != null) {
                        // Button id 0 asks the menu to repair the weapon.
                        minecraft.gameMode.handleInventoryButtonClick(
                                menu.containerId, GunsmithMenu.BUTTON_REPAIR);
                    }
                })
                .bounds(this.leftPos + 128, this.topPos + 18, 42, 14)
                .build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        ItemStack weapon = menu.weapon();
        // Re-evaluated every tick so the button follows slot changes. Both a damaged weapon and an
        // accepted repair item are required.
        repairButton.active = weapon.isDamaged()
                && GunsmithMenu.isRepairItem(menu.repairItem());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the background, slots and labels so it sits on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        // Stat panel to the right of the bench.
        int panelX = leftPos + imageWidth + 2;
        graphics.blit(PANEL, panelX, topPos, 0, 0, PANEL_WIDTH, imageHeight,
                PANEL_WIDTH, imageHeight);

        // Dim attachment slots the current weapon can't use.
        for (Slot slot : menu.slots) {
            // Dimming needs a weapon; with no weapon inserted, every attachment slot keeps its
            // normal look.
            if (slot instanceof GunsmithMenu.AttachmentSlotView view
                    && menu.definition() != null && !view.isAvailable()) {
                // A translucent dark overlay covers exactly the 16x16 item area of the slot.
                graphics.fill(leftPos + slot.x, topPos + slot.y,
                        leftPos + slot.x + 16, topPos + slot.y + 16, 0x90202020);
            }
        }

        WeaponDefinition def = menu.definition();
        // With no weapon, only the prompt is drawn, wrapped to 116 px, and the preview and stats
        // are skipped.
        if (def == null) {
            graphics.drawWordWrap(font, Component.translatable("gui.remnants_ballistics.insert_weapon"),
                    panelX + 6, topPos + 8, 116, 0xA0A0A0);
            return;
        }
        // The model is centred horizontally in the panel (64 is half of 128), with the stat rows
        // starting below it.
        renderPreview(graphics, def, panelX + 64, topPos + 30);
        renderStats(graphics, def, panelX + 6, topPos + 58, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY,
                0x404040, false);
    }

    /** The rotating gun preview, centered in the top of the stat panel. */
    private void renderPreview(GuiGraphics graphics, WeaponDefinition def, int cx, int cy) {
        // Every transform is pushed and popped here, so none of it reaches the stat text drawn
        // afterwards.
        PoseStack pose = graphics.pose();
        pose.pushPose();
        // The z offset of 150 lifts the model in front of the panel background.
        pose.translate(cx, cy, 150);
        float scale = 30f;
        // The negative Y scale turns model space (y up) into screen space (y down). One block is
        // 30 px.
        pose.scale(scale, -scale, scale);
        // One full turn takes 12000 ms. For example, 3000 ms into a cycle gives 90 degrees.
        float angle = System.currentTimeMillis() % 12000 / 12000f * 360f;
        pose.mulPose(Axis.XP.rotationDegrees(15f));
        pose.mulPose(Axis.YP.rotationDegrees(angle));
        // Applied last, so the model's 0..1 block space is centred on the rotation pivot.
        pose.translate(-0.5f, -0.5f, -0.5f);
        GunRenderer.render(def,
                GunVisualsLoader.INSTANCE.get(def),
                menu.currentAttachments(),
                null,
                pose,
                graphics.bufferSource(),
                LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY);
        // Draws the batched model now, while the preview transforms are still pushed.
        graphics.flush();
        pose.popPose();
    }

    private void renderStats(GuiGraphics graphics, WeaponDefinition def,
                             int left, int top, int mouseX, int mouseY) {
        GunAttachments current = menu.currentAttachments();
        WeaponStats now = menu.statsWith(current);

        // The carried or hovered attachment's effect is previewed as a delta.
        GunAttachments candidate = previewCandidate(def, current);
        // With no candidate, `preview` stays null and no delta column is drawn.
        WeaponStats preview = candidate == null ? null : menu.statsWith(candidate);

        // The weapon's name goes 10 px above the first row, coloured by its rarity.
        graphics.drawString(font, Component.translatable("item.remnants_ballistics." + def.name())
                .withStyle(def.rarity().color()), left, top - 10, 0xFFFFFF, true);

        int y = top;
        for (Stat stat : SHOWN) {
            float value = now.get(stat);
            // Stat rows at 3/4 scale.
            graphics.pose().pushPose();
            graphics.pose().translate(left, y, 0);
            graphics.pose().scale(0.75f, 0.75f, 1f);
            graphics.drawString(font, StatText.name(stat), 0, 0, 0xB0B0B0, false);
            String text = StatText.value(stat, value);
            // 92 scaled units is about 69 screen pixels.
            graphics.drawString(font, text, 92, 0, 0xFFFFFF, false);
            if (preview != null) {
                Component delta = StatText.delta(stat, value, preview.get(stat));
                // The delta starts 4 units after the end of the value text, whatever its width.
                graphics.drawString(font, delta,
                        92 + font.width(text) + 4, 0, 0xFFFFFF, false);
            }
            graphics.pose().popPose();
            // Rows are 8 px apart on screen.
            y += 8;
        }

        ItemStack weapon = menu.weapon();
        // Non-damageable items get no wear bar, which also avoids dividing by a zero maximum
        // damage.
        if (weapon.isDamageableItem()) {
            int wear = y + 2;
            // This is the durability left. For example, 30 damage out of 200 gives 0.85, a 98 px
            // green bar; below 0.2 the bar turns red.
            float fraction = 1f - (float) weapon.getDamageValue() / weapon.getMaxDamage();
            graphics.fill(left, wear, left + PANEL_WIDTH - 12, wear + 3, 0xFF303030);
            graphics.fill(left, wear, left + (int) (116 * fraction), wear + 3,
                    fraction < 0.2f ? 0xFFE04040 : 0xFF50C050);
        }
    }

    /**
     * The carried (or else hovered) attachment applied to the current set, if compatible;
     * an attachment that is already installed previews its removal.
     */
    private GunAttachments previewCandidate(WeaponDefinition def, GunAttachments current) {
        // A carried stack takes priority; the hovered slot counts only with an empty hand.
        ItemStack held = menu.getCarried();
        if (held.isEmpty() && hoveredSlot != null) held = hoveredSlot.getItem();
        if (held.getItem() instanceof AttachmentItem item) {
            AttachmentDefinition att = item.definition();
            // Incompatible attachments give no preview at all.
            if (!att.isCompatibleWith(def)) return null;
            AttachmentSlot slot = att.slot();
            // Matching the installed name means the preview shows the stats with that attachment
            // removed. An empty slot never matches, so the attachment is added instead.
            if (att.name().equals(current.entries().get(slot))) return current.without(slot);
            return current.with(slot, att.name());
        }
        return null;
    }

    /** Empty attachment slots name the part they take when hovered with nothing carried. */
    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The extra label only appears for an empty attachment slot while nothing is carried, so
        // it never competes with an item tooltip.
        super.renderTooltip(graphics, mouseX, mouseY);
        if (hoveredSlot instanceof GunsmithMenu.AttachmentSlotView view
                && !view.hasItem() && menu.getCarried().isEmpty()) {
            Component label = Component.translatable(view.type().translationKey())
                    .withStyle(view.isAvailable() ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY);
            graphics.renderTooltip(font, label, mouseX, mouseY);
        }
    }
}
