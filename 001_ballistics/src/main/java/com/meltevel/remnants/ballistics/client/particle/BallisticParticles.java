package com.meltevel.remnants.ballistics.client.particle;

import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.registry.ModSounds;

import net.minecraft.class_2400;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Client-side particle classes for sparks, smoke and dust, ejected casings,
 * and energy effects.
 */
public final class BallisticParticles {
    private BallisticParticles() {
    }

    /** Full-bright packed light value, so these particles ignore surrounding darkness. */
    private static final int FULL_BRIGHT = 0x00F000F0;

    /** Short-lived sparks that shrink over their lifetime. */
    public static final class Spark extends class_4003 {
        Spark(class_638 level, double x, double y, double z, double vx, double vy, double vz,
              class_4002 sprites) {
            super(level, x, y, z);
            this.field_3852 = vx;
            this.field_3869 = vy;
            this.field_3850 = vz;
            this.field_3844 = 0.7F;
            this.field_28786 = 0.9F;
            // Lifetime is 5–9 ticks. method_18132 shrinks the size over this span.
            this.field_3847 = 5 + this.field_3840.method_43048(5);
            this.field_17867 = 0.035F + this.field_3840.method_43057() * 0.02F;
            this.field_3862 = true;
            method_18140(sprites);
        }

        @Override
        public float method_18132(float partialTick) {
            // The linear shrink includes partialTick so frames between ticks are smooth. With
            // field_3847 = 5, at age 2 and partialTick 0.5 the size is half the base.
            return this.field_17867 * (1.0F - (this.field_3866 + partialTick) / this.field_3847);
        }

        @Override
        public int method_3068(float partialTick) {
            return FULL_BRIGHT;
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17828;
        }

        public record Provider(class_4002 sprites) implements class_707<class_2400> {
            @Override
            public class_703 method_3090(class_2400 type, class_638 level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Spark(level, x, y, z, vx, vy, vz, this.sprites);
            }
        }
    }

    /** Soft expanding smoke: muzzle cloud, or subtle impact dust. */
    public static final class Smoke extends class_4003 {
        private final class_4002 sprites;
        private final float startAlpha;

        Smoke(class_638 level, double x, double y, double z, double vx, double vy, double vz,
              class_4002 sprites, float tint, float startAlpha, int life) {
            super(level, x, y, z);
            this.sprites = sprites;
            this.field_3852 = vx;
            this.field_3869 = vy;
            this.field_3850 = vz;
            this.field_3844 = -0.01F; // smoke rises gently
            this.field_28786 = 0.92F;
            // The lifetime gets up to half again at random: 18 gives 18–27 ticks, and 12 gives
            // 12–18.
            this.field_3847 = life + this.field_3840.method_43048(life / 2 + 1);
            this.field_17867 = 0.08F + this.field_3840.method_43057() * 0.05F;
            this.field_3861 = this.field_3842 = this.field_3859 = tint;
            this.field_3841 = startAlpha;
            this.startAlpha = startAlpha;
            this.field_3839 = this.field_3857 = this.field_3840.method_43057() * (float) Math.PI * 2.0F;
            // A sprite is set now so the particle has one before its first tick.
            method_18141(sprites.method_18138(0, this.field_3847));
        }

        @Override
        public void method_3070() {
            super.method_3070();
            // The super tick can set field_3843 at the end of life. The update is skipped then, so
            // no sprite is picked for an age past field_3847.
            if (!this.field_3843) {
                method_18141(sprites.method_18138(this.field_3866, this.field_3847));
                // Dissipate: grow and fade over the lifetime.
                this.field_17867 *= 1.04F;
                // With the 4% growth above, size roughly doubles over 18 ticks (1.04^18 ≈ 2.03).
                // Alpha falls linearly; for example startAlpha 0.45 at age 9 of 18 gives 0.225.
                this.field_3841 = this.startAlpha * (1.0F - (float) this.field_3866 / this.field_3847);
            }
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17829;
        }

        public record MuzzleProvider(class_4002 sprites) implements class_707<class_2400> {
            @Override
            public class_703 method_3090(class_2400 type, class_638 level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Smoke(level, x, y, z, vx, vy, vz, this.sprites, 0.75F, 0.45F, 18);
            }
        }

        public record DustProvider(class_4002 sprites) implements class_707<class_2400> {
            @Override
            public class_703 method_3090(class_2400 type, class_638 level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                Smoke smoke = new Smoke(level, x, y, z, vx, vy, vz, this.sprites, 0.6F, 0.6F, 12);
                // This replaces the -0.01 set in the constructor, so dust sinks instead of rising.
                smoke.field_3844 = 0.02F; // dust settles
                return smoke;
            }
        }
    }

    /** An ejected casing: ballistic arc plus spin, bounce + clink on the first landing. */
    public static final class Casing extends class_4003 {
        private final class_3414 sound;
        private boolean clinked;
        private final float spin;

