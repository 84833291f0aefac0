package com.meltevel.remnants.ballistics.client.fx;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.config.ClientConfig;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Renders client-side weapon effects: bullet-hole decals on surfaces, tracer
 *  streaks for bullets/beams, and camera-facing muzzle flashes. */
public final class FxRenderer {
    public static final class_2960 BULLET_HOLE = RemnantsBallistics.id("textures/fx/bullet_hole.png");
    public static final class_2960 MUZZLE_FLASH = RemnantsBallistics.id("textures/fx/muzzle_flash.png");
    public static final class_2960 ENERGY_FLASH = RemnantsBallistics.id("textures/fx/energy_flash.png");
    private static final int FLASH_FRAMES = 4;

    private FxRenderer() {}

    /** Advances effect lifetimes; called once per client tick. */
    public static void tick() {
        // Effects only advance while field_1687 is non-null, so lifetimes are frozen while it is
        // absent.
        if (class_310.method_1551().field_1687 != null) ClientEffects.tick(class_310.method_1551().field_1687);
    }

    /**
     * Holes, tracers, then flashes. Each group's buffer is flushed before the next starts.
     * Positions are made camera-relative before the float cast, which keeps precision far from the
     * origin.
     */
    public static void render(class_4184 camera, class_4587 poseStack) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        class_243 cam = camera.method_19326();
        class_4597.class_4598 buffers = mc.method_22940().method_23000();

