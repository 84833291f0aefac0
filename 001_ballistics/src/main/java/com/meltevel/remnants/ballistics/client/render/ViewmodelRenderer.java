package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.attachment.OpticType;
import com.meltevel.remnants.ballistics.client.ClientGunHandler;
import com.meltevel.remnants.ballistics.client.ClientWeaponState;
import com.meltevel.remnants.ballistics.client.anim.BonePose;
import com.meltevel.remnants.ballistics.client.anim.PoseState;
import com.meltevel.remnants.ballistics.client.anim.WeaponAnimator;
import com.meltevel.remnants.ballistics.client.fx.FxRenderer;
import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.WeaponCategory;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * First-person gun rendering: the gun placed from its visuals with ADS, sprint, bob, recoil
 * and sway offsets, the player's arms reaching for the gun's hand points, and the muzzle
 * flash. Gun-space offsets are pixels / 16.
 */
public final class ViewmodelRenderer {
    /** View-space shoulder the right arm is drawn from. */
    static final Vector3f RIGHT_SHOULDER = new Vector3f(0.42f, -0.72f, 0.18f);
    /** View-space shoulder the left arm is drawn from. */
    static final Vector3f LEFT_SHOULDER = new Vector3f(-0.36f, -0.74f, 0.12f);
    /** Arm width scale, and the shortest the arm length is ever scaled to. */
    static final float ARM_SCALE = 0.55f;

    /** Hand anchors on the arm model (y-up). */
    private static final Vector3f RIGHT_HAND_LOCAL = new Vector3f(-0.375f, 0.75f, 0f);
    /**
     * The hand anchor sits at the top of the arm, 0.75 up the y axis, which equals ARM_LENGTH.
     */
    private static final Vector3f LEFT_HAND_LOCAL = new Vector3f(0.375f, 0.75f, 0f);
    private static final float ARM_LENGTH = 0.75f;

    private ViewmodelRenderer() {}

