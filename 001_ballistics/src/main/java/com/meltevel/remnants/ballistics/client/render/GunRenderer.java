package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.client.anim.BonePose;
import com.meltevel.remnants.ballistics.client.anim.PoseState;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;

/**
 * Assembles a gun from its model parts and attachments and draws it.
 */
public final class GunRenderer {

    /**
     * The model-space origin attachment models are authored around.
     */
    private static final org.joml.Vector3f ATTACHMENT_ORIGIN = new org.joml.Vector3f(8f, 8f, 8f);


    private GunRenderer() {
    }


    /**
     * How high an optic's sight line sits, per optic.
     */
    public static float opticSightHeight(String optic) {
        // Any optic not listed, including a new one, gets the 2.5 default.
        return switch (optic) {
            case "holo_reflex"     -> 2.5f;
            case "tripoint_holo"   -> 3.0f;
            case "ranger_scope"    -> 3.0f;
            case "longeye_scope"   -> 3.0f;
            default                -> 2.5f;
        };
    }

    /**
     * Draws the gun's parts, posed by {@code pose} when given, followed by its attachments at their mounts.
     */
    public static void render(WeaponDefinition def, GunVisuals visuals, GunAttachments attachments,
                              PoseState pose, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // Every part and attachment is written to this one buffer.
        VertexConsumer consumer = buffers.getBuffer(Sheets.cutoutBlockSheet());

        String skinTexture = attachments.get(AttachmentSlot.SKIN)
                                        .map(AttachmentDefinition::skinTexture).orElse(null);
        AttachmentDefinition mag = attachments.get(AttachmentSlot.MAGAZINE).orElse(null);
        // Magazines are told apart by name. An extended mag only rescales the base magazine, while
        // a drum replaces it with its own model.
        boolean extendedMag = mag != null && mag.name().equals("extended_mag");
        boolean drumMag     = mag != null && mag.name().equals("drum_mag");
        boolean hasSights   = attachments.get(AttachmentSlot.OPTIC).isPresent();
        boolean hasStock    = attachments.get(AttachmentSlot.STOCK).isPresent();
        boolean hasMuzzle   = attachments.get(AttachmentSlot.MUZZLE).isPresent();

        for (String part : GunModels.PARTS) {
            // The built-in sights, stock and muzzle give way to a mounted attachment; a drum replaces the
            // magazine.
            if (part.equals("sights") && hasSights)  {
                continue;
            }

            if (part.equals("stock") && hasStock)    {
                continue;
            }

            if (part.equals("muzzle") && hasMuzzle)  {
                continue;
            }

            if (part.equals("magazine") && drumMag) {
                continue;
            }

            // Each part gets its own push/pop, so one part's bone pose never carries over to the
            // next.
            poseStack.pushPose();
            if (part.equals("action")) {
                applyBone(poseStack, pose == null ? null : pose.get("action"), visuals.pivot("action"));
            }

            if (part.equals("magazine")) {
                org.joml.Vector3f pivot = visuals.pivot("magazine");
                applyBone(poseStack, pose == null ? null : pose.get("magazine"), pivot);

                // An extended mag is drawn as the base magazine lengthened about its pivot.
                if (extendedMag) {
                    // Applied after the bone pose, so the lengthening follows the animated
                    // magazine. A point 4 px below the pivot ends 5.8 px below.
                    scaleAround(poseStack, pivot, 1f, 1.45f, 1f);
                }
            }

            draw(consumer, poseStack, GunModels.skinned(GunModels.part(def, part), skinTexture), light, overlay);
            poseStack.popPose();
        }

        // Attachments with their own models; a magazine only when it is a drum.
        for (AttachmentDefinition att : attachments.resolved()) {
            // A non-drum magazine is already drawn as the base part above, so only a drum gets its
            // attachment model.
            if (att.slot() == AttachmentSlot.SKIN || (att.slot() == AttachmentSlot.MAGAZINE && !drumMag)) {
                continue;
            }
            
            // An attachment in a slot this gun lacks is skipped, since it has no mount.
            if (!def.slots().contains(att.slot())) {
                continue;
            }

            poseStack.pushPose();
            if (att.slot() == AttachmentSlot.MAGAZINE) {
                // The drum takes the magazine bone pose, so it moves with reload animations like
                // the base magazine would.
                applyBone(poseStack, pose == null ? null : pose.get("magazine"), visuals.pivot("magazine"));
            }

            org.joml.Vector3f mount = visuals.mount(att.slot());
            // place the attachment's (8,8,8) origin at its mount point
            poseStack.translate((mount.x - ATTACHMENT_ORIGIN.x) / 16f,
                                  (mount.y - ATTACHMENT_ORIGIN.y) / 16f, (mount.z - ATTACHMENT_ORIGIN.z) / 16f);

            // Attachment quads are drawn unskinned; the skin applies only to the gun's own parts.
            draw(consumer, poseStack, GunModels.quads(GunModels.attachment(att.name())), light, overlay);
            poseStack.popPose();
        }
    }