        Casing(class_638 level, double x, double y, double z, double vx, double vy, double vz,
               class_4002 sprites, class_3414 sound, float size) {
            super(level, x, y, z);
            this.field_3852 = vx;
            this.field_3869 = vy;
            this.field_3850 = vz;
            this.field_3844 = 1.1F;
            this.field_28786 = 0.98F;
            // Lifetime is 50–69 ticks.
            this.field_3847 = 50 + this.field_3840.method_43048(20);
            this.field_17867 = size;
            this.field_3862 = true;
            this.sound = sound;
            // Spin is between -0.8 and 0.8 radians per tick and is only applied while airborne.
            this.spin = (this.field_3840.method_43057() - 0.5F) * 1.6F;
            this.field_3839 = this.field_3857 = this.field_3840.method_43057() * (float) Math.PI * 2.0F;
            method_18140(sprites);
        }

        @Override
        public void method_3070() {
            // This tick fully replaces the super tick, so previous positions, aging and removal
            // are all handled here.
            this.field_3858 = this.field_3874;
            this.field_3838 = this.field_3854;
            this.field_3856 = this.field_3871;
            // The age is compared before it is incremented, so removal comes one tick after age
            // reaches field_3847.
            if (this.field_3866++ >= this.field_3847) {
                method_3085();
                return;
            }
            // The speed is saved before gravity and the move, because the move can change
            // field_3869 and the bounce needs the incoming speed.
            double preVy = this.field_3869;
            // Each tick removes 0.04 × 1.1 = 0.044 from the vertical speed.
            this.field_3869 -= 0.04 * this.field_3844;
            method_3069(this.field_3852, this.field_3869, this.field_3850);
            // The previous angle is copied before spin is added, so interpolation starts from the
            // angle before this tick.
            this.field_3857 = this.field_3839;
            if (this.field_3845) {
                // Landings slower than 0.06 do not bounce, which lets casings settle. A landing at
                // -0.2 rebounds at 0.06.
                if (preVy < -0.06) { // bounce + first clink
                    this.field_3869 = -preVy * 0.3;
                    if (!this.clinked) {
                        this.clinked = true;
                        // This sound plays at most once per casing. Volume is 0.35 ×
                        // MECHANICAL_VOLUME and pitch is 0.9–1.2.
                        this.field_3851.method_8486(this.field_3874, this.field_3854, this.field_3871, this.sound,
                                class_3419.field_15248,
                                0.35F * (float) ClientConfig.get(ClientConfig.MECHANICAL_VOLUME),
                                0.9F + this.field_3840.method_43057() * 0.3F, false);
                    }
                }
                // Together with the 0.98 drag below, each grounded tick keeps 0.588 of the
                // horizontal speed.
                this.field_3852 *= 0.6;
                this.field_3850 *= 0.6;
            } else {
                this.field_3839 += this.spin; // tumble in flight
            }
            this.field_3852 *= this.field_28786;
            this.field_3850 *= this.field_28786;
            // Fade out in the final ticks so settled casings do not pop.
            if (this.field_3847 - this.field_3866 < 10) {
                // Over the last ticks alpha steps down from 0.9 to 0.
                this.field_3841 = (this.field_3847 - this.field_3866) / 10.0F;
            }
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17829;
        }

        public record BrassProvider(class_4002 sprites) implements class_707<class_2400> {
            @Override
            public class_703 method_3090(class_2400 type, class_638 level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Casing(level, x, y, z, vx, vy, vz, this.sprites,
                        ModSounds.CASING_DROP.get(), 0.045F);
            }
        }

        public record ShellProvider(class_4002 sprites) implements class_707<class_2400> {
            @Override
            public class_703 method_3090(class_2400 type, class_638 level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Casing(level, x, y, z, vx, vy, vz, this.sprites,
                        ModSounds.SHELL_DROP.get(), 0.065F);
            }
        }
    }

    /** A glowing energy mote that fades with age and flickers. */
    public static final class Energy extends class_4003 {
        Energy(class_638 level, double x, double y, double z, double vx, double vy, double vz,
               class_4002 sprites) {
            super(level, x, y, z);
            this.field_3852 = vx;
            this.field_3869 = vy;
            this.field_3850 = vz;
            this.field_3844 = 0.0F;
            this.field_28786 = 0.85F;
            // Lifetime is 10–19 ticks. With no gravity and a drag of 0.85, the mote slows quickly.
            this.field_3847 = 10 + this.field_3840.method_43048(10);
            this.field_17867 = 0.06F + this.field_3840.method_43057() * 0.05F;
            method_18140(sprites);
        }

        @Override
        public void method_3070() {
            // The fade below multiplies by a fresh 0.7–1.0 factor each tick, so at half life alpha
            // is between 0.35 and 0.5.
            super.method_3070();
            // Fade over the lifetime with a slight random flicker.
            this.field_3841 = (1.0F - (float) this.field_3866 / this.field_3847)
                    * (0.7F + this.field_3840.method_43057() * 0.3F);
        }

        @Override
        public int method_3068(float partialTick) {
            return FULL_BRIGHT;
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17829;
        }

        public record Provider(class_4002 sprites) implements class_707<class_2400> {
            @Override
            public class_703 method_3090(class_2400 type, class_638 level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Energy(level, x, y, z, vx, vy, vz, this.sprites);
            }
        }
    }
}