        // An empty list never requests a buffer, so nothing is flushed for it.
        if (!ClientEffects.HOLES.isEmpty()) {
            class_1921 type = class_1921.method_23580(BULLET_HOLE);
            class_4588 vc = buffers.getBuffer(type);
            for (ClientEffects.BulletHole hole : ClientEffects.HOLES) renderHole(vc, poseStack.method_23760(), cam, hole);
            buffers.method_22994(type);
        }
        if (!ClientEffects.TRACERS.isEmpty()) {
            class_1921 type = class_1921.method_23593(); // position/color quads, no texture needed
            class_4588 vc = buffers.getBuffer(type);
            Matrix4f matrix = poseStack.method_23760().method_23761();
            for (ClientEffects.Tracer tracer : ClientEffects.TRACERS) renderTracer(vc, matrix, cam, tracer);
            buffers.method_22994(type);
        }
        if (!ClientEffects.FLASHES.isEmpty()) {
            float brightness = ClientConfig.get(ClientConfig.FLASH_BRIGHTNESS).floatValue();
            // Each pass draws only the flashes whose energy flag matches, because the two kinds
            // use different textures.
            renderFlashes(buffers, poseStack, camera, cam, brightness, false);
            renderFlashes(buffers, poseStack, camera, cam, brightness, true);
        }
    }

    /**
     * Builds a square in the plane of the hit face, spun by hole.rotation() degrees, with
     * half-extent hole.size().
     */
    private static void renderHole(class_4588 vc, class_4587.class_4665 pose, class_243 cam,
                                   ClientEffects.BulletHole hole) {
        class_2350 f = hole.face();
        Vector3f n = new Vector3f(f.method_10148(), f.method_10164(), f.method_10165());
        // The helper axis must not be parallel to the normal, or the cross products below would be
        // zero. Up and down faces use X; all other faces use Y.
        Vector3f t1 = Math.abs(n.y) > 0.5f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f t2 = new Vector3f(n).cross(t1).normalize(); // in-plane axis
        t1 = new Vector3f(t2).cross(n).normalize();          // second axis
        float angle = (float) Math.toRadians(hole.rotation());
        // u has length size. v = n × u has the same length and is perpendicular, so the quad stays
        // square at any rotation.
        Vector3f u = new Vector3f(t1).mul((float) Math.cos(angle)).add(new Vector3f(t2).mul((float) Math.sin(angle))).mul(hole.size());
        Vector3f v = new Vector3f(n).cross(u);
        class_243 c = hole.pos().method_1031(n.x * 0.004, n.y * 0.004, n.z * 0.004); // sit just off the face
        float x = (float) (c.field_1352 - cam.field_1352), y = (float) (c.field_1351 - cam.field_1351), z = (float) (c.field_1350 - cam.field_1350);
        float age = (System.nanoTime() - hole.createdNanos()) / 1e9f;
        // Alpha is 255 until age 25 s, then falls linearly to 0 at 30 s. At 27.5 s: 2.5 / 5 × 255
        // = 127. After 30 s it clamps to 0.
        int a = (int) (255 * Math.min(1f, Math.max(0f, (30f - age) / 5f))); // fade out over last 5 s
        int shade = (int) (255 * hole.shade());
        class_310 mc = class_310.method_1551();
        // Light is sampled half a block out along the normal, from the space in front of the face
        // rather than the block the hole sits on.
        int light = class_761.method_23794(mc.field_1687, class_2338.method_49637(c.field_1352 + n.x * 0.5, c.field_1351 + n.y * 0.5, c.field_1350 + n.z * 0.5));
        // The normal goes through the pose's normal matrix so it matches the transformed
        // positions.
        Vector3f nn = pose.method_23762().transform(new Vector3f(n));
        Matrix4f m = pose.method_23761();
        // Corners run counter-clockwise around the centre with UVs (0,1), (1,1), (1,0), (0,0).
        vertex(vc, m, x - u.x - v.x, y - u.y - v.y, z - u.z - v.z, shade, a, 0, 1, light, nn);
        vertex(vc, m, x + u.x - v.x, y + u.y - v.y, z + u.z - v.z, shade, a, 1, 1, light, nn);
        vertex(vc, m, x + u.x + v.x, y + u.y + v.y, z + u.z + v.z, shade, a, 1, 0, light, nn);
        vertex(vc, m, x - u.x + v.x, y - u.y + v.y, z - u.z + v.z, shade, a, 0, 0, light, nn);
    }

    /**
     * Attributes are written in a fixed order: position, colour, UV, overlay, light, normal. The
     * grey shade fills all three colour channels.
     */
    private static void vertex(class_4588 vc, Matrix4f m, float x, float y, float z, int shade, int a, float u, float v, int light, Vector3f n) {
        vc.method_22918(m, x, y, z).method_1336(shade, shade, shade, a).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(light).method_22914(n.x, n.y, n.z);
    }

    /**
     * A bullet's head moves at speed × age, capped at length. Its tail trails by streak, but never
     * before 0. Example: speed 300, age 0.1 → head 30; streak 8 → tail 22. A beam spans its full
     * length at once, and fade reaches 0 at age 0.5.
     */
    private static void renderTracer(class_4588 vc, Matrix4f matrix, class_243 cam, ClientEffects.Tracer tracer) {
        double length = tracer.length();
        double head, tail;
        float fade;
        if (tracer.beam) {
            head = length; tail = 0; fade = Math.max(0f, 1f - tracer.age() / 0.5f); // beams fade out fast
        } else {
            head = Math.min(length, tracer.age() * tracer.speed);
            tail = Math.max(0, head - tracer.streak);
            fade = 1f;
            // Streaks shorter than 0.05 are skipped.
            if (head - tail < 0.05) return;
        }
        // Emit the streak as a few segments so the alpha can taper from a faint
        // tail to a bright head.
        double step = Math.max(1, (head - tail) / 8.0);
        class_243 prev = tracer.at(tail);
        // The last point is clamped to head, so the final segment may be shorter. The loop always
        // emits at least one segment.
        for (double d = tail + step; ; d += step) {
            double dd = Math.min(d, head);
            class_243 next = tracer.at(dd);
            // Alpha runs from 0 at the tail to 1 at the head. The 0.001 floor stops a division by
            // zero when a beam has zero length.
            float aStart = (float) ((dd - step - tail) / Math.max(0.001, head - tail));
            float aEnd = (float) ((dd - tail) / Math.max(0.001, head - tail));
            quad(vc, matrix, prev.method_1020(cam), next.method_1020(cam), tracer.width,
                    tracer.r, tracer.g, tracer.b,
                    Math.max(0f, aStart) * fade * 0.9f, aEnd * fade * 0.9f);
            prev = next;
            if (dd >= head) break;
        }
    }

    /**
     * The ribbon's side vector is perpendicular to both the segment and the camera-to-midpoint
     * line, since the points are camera-relative. The ribbon therefore faces the viewer and is 2 ×
     * width wide.
     */
    private static void quad(class_4588 vc, Matrix4f m, class_243 a, class_243 b, float width,
                             float r, float g, float blue, float alphaA, float alphaB) {
        class_243 dir = b.method_1020(a);
        class_243 toMid = a.method_1019(b).method_1021(0.5);
        class_243 side = dir.method_1036(toMid).method_1029().method_1021(width);
        // Nothing is drawn when the segment has zero length or points straight along the view
        // line.
        if (side.method_1027() < 1.0e-12) return;
        // Alphas arrive as 0..1. The tracer's 0.9 cap gives at most 229.
        int ia = (int) (alphaA * 255), ib = (int) (alphaB * 255);
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (blue * 255);
        for (int s = 0; s < 2; s++) { // double-sided so it shows from any angle
            double sgn = s == 0 ? 1 : -1;
            vc.method_22918(m, (float) (a.field_1352 + side.field_1352 * sgn), (float) (a.field_1351 + side.field_1351 * sgn), (float) (a.field_1350 + side.field_1350 * sgn)).method_1336(ri, gi, bi, ia);
            vc.method_22918(m, (float) (a.field_1352 - side.field_1352 * sgn), (float) (a.field_1351 - side.field_1351 * sgn), (float) (a.field_1350 - side.field_1350 * sgn)).method_1336(ri, gi, bi, ia);
            vc.method_22918(m, (float) (b.field_1352 - side.field_1352 * sgn), (float) (b.field_1351 - side.field_1351 * sgn), (float) (b.field_1350 - side.field_1350 * sgn)).method_1336(ri, gi, bi, ib);
            vc.method_22918(m, (float) (b.field_1352 + side.field_1352 * sgn), (float) (b.field_1351 + side.field_1351 * sgn), (float) (b.field_1350 + side.field_1350 * sgn)).method_1336(ri, gi, bi, ib);
        }
    }

    private static void renderFlashes(class_4597.class_4598 buffers, class_4587 poseStack,
                                      class_4184 camera, class_243 cam, float brightness, boolean energy) {
        class_1921 type = class_1921.method_23026(energy ? ENERGY_FLASH : MUZZLE_FLASH);
        class_4588 vc = buffers.getBuffer(type);
        Quaternionf rotation = camera.method_23767();
        Matrix4f m = poseStack.method_23760().method_23761();
        long now = System.nanoTime();
        for (ClientEffects.Flash flash : ClientEffects.FLASHES) {
            if (flash.energy() != energy) continue;
            // Example: 30 ms old → age 0.5.
            float age = (now - flash.nanos()) / 60_000_000f; // 0..1 over a 60 ms lifetime
            if (age >= 1f) continue;
            // The texture holds 4 frames side by side. Age 0.5 → frame 2, with u from 0.5 to 0.75.
            // The min keeps age × 4 below 4.
            int frame = Math.min(FLASH_FRAMES - 1, (int) (age * FLASH_FRAMES));
            float u0 = frame / (float) FLASH_FRAMES, u1 = (frame + 1) / (float) FLASH_FRAMES;
            // Colour dims to 40 % by the end of life. Example: brightness 1, age 0.5 → 178. Alpha
            // stays 255.
            int c = (int) (255 * brightness * (1f - age * 0.6f));
            // Scale runs from 0.8 × size at birth to 1.2 × size at the end.
            float s = flash.size() * (0.8f + age * 0.4f); // flash swells as it ages
            class_243 p = flash.pos().method_1020(cam);
            Vector3f[] corners = {
                    new Vector3f(-s, -s, 0), new Vector3f(s, -s, 0), new Vector3f(s, s, 0), new Vector3f(-s, s, 0)
            };
            float[][] uv = {{u0, 1}, {u1, 1}, {u1, 0}, {u0, 0}};
            for (int i = 0; i < 4; i++) {
                // Corners are laid out in the view plane and then turned by the camera rotation,
                // so the quad faces the viewer.
                corners[i].rotate(rotation).add((float) p.field_1352, (float) p.field_1351, (float) p.field_1350);
            }
            // Draw double-sided so the flash shows from any viewing angle.
            int[][] orders = {{0, 1, 2, 3}, {3, 2, 1, 0}};
            for (int[] order : orders) {
                for (int i : order) {
                    Vector3f corner = corners[i];
                    vc.method_22918(m, corner.x, corner.y, corner.z).method_1336(c, c, c, 255)
                            .method_22913(uv[i][0], uv[i][1]).method_22922(class_4608.field_21444)
                            .method_60803(15728880).method_22914(0, 1, 0);
                }
            }
        }
        // A single flush covers every flash of this kind.
        buffers.method_22994(type);
    }
}