    // ---------------------------------------------------------------------
    // Shared
    // ---------------------------------------------------------------------

    public static void draw(VertexConsumer consumer, PoseStack poseStack, List<BakedQuad> quads,
                            int light, int overlay) {
        PoseStack.Pose pose = poseStack.last();
        
        for (BakedQuad quad : quads) {
            // White tint at full alpha, so the textures draw unaltered.
            consumer.putBulkData(pose, quad, 1f, 1f, 1f, 1f, light, overlay);
        }
    }

    /**
     * Applies a bone pose: translated by pivot plus position, rotated Z, Y, X and scaled there, then moved
     * back by the pivot.
     */
    public static void applyBone(PoseStack poseStack, BonePose pose, org.joml.Vector3f p) {
        if (pose == null) {
            return;
        }

        // Position is not undone at the end, so it acts as an offset in model pixels. Only the
        // pivot is moved back.
        poseStack.translate((p.x + pose.position.x) / 16f, (p.y + pose.position.y) / 16f, (p.z + pose.position.z) / 16f);

        // Zero angles are skipped. Scale is always applied, so an identity bone pose must carry a
        // scale of (1, 1, 1).
        if (pose.rotation.z != 0f) {
            poseStack.mulPose(Axis.ZP.rotationDegrees(pose.rotation.z));
        }

        if (pose.rotation.y != 0f) {
            poseStack.mulPose(Axis.YP.rotationDegrees(pose.rotation.y));
        }

        if (pose.rotation.x != 0f) {
            poseStack.mulPose(Axis.XP.rotationDegrees(pose.rotation.x));
        }

        poseStack.scale(pose.scale.x, pose.scale.y, pose.scale.z);
        poseStack.translate(-p.x / 16f, -p.y / 16f, -p.z / 16f);
    }

    private static void scaleAround(PoseStack poseStack, org.joml.Vector3f p, float sx, float sy, float sz) {
        // Same pivot sandwich as applyBone, so the scale stretches away from the pivot and the
        // pivot itself stays put.
        poseStack.translate(p.x / 16f, p.y / 16f, p.z / 16f);
        poseStack.scale(sx, sy, sz);
        poseStack.translate(-p.x / 16f, -p.y / 16f, -p.z / 16f);
    }

    /**
     * How far the mounted muzzle attachment extends the barrel; 0 for an empty slot.
     */
    public static float muzzleExtension(GunAttachments attachments) {
        // Any muzzle name not listed extends the barrel by 3. An empty slot gives 0.
        return attachments.get(AttachmentSlot.MUZZLE).map(att -> switch (att.name()) {
            case "suppressor"        -> 7f;
            case "shotgun_choke"     -> 2f;
            default                  -> 3f;
        }).orElse(0f);
    }
}
