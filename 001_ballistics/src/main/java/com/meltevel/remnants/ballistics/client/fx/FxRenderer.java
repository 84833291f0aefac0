/*
 * Draws three kinds of world-space weapon effects from the shared lists in ClientEffects:
 * bullet-hole decals, tracer or beam streaks, and billboarded flash sprites. render turns each
 * effect position into camera-relative coordinates and emits raw vertices into the client's shared
 * buffer source. It ends each render type's batch as soon as that type is filled. tick advances
 * the effect lists through ClientEffects.tick, but only while a level is loaded. Hole fading and
 * flash animation are timed from System.nanoTime, while tracer timing comes from the tracer's own
 * age.
 */
package com.meltevel.remnants.ballistics.client.fx;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.config.ClientConfig;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Renders client-side weapon effects: bullet-hole decals on surfaces, tracer
 *  streaks for bullets/beams, and camera-facing muzzle flashes. */
public final class FxRenderer {
    /**
     * Texture locations built under the mod's namespace; the hole texture is drawn with the
     * entityTranslucent type and both flash textures with the eyes type.
     */
    public static final ResourceLocation BULLET_HOLE = RemnantsBallistics.id("textures/fx/bullet_hole.png");
    public static final ResourceLocation MUZZLE_FLASH = RemnantsBallistics.id("textures/fx/muzzle_flash.png");
    public static final ResourceLocation ENERGY_FLASH = RemnantsBallistics.id("textures/fx/energy_flash.png");
    /**
     * The flash textures are sampled as a horizontal strip of this many frames, so each frame
     * covers a quarter of the U range.
     */
    private static final int FLASH_FRAMES = 4;

    private FxRenderer() {}

    /** Advances effect lifetimes; called once per client tick. */
    public static void tick() {
        // Effects only advance while level is non-null, so lifetimes are frozen while it is
        // absent.
        if (Minecraft.getInstance().level != null) ClientEffects.tick(Minecraft.getInstance().level);
    }