    /**
     * Returns true to veto vanilla's item rendering. A two-handed gun in the main hand draws
     * its own arms, so the offhand yields entirely; otherwise the offhand renders normally.
     */
    public static boolean renderHand(InteractionHand hand, ItemStack stack, PoseStack ps,
                                     MultiBufferSource buffers, int light,
                                     float partialTick, float equipProgress) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Without a player there is nothing to draw an arm for, so vanilla keeps the hand.
        if (player == null) return false;
        ItemStack main = player.getMainHandItem();
        // The off hand is vetoed only when the main hand holds a two-handed gun, since this
        // renderer then draws both arms.
        if (hand == InteractionHand.OFF_HAND) {
            return main.getItem() instanceof GunItem g && g.definition().category().isTwoHanded();
        }
        if (stack.getItem() instanceof GunItem gun) {
            render(player, stack, gun.definition(), ps, buffers, light, partialTick, equipProgress);
            return true;
        }
        return false; // non-gun main hand: vanilla item viewmodel
    }

    private static void render(LocalPlayer player, ItemStack stack, WeaponDefinition def,
                               PoseStack ps, MultiBufferSource buffers,
                               int light, float partialTick, float equipProgress) {
        float pt = partialTick;
        GunVisuals v = GunVisualsLoader.INSTANCE.get(def);
        WeaponStats stats = GunData.stats(stack, def);
        GunAttachments attachments = GunData.attachments(stack);
        ClientWeaponState w = ClientWeaponState.INSTANCE;
        float ads = ClientGunHandler.adsProgress(pt);
        float sprint = ClientGunHandler.sprintProgress(pt);
        OpticType optic = GunData.optic(stack, def);
        // This returns before the push, so the gun, arms and flash are all skipped and the stack
        // stays balanced.
        if (optic == OpticType.SCOPE && ads > 0.92f) return; // eyes at the lens: no gun over the image

        ps.pushPose();

        // Moving the camera makes the weapon lag behind; the lag is applied in proportion
        // to ADS progress.
        float xLag = (player.getViewXRot(pt)
                - Mth.lerp(pt, player.xBobO, player.xBob)) * 0.1f;
        float yLag = (player.getViewYRot(pt)
                - Mth.lerp(pt, player.yBobO, player.yBob)) * 0.1f;
        ps.mulPose(Axis.YP.rotationDegrees(-yLag * ads));
        ps.mulPose(Axis.XP.rotationDegrees(-xLag * ads));

        // Sights-to-eye: follow this gun's sight point (which moves with the optic) back along
        // the barrel axis by the ADS distance, so each weapon + optic aligns down its own sights.
        Matrix4f base = new Matrix4f(ps.last().pose());
        Vector3f sight = sightPoint(v, attachments, optic);
        float scale = v.scale();
        // Example with the fallback: sight (8,9,12), pivot (8,4,10), scale 0.55, ADS distance 0.35
        // gives (0,5,2)*0.034375 = (0,0.172,0.069), so adsPos = (0,-0.172,-0.419).
        Vector3f adsPos = new Vector3f(0, 0, -v.adsDistance())
                .sub(new Vector3f(sight).sub(v.pivot()).mul(scale / 16f));

        Vector3f hip = new Vector3f(v.hip())
                .add((float) ClientConfig.get(ClientConfig.VIEWMODEL_OFFSET_X),
                        (float) ClientConfig.get(ClientConfig.VIEWMODEL_OFFSET_Y),
                        (float) ClientConfig.get(ClientConfig.VIEWMODEL_OFFSET_Z));
        // lerp changes hip in place. The sprint offset is added after the blend, so it still
        // applies at full ADS.
        Vector3f pos = hip.lerp(adsPos, ads).add(new Vector3f(v.sprintPosition()).mul(sprint));
        pos.y -= equipProgress * 0.6f;

        // view bob (tame it more when sighting)
        float walk = -Mth.lerp(pt, player.walkDistO, player.walkDist);
        double horizontalSpeed = player.getDeltaMovement().horizontalDistance();
        // Full amplitude from 0.2 blocks/tick of horizontal speed. Full ADS cuts it to 0.15×, and
        // being off the ground cuts it to 0.2×.
        float bobAmp = (float) Math.min(1.0, horizontalSpeed / 0.2)
                * (float) ClientConfig.get(ClientConfig.WEAPON_BOB)
                * (1f - 0.85f * ads) * (player.onGround() ? 1f : 0.2f);
        pos.x += Mth.sin(walk * (float) Math.PI) * 0.006f * 2f * bobAmp;
        pos.y -= Math.abs(Mth.cos(walk * (float) Math.PI)) * 0.009f * 2f * bobAmp;
        ps.translate(pos.x, pos.y, pos.z);

        // hip rotation (crossfades via ADS), sprint add
        Vector3f rot = new Vector3f(v.hipRotation()).mul(1f - ads).add(new Vector3f(v.sprintRotation()).mul(sprint));
        // Rotations run z, then y, then x; changing this order changes the resulting pose.
        ps.mulPose(Axis.ZP.rotationDegrees(rot.z));
        ps.mulPose(Axis.YP.rotationDegrees(rot.y));
        ps.mulPose(Axis.XP.rotationDegrees(rot.x));

        // recoil kick: push back and pitch up, twice as hard for pistols
        float kick = w.kick;
        ps.translate(0f, kick * 0.004f, kick * 0.03f);
        // Each unit of kick pitches pistols 2.4 degrees and other categories 1.2.
        ps.mulPose(Axis.XP.rotationDegrees(kick * (def.category() == WeaponCategory.PISTOL ? 2.4f : 1.2f)));

        // stat-scaled sway while aiming; full with a scope, reduced otherwise, halved when crouching
        float sway = stats.get(Stat.SWAY) * (float) ClientConfig.get(ClientConfig.WEAPON_SWAY)
                * ads * (optic == OpticType.SCOPE ? 1f : 0.35f);
        if (sway > 0f) {
            // Sway runs on the wall clock, so it keeps moving independently of ticks and
            // partialTick.
            double t = System.nanoTime() / 1e9;
            float crouch = player.isCrouching() ? 0.5f : 1f;
            ps.mulPose(Axis.YP.rotationDegrees(
                    (float) Math.sin(t * 0.9) * 0.18f * sway * crouch));
            ps.mulPose(Axis.XP.rotationDegrees(
                    (float) Math.sin(t * 1.7) * 0.12f * sway * crouch));
        }

        // scale the model and put this gun's pivot at the origin
        ps.scale(scale, scale, scale);
        // Runs after the scale, so dividing by 16 still moves pixels to blocks and the gun's pivot
        // lands on the origin.
        ps.translate(-v.pivot().x / 16f, -v.pivot().y / 16f, -v.pivot().z / 16f);
        PoseState pose = WeaponAnimator.local(ads);
        GunRenderer.applyBone(ps, pose.get("gun"), v.pivot());
        GunRenderer.render(def, v, attachments, pose, ps, buffers, light, OverlayTexture.NO_OVERLAY);

        // Where the muzzle and the hand points ended up, relative to the frame before the
        // gun's own transforms, for the flash and the arms below.
        Matrix4f gunToBase = new Matrix4f(base).invert().mul(ps.last().pose());
        Vector3f muzzleBase = transform(gunToBase,
                new Vector3f(v.muzzle()).sub(0f, 0f, GunRenderer.muzzleExtension(attachments)));
        // The right hand follows the grip pivot plus any right_arm bone offset; the left follows
        // left_hand plus the left_arm offset.
        Vector3f rightHand = transform(gunToBase, offsetBy(v.pivot(), pose.get("right_arm")));
        Vector3f leftHand = transform(gunToBase, offsetBy(v.leftHand(), pose.get("left_arm")));

        // fresh frame with the same camera lag, then the arms reach for the gun
        ps.popPose();
        ps.pushPose();
        ps.mulPose(Axis.YP.rotationDegrees(-yLag * ads));
        ps.mulPose(Axis.XP.rotationDegrees(-xLag * ads));
        // An invisible player gets no arms, but the muzzle flash below is still drawn.
        if (!player.isInvisible()) {
            PlayerRenderer renderer = (PlayerRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(player);
            renderArm(ps, buffers, light, player, renderer, true, rightHand, RIGHT_SHOULDER);
            if (def.category().isTwoHanded() || ads > 0.3f || w.isReloading()) {
                // the off hand joins for two-handed guns, when aiming, or while reloading
                renderArm(ps, buffers, light, player, renderer, false, leftHand, LEFT_SHOULDER);
            }
        }
        renderMuzzleFlash(ps, buffers, def, attachments, muzzleBase, v.flashSize());
        ps.popPose();
    }

    /** The sight axis point, pushed up by whichever optic is fitted - the gun sights over the mount. */
    private static Vector3f sightPoint(GunVisuals v, GunAttachments attachments, OpticType optic) {
        // With no optic fitted, the plain sight point is used. With an optic, its mount is used,
        // which falls back to the muzzle when the file gives no optic mount.
        AttachmentDefinition fitted = attachments.get(AttachmentSlot.OPTIC).orElse(null);
        if (fitted == null) return new Vector3f(v.sight());
        Vector3f mount = v.mount(AttachmentSlot.OPTIC);
        return new Vector3f(mount.x, mount.y + GunRenderer.opticSightHeight(fitted.name()), mount.z);
    }

    /** The point moved by the bone's animated position, if the bone is posed. */
    private static Vector3f offsetBy(Vector3f point, BonePose bone) {
        // Works on a copy, so the stored visuals are never changed.
        Vector3f p = new Vector3f(point);
        return bone == null ? p : p.add(bone.position);
    }

    /** Transforms a point given in pixels (converted to blocks) by the matrix. */
    private static Vector3f transform(Matrix4f m, Vector3f pixels) {
        return m.transformPosition(new Vector3f(pixels).div(16f));
    }

    /**
     * Places a player-model arm so its hand lands on {@code hand} (view space, blocks from
     * the camera), oriented shoulder-to-hand, and stretched to reach that far.
     */
    private static void renderArm(PoseStack ps, MultiBufferSource buffers, int light,
                                  LocalPlayer player, PlayerRenderer renderer, boolean right,
                                  Vector3f hand, Vector3f shoulder) {
        Vector3f dir = new Vector3f(hand).sub(shoulder);
        float distance = dir.length();
        // When the hand lies on the shoulder there is no direction to aim along, so that arm is
        // skipped.
        if (distance < 1e-4f) return;
        dir.div(distance);
        // The arm model runs along +y, so +y is turned onto the shoulder-to-hand direction.
        Quaternionf rotation = new Quaternionf().rotationTo(0, 1, 0, dir.x, dir.y, dir.z);
        // never shorter than the modelled scale, stretched further to reach the hand
        float lengthScale = Math.max(ARM_SCALE, distance / ARM_LENGTH);
        Vector3f handLocal = right ? RIGHT_HAND_LOCAL : LEFT_HAND_LOCAL;
        ps.pushPose();
        // The order matters: move to the hand, rotate, scale, and then offset by the anchor, so
        // the anchor lands exactly on the hand.
        ps.translate(hand.x, hand.y, hand.z);
        ps.mulPose(rotation);
        ps.mulPose(Axis.YP.rotationDegrees(right ? 90f : -90f));
        ps.scale(ARM_SCALE, lengthScale, ARM_SCALE);
        // y-up model space: shift so the hand anchor lands on the target point
        ps.translate(-handLocal.x, -handLocal.y, -handLocal.z);
        if (right) renderer.renderRightHand(ps, buffers, light, player);
        else renderer.renderLeftHand(ps, buffers, light, player);
        ps.popPose();
    }

    /**
     * Muzzle flash: two crossed quads at the muzzle, flipping through a 4-frame sheet over
     * the first 50 ms after a shot and fading as they go.
     */
    private static void renderMuzzleFlash(PoseStack ps, MultiBufferSource buffers,
                                          WeaponDefinition def, GunAttachments attachments,
                                          Vector3f muzzle, float size) {
        if (!ClientConfig.get(ClientConfig.MUZZLE_FLASH)) return;
        if (GunData.hidesFlash(attachments)) return;
        long since = System.nanoTime() - ClientWeaponState.INSTANCE.lastShotNanos;
        // Negative ages are skipped along with flashes older than 50 ms.
        if (since > 50_000_000L || since < 0) return;
        // Example: 25 ms after a shot, age is 0.5 and the frame is 2, with colour 255 × brightness
        // × 0.75 and half = 0.09 × size.
        float age = since / 50_000_000f;               // 0 -> 1 over the flash window
        // At exactly 50 ms, age is 1 and the frame would be 4, so it is capped at 3.
        int frame = Math.min(3, (int) (age * 4f));      // shared-sheet flip, 4 frames
        boolean energy = def.category() == WeaponCategory.EXPERIMENTAL;
        VertexConsumer vc = buffers.getBuffer(RenderType.eyes(energy
                ? FxRenderer.ENERGY_FLASH : FxRenderer.MUZZLE_FLASH));
        int c = (int) (255 * ClientConfig.get(ClientConfig.FLASH_BRIGHTNESS) * (1f - age * 0.5f));
        float half = 0.09f * size * (0.85f + age * 0.3f); // grows a touch as it fades
        float u0 = frame / 4f, u1 = (frame + 1) / 4f;
        Matrix4f m = ps.last().pose();
        float[][] corners = {{-half, -half}, {half, -half}, {half, half}, {-half, half}};
        float[][] uv = {{u0, 1f}, {u1, 1f}, {u1, 0f}, {u0, 0f}};
        for (int i = 0; i < 4; i++) { // quad facing down the barrel
            vc.addVertex(m, muzzle.x + corners[i][0], muzzle.y + corners[i][1], muzzle.z)
                    .setColor(c, c, c, 255).setUv(uv[i][0], uv[i][1])
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0, 0, 1);
        }
        for (int i = 0; i < 4; i++) { // longer quad lying flat along the barrel
            vc.addVertex(m, muzzle.x + corners[i][0] * 0.7f, muzzle.y,
                            muzzle.z + corners[i][1] * 2.2f - half)
                    .setColor(c, c, c, 255).setUv(uv[i][0], uv[i][1])
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0, 1, 0);
        }
    }
}
