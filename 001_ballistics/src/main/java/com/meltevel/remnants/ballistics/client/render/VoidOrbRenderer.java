package com.meltevel.remnants.ballistics.client.render;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.entity.VoidOrbEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix4f;

/** Camera-facing, pulsing sprite for the void orb projectile. */
public class VoidOrbRenderer extends class_897<VoidOrbEntity> {
    private static final class_2960 TEXTURE = RemnantsBallistics.id("textures/entity/void_orb.png");

    public VoidOrbRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(VoidOrbEntity entity, float yaw, float partialTick,
                                    class_4587 ps, class_4597 buffers, int light) {
        ps.method_22903();
        ps.method_22907(field_4676.method_24197()); // face the camera
        // pulse swings between 0.7 and 1.0, so the half-size ranges from 0.245 to 0.35, repeating
        // every 2π/0.8 ≈ 7.85 ticks.
        float pulse = 0.85f + 0.15f * (float)Math.sin((entity.field_6012 + partialTick) * 0.8f);
        float s = 0.35f * pulse;
        // The spin is 12 degrees per tick. It comes after the camera rotation, so the sprite spins
        // in the screen plane; adding partialTick keeps it smooth between ticks.
        ps.method_22907(class_7833.field_40718.rotationDegrees((entity.field_6012 + partialTick) * 12f));
        class_4588 vc = buffers.getBuffer(class_1921.method_23026(TEXTURE));
        var m = ps.method_23760().method_23761();
        vertex(vc, m, -s, -s, 0f, 1f);
        vertex(vc, m, s, -s, 1f, 1f);
        vertex(vc, m, s, s, 1f, 0f);
        vertex(vc, m, -s, s, 0f, 0f);
        // The pop comes before super, so the parent draws with the untransformed stack.
        ps.method_22909();
        super.method_3936(entity, yaw, partialTick, ps, buffers, light);
    }

    private static void vertex(class_4588 vc, Matrix4f m, float x, float y, float u, float v) {
        // Opaque white at full brightness, so the texture shows unchanged whatever the light
        // around the orb.
        vc.method_22918(m, x, y, 0f).method_1336(255, 255, 255, 255).method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(0x00F000F0)
                .method_22914(0, 1, 0);
    }

    @Override
    public class_2960 method_3931(VoidOrbEntity entity) {
        return TEXTURE;
    }
}
