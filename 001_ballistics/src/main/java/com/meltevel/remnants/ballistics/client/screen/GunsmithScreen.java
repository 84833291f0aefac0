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

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_465;
import net.minecraft.class_7833;

/**
 * The gunsmith bench UI: slots on the left, a rotating preview of the gun
 * (with the currently installed attachments) and its stat panel on the right.
 * Stats show the effective values for the weapon's current configuration and,
 * while an attachment is carried or hovered, the change it would make.
 */
public class GunsmithScreen extends class_465<GunsmithMenu> {

    private static final class_2960 TEXTURE =
            RemnantsBallistics.id("textures/gui/container/gunsmith.png");
    private static final class_2960 PANEL =
            RemnantsBallistics.id("textures/gui/container/stat_panel.png");
    /**
     * The panel is 128 px wide. Centering subtracts it along with the bench width, so a 480 px
     * screen puts the bench at (480 - 176 - 128) / 2 = 88.
     */
    private static final int PANEL_WIDTH = 128;

    /**
     * List order is row order. Each row takes 8 px, so these 13 rows fill 104 px below the stat
     * top, and the wear bar is drawn after the last row.
     */
    private static final List<Stat> SHOWN = List.of(
            Stat.DAMAGE, Stat.FIRE_RATE, Stat.MAGAZINE, Stat.FALLOFF_END,
            Stat.RELOAD_TIME, Stat.ADS_TIME,
            Stat.HIP_SPREAD, Stat.ADS_SPREAD, Stat.RECOIL_VERTICAL, Stat.RECOIL_HORIZONTAL,
            Stat.MOVE_SPEED, Stat.ZOOM, Stat.LOUDNESS);

    private class_4185 repairButton;

    public GunsmithScreen(GunsmithMenu menu, class_1661 playerInventory, class_2561 title) {
        super(menu, playerInventory, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Center the bench + panel pair as a whole.
        this.field_2776 = (this.field_22789 - this.field_2792 - PANEL_WIDTH) / 2;
        this.field_25267 = 8;
        this.field_25270 = this.field_2779 - 94;

        // Placed relative to the bench origin, so it moves with the centred layout.
        this.repairButton = method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.remnants_ballistics.repair"),
                b -> {
                    // The click does nothing while the screen has no client or interaction handler
                    // to send through.
                    if (field_22787 != null && field_22787.field_1761 != null) {
                        // Button id 0 asks the menu to repair the weapon.
                        field_22787.field_1761.method_2900(
                                field_2797.field_7763, 0);
                    }
                })
                .method_46434(this.field_2776 + 128, this.field_2800 + 18, 42, 14)
                .method_46431());
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        class_1799 weapon = field_2797.weapon();
        // Recomputed on every call, so the button follows the weapon and repair slots as they
        // change.
        repairButton.field_22763 = weapon.method_7986()
                && GunsmithMenu.isRepairItem(field_2797.repairItem());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25302(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779);

        // Stat panel to the right of the bench.
        int panelX = field_2776 + field_2792 + 2;
        // The texture size passed equals the drawn size, so the whole panel image maps 1:1.
        graphics.method_25290(PANEL, panelX, field_2800, 0, 0, PANEL_WIDTH, field_2779,
                PANEL_WIDTH, field_2779);

        // Dim attachment slots the current weapon can't use.
        for (class_1735 slot : field_2797.field_7761) {
            // Slots are only dimmed while a weapon is present. With no weapon every slot is drawn
            // normally.
            if (slot instanceof GunsmithMenu.AttachmentSlotView view
                    && field_2797.definition() != null && !view.isAvailable()) {
                graphics.method_25294(field_2776 + slot.field_7873, field_2800 + slot.field_7872,
                        field_2776 + slot.field_7873 + 16, field_2800 + slot.field_7872 + 16, 0x90202020);
            }
        }