    /**
     * Each group is skipped when its list is empty, so no buffer is requested for it. Every render
     * type is flushed with endBatch right after it is filled, before the next group asks for a
     * buffer. Flashes take two passes, plain then energy, because each flash texture needs its own
     * render type.
     */
    public static void render(Camera camera, PoseStack poseStack) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Vec3 cam = camera.getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        if (!ClientEffects.HOLES.isEmpty()) {
            RenderType type = RenderType.entityTranslucent(BULLET_HOLE);
            VertexConsumer vc = buffers.getBuffer(type);
            for (ClientEffects.BulletHole hole : ClientEffects.HOLES) renderHole(vc, poseStack.last(), cam, hole);
            buffers.endBatch(type);
        }
        if (!ClientEffects.TRACERS.isEmpty()) {
            RenderType type = RenderType.lightning(); // position/color quads, no texture needed
            VertexConsumer vc = buffers.getBuffer(type);
            Matrix4f matrix = poseStack.last().pose();
            for (ClientEffects.Tracer tracer : ClientEffects.TRACERS) renderTracer(vc, matrix, cam, tracer);
            buffers.endBatch(type);
        }
        if (!ClientEffects.FLASHES.isEmpty()) {
            // The configured brightness is read once per frame and scales the grey level of every
            // flash vertex in both passes.
            float brightness = (float) ClientConfig.get(ClientConfig.FLASH_BRIGHTNESS);
            renderFlashes(buffers, poseStack, camera, cam, brightness, false);
            renderFlashes(buffers, poseStack, camera, cam, brightness, true);
        }
    }

    /**
     * Builds a square decal lying in the plane of the hit face, spun by the hole's rotation and
     * scaled by its size, with alpha and tint taken from the hole's age and shade.
     */
    private static void renderHole(VertexConsumer vc, PoseStack.Pose pose, Vec3 cam,
                                   ClientEffects.BulletHole hole) {
        Direction f = hole.face();
        Vector3f n = new Vector3f(f.getStepX(), f.getStepY(), f.getStepZ());
        // The helper axis must not be parallel to the normal, or the cross products below would
        // collapse to zero; up and down faces use X, side faces use Y.
        Vector3f t1 = Math.abs(n.y) > 0.5f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f t2 = new Vector3f(n).cross(t1).normalize(); // in-plane axis
        t1 = new Vector3f(t2).cross(n).normalize();          // second axis
        float angle = (float) Math.toRadians(hole.rotation());
        // u is the half-extent inside the face plane: at rotation 0 it is t1 times size, and at 90
        // degrees it is t2 times size.
        Vector3f u = new Vector3f(t1).mul((float) Math.cos(angle)).add(new Vector3f(t2).mul((float) Math.sin(angle))).mul(hole.size());
        // Because n is a unit vector perpendicular to u, v has the same length as u and is at
        // right angles to it, which keeps the decal square.
        Vector3f v = new Vector3f(n).cross(u);
        Vec3 c = hole.pos().add(n.x * 0.004, n.y * 0.004, n.z * 0.004); // sit just off the face
        float x = (float) (c.x - cam.x), y = (float) (c.y - cam.y), z = (float) (c.z - cam.z);
        // Age is in seconds from the hole's creation. With the fade below, an age of 25 s or less
        // gives 255, 27.5 s gives 127, and 30 s or more gives 0.
        float age = (System.nanoTime() - hole.createdNanos()) / 1e9f;
        int a = (int) (255 * Math.min(1f, Math.max(0f, (30f - age) / 5f))); // fade out over last 5 s
        int shade = (int) (255 * hole.shade());
        Minecraft mc = Minecraft.getInstance();
        // Light is sampled half a block along the normal, in the block the face looks into, rather
        // than at the surface point itself.
        int light = LevelRenderer.getLightColor(mc.level, BlockPos.containing(c.x + n.x * 0.5, c.y + n.y * 0.5, c.z + n.z * 0.5));
        // The normal goes through the pose's normal matrix so that shading matches the transformed
        // geometry.
        Vector3f nn = pose.normal().transform(new Vector3f(n));
        Matrix4f m = pose.pose();
        // The corners run counter-clockwise around the centre, and V is flipped so the texture's
        // top edge sits on the +v side.
        vertex(vc, m, x - u.x - v.x, y - u.y - v.y, z - u.z - v.z, shade, a, 0, 1, light, nn);
        vertex(vc, m, x + u.x - v.x, y + u.y - v.y, z + u.z - v.z, shade, a, 1, 1, light, nn);
        vertex(vc, m, x + u.x + v.x, y + u.y + v.y, z + u.z + v.z, shade, a, 1, 0, light, nn);
        vertex(vc, m, x - u.x + v.x, y - u.y + v.y, z - u.z + v.z, shade, a, 0, 0, light, nn);
    }

    /**
     * entityTranslucent vertices need the full entity layout, so each one sets position, colour,
     * UV, overlay, light and normal in that order.
     */
    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, int shade, int a, float u, float v, int light, Vector3f n) {
        vc.addVertex(m, x, y, z).setColor(shade, shade, shade, a).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(n.x, n.y, n.z);
    }

    /**
     * A beam spans its whole length at once and fades out over 0.5 units of age. A bullet's head
     * moves at speed times age, capped at the length, and the tail trails the head by streak. For
     * example, speed 100, age 0.1 and streak 3 give a head of 10 and a tail of 7.
     */
    private static void renderTracer(VertexConsumer vc, Matrix4f matrix, Vec3 cam, ClientEffects.Tracer tracer) {
        double length = tracer.length();
        double head, tail;
        float fade;
        if (tracer.beam) {
            head = length; tail = 0; fade = Math.max(0f, 1f - tracer.age() / 0.5f); // beams fade out fast
        } else {
            head = Math.min(length, tracer.age() * tracer.speed);
            tail = Math.max(0, head - tracer.streak);
            fade = 1f;
            // Slivers shorter than 0.05 are dropped, which covers a tracer that has just spawned.
            if (head - tail < 0.05) return;
        }
        // Emit the streak as a few segments so the alpha can taper from a faint
        // tail to a bright head.
        double step = Math.max(1, (head - tail) / 8.0);
        Vec3 prev = tracer.at(tail);
        for (double d = tail + step; ; d += step) {
            // The last segment is clamped to the head, so a step that overshoots still ends
            // exactly there.
            double dd = Math.min(d, head);
            Vec3 next = tracer.at(dd);
            // Both alphas are fractions of the way from tail to head: 0 at the tail and 1 at the
            // head. The 0.001 floor keeps the divisor above zero.
            float aStart = (float) ((d - step - tail) / Math.max(0.001, head - tail));
            float aEnd = (float) ((dd - tail) / Math.max(0.001, head - tail));
            quad(vc, matrix, prev.subtract(cam), next.subtract(cam), tracer.width,
                    tracer.r, tracer.g, tracer.b,
                    Math.max(0f, aStart) * fade * 0.9f, aEnd * fade * 0.9f);
            prev = next;
            // The loop ends only after drawing the segment that reaches the head, so at least one
            // segment is always emitted.
            if (dd >= head) break;
        }
    }

    /**
     * Draws a flat ribbon from a to b in camera-relative space. The side vector is perpendicular
     * both to the segment and to the line of sight to its midpoint, so the ribbon turns its face
     * toward the camera.
     */
    private static void quad(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, float width,
                             float r, float g, float blue, float alphaA, float alphaB) {
        Vec3 dir = b.subtract(a);
        Vec3 toMid = a.add(b).scale(0.5);
        Vec3 side = dir.cross(toMid).normalize().scale(width);
        // A segment pointing straight along the view line gives a near-zero side vector, and it is
        // skipped because there is no width to draw.
        if (side.lengthSqr() < 1.0e-12) return;
        // Colour and alpha arrive as 0 to 1 floats and are scaled to the 0 to 255 bytes the vertex
        // consumer takes.
        int ia = (int) (alphaA * 255), ib = (int) (alphaB * 255);
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (blue * 255);
        for (int s = 0; s < 2; s++) { // double-sided so it shows from any angle
            double sgn = s == 0 ? 1 : -1;
            // The corners go a+side, a-side, b-side, b+side; the second pass negates side, which
            // reverses the winding so the back face is emitted as well.
            vc.addVertex(m, (float) (a.x + side.x * sgn), (float) (a.y + side.y * sgn), (float) (a.z + side.z * sgn)).setColor(ri, gi, bi, ia);
            vc.addVertex(m, (float) (a.x - side.x * sgn), (float) (a.y - side.y * sgn), (float) (a.z - side.z * sgn)).setColor(ri, gi, bi, ia);
            vc.addVertex(m, (float) (b.x - side.x * sgn), (float) (b.y - side.y * sgn), (float) (b.z - side.z * sgn)).setColor(ri, gi, bi, ib);
            vc.addVertex(m, (float) (b.x + side.x * sgn), (float) (b.y + side.y * sgn), (float) (b.z + side.z * sgn)).setColor(ri, gi, bi, ib);
        }
    }

    /**
     * Draws one pass of flashes, only those whose energy flag matches, as camera-facing quads that
     * step through the animation strip over their lifetime.
     */
    private static void renderFlashes(MultiBufferSource.BufferSource buffers, PoseStack poseStack,
                                      Camera camera, Vec3 cam, float brightness, boolean energy) {
        RenderType type = RenderType.eyes(energy ? ENERGY_FLASH : MUZZLE_FLASH);
        VertexConsumer vc = buffers.getBuffer(type);
        // Corners are rotated by the camera orientation so each quad always faces the viewer.
        Quaternionf rotation = camera.rotation();
        Matrix4f m = poseStack.last().pose();
        // One timestamp is shared by every flash in the pass, so they all animate in step within a
        // frame.
        long now = System.nanoTime();
        for (ClientEffects.Flash flash : ClientEffects.FLASHES) {
            if (flash.energy() != energy) continue;
            float age = (now - flash.nanos()) / 60_000_000f; // 0..1 over a 60 ms lifetime
            if (age >= 1f) continue;
            // For example, at 30 ms the age is 0.5, giving frame 2, U from 0.5 to 0.75, grey 0.7
            // times the brightness, and size 1.0 times the flash size. The min guards the frame
            // index at the upper edge.
            int frame = Math.min(FLASH_FRAMES - 1, (int) (age * FLASH_FRAMES));
            float u0 = frame / (float) FLASH_FRAMES, u1 = (frame + 1) / (float) FLASH_FRAMES;
            int c = (int) (255 * brightness * (1f - age * 0.6f));
            float s = flash.size() * (0.8f + age * 0.4f); // flash swells as it ages
            Vec3 p = flash.pos().subtract(cam);
            Vector3f[] corners = {
                    new Vector3f(-s, -s, 0), new Vector3f(s, -s, 0), new Vector3f(s, s, 0), new Vector3f(-s, s, 0)
            };
            float[][] uv = {{u0, 1}, {u1, 1}, {u1, 0}, {u0, 0}};
            for (int i = 0; i < 4; i++) {
                // Each corner is rotated around the origin first and then moved to the flash
                // position relative to the camera; in the other order the quad would swing around
                // the viewer.
                corners[i].rotate(rotation).add((float) p.x, (float) p.y, (float) p.z);
            }
            // Draw double-sided so the flash shows from any viewing angle.
            int[][] orders = {{0, 1, 2, 3}, {3, 2, 1, 0}};
            for (int[] order : orders) {
                for (int i : order) {
                    Vector3f corner = corners[i];
                    // Vertices use full-bright light and always an alpha of 255; the flash fades
                    // through its grey level instead of its alpha.
                    vc.addVertex(m, corner.x, corner.y, corner.z).setColor(c, c, c, 255)
                            .setUv(uv[i][0], uv[i][1]).setOverlay(OverlayTexture.NO_OVERLAY)
                            .setLight(LightTexture.FULL_BRIGHT).setNormal(0, 1, 0);
                }
            }
        }
        // The batch is flushed once per pass, after every matching flash has been added.
        buffers.endBatch(type);
    }
}