        WeaponDefinition def = field_2797.definition();
        // With no weapon only the hint is shown; the preview and stats need a definition.
        if (def == null) {
            graphics.method_51440(field_22793, class_2561.method_43471("gui.remnants_ballistics.insert_weapon"),
                    panelX + 6, field_2800 + 8, 116, 0xA0A0A0);
            return;
        }
        // panelX + 64 is the horizontal middle of the 128 px panel.
        renderPreview(graphics, def, panelX + 64, field_2800 + 30);
        renderStats(graphics, def, panelX + 6, field_2800 + 58, mouseX, mouseY);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        graphics.method_51439(field_22793, field_29347, field_25269, field_25270,
                0x404040, false);
    }

    /** The rotating gun preview, centered in the top of the stat panel. */
    private void renderPreview(class_332 graphics, WeaponDefinition def, int cx, int cy) {
        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        pose.method_46416(cx, cy, 150);
        float scale = 30f;
        // Y is negated because GUI y grows downward, which keeps the model upright.
        pose.method_22905(scale, -scale, scale);
        // One full turn every 12000 ms; for example, 3000 ms into the cycle gives 90°.
        float angle = System.currentTimeMillis() % 12000 / 12000f * 360f;
        pose.method_22907(class_7833.field_40714.rotationDegrees(15f));
        pose.method_22907(class_7833.field_40716.rotationDegrees(angle));
        // Applied after the rotations, so the model spins about the centre of its unit cube rather
        // than a corner.
        pose.method_46416(-0.5f, -0.5f, -0.5f);
        GunRenderer.render(def,
                GunVisualsLoader.INSTANCE.get(def),
                field_2797.currentAttachments(),
                null,
                pose,
                graphics.method_51450(),
                15728880,
                class_4608.field_21444);
        graphics.method_51452();
        pose.method_22909();
    }

    private void renderStats(class_332 graphics, WeaponDefinition def,
                             int left, int top, int mouseX, int mouseY) {
        GunAttachments current = field_2797.currentAttachments();
        WeaponStats now = field_2797.statsWith(current);

        // The carried or hovered attachment's effect is previewed as a delta.
        GunAttachments candidate = previewCandidate(def, current);
        // Null when nothing is previewed, which turns off the delta column.
        WeaponStats preview = candidate == null ? null : field_2797.statsWith(candidate);

        graphics.method_51439(field_22793, class_2561.method_43471("item.remnants_ballistics." + def.name())
                .method_27692(def.rarity().color()), left, top - 10, 0xFFFFFF, true);

        int y = top;
        for (Stat stat : SHOWN) {
            float value = now.get(stat);
            // Stat rows at 3/4 scale.
            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416(left, y, 0);
            // Coordinates inside this push are in scaled units. The value column at 92 sits 69 px
            // right of left on screen.
            graphics.method_51448().method_22905(0.75f, 0.75f, 1f);
            graphics.method_51439(field_22793, StatText.name(stat), 0, 0, 0xB0B0B0, false);
            String text = StatText.value(stat, value);
            graphics.method_51433(field_22793, text, 92, 0, 0xFFFFFF, false);
            if (preview != null) {
                class_2561 delta = StatText.delta(stat, value, preview.get(stat));
                // Placed 4 scaled px after the value text, so it never overlaps a long value.
                graphics.method_51439(field_22793, delta,
                        92 + field_22793.method_1727(text) + 4, 0, 0xFFFFFF, false);
            }
            graphics.method_51448().method_22909();
            y += 8;
        }

        class_1799 weapon = field_2797.weapon();
        if (weapon.method_7963()) {
            int wear = y + 2;
            // Remaining durability as a fraction. For example, 30 damage out of 120 gives 0.75,
            // which fills 87 of the 116 px bar (PANEL_WIDTH - 12). Below 0.2 the bar turns red.
            float fraction = 1f - (float) weapon.method_7919() / weapon.method_7936();
            graphics.method_25294(left, wear, left + PANEL_WIDTH - 12, wear + 3, 0xFF303030);
            graphics.method_25294(left, wear, left + (int) (116 * fraction), wear + 3,
                    fraction < 0.2f ? 0xFFE04040 : 0xFF50C050);
        }
    }

    /**
     * The carried (or else hovered) attachment applied to the current set, if compatible;
     * an attachment that is already installed previews its removal.
     */
    private GunAttachments previewCandidate(WeaponDefinition def, GunAttachments current) {
        class_1799 held = field_2797.method_34255();
        // A carried stack takes precedence; the hovered slot is only used while nothing is
        // carried.
        if (held.method_7960() && field_2787 != null) held = field_2787.method_7677();
        if (held.method_7909() instanceof AttachmentItem item) {
            AttachmentDefinition att = item.definition();
            // Incompatible attachments show no delta at all.
            if (!att.isCompatibleWith(def)) return null;
            AttachmentSlot slot = att.slot();
            // Hovering an attachment that is already installed shows what removing it would cost.
            if (att.name().equals(current.entries().get(slot))) return current.without(slot);
            return current.with(slot, att.name());
        }
        return null;
    }

    /** Empty attachment slots name the part they take when hovered with nothing carried. */
    @Override
    protected void method_2380(class_332 graphics, int mouseX, int mouseY) {
        super.method_2380(graphics, mouseX, mouseY);
        // Only empty slots get this label, and only when nothing is carried, so it never hides an
        // item tooltip.
        if (field_2787 instanceof GunsmithMenu.AttachmentSlotView view
                && !view.method_7681() && field_2797.method_34255().method_7960()) {
            class_2561 label = class_2561.method_43471(view.type().translationKey())
                    .method_27692(view.isAvailable() ? class_124.field_1065 : class_124.field_1063);
            graphics.method_51438(field_22793, label, mouseX, mouseY);
        }
    }
}
