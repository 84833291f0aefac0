package com.meltevel.remnants.ballistics.client.particle;

import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.registry.ModSounds;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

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
    public static final class Spark extends TextureSheetParticle {
        Spark(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
              SpriteSet sprites) {
            super(level, x, y, z);
            this.xd = vx;
            this.yd = vy;
            this.zd = vz;
            this.gravity = 0.7F;
            this.friction = 0.9F;
            // Lifetime is 5–9 ticks. getQuadSize shrinks the size over this span.
            this.lifetime = 5 + this.random.nextInt(5);
            this.quadSize = 0.035F + this.random.nextFloat() * 0.02F;
            this.hasPhysics = true;
            pickSprite(sprites);
        }

        @Override
        public float getQuadSize(float partialTick) {
            // The linear shrink includes partialTick so frames between ticks are smooth. With
            // lifetime = 5, at age 2 and partialTick 0.5 the size is half the base.
            return this.quadSize * (1.0F - (this.age + partialTick) / this.lifetime);
        }

        @Override
        public int getLightColor(float partialTick) {
            return FULL_BRIGHT;
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
        }

        public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Spark(level, x, y, z, vx, vy, vz, this.sprites);
            }
        }
    }

    /** Soft expanding smoke: muzzle cloud, or subtle impact dust. */
    public static final class Smoke extends TextureSheetParticle {
        private final SpriteSet sprites;
        private final float startAlpha;

        Smoke(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
              SpriteSet sprites, float tint, float startAlpha, int life) {
            super(level, x, y, z);
            this.sprites = sprites;
            this.xd = vx;
            this.yd = vy;
            this.zd = vz;
            this.gravity = -0.01F; // smoke rises gently
            this.friction = 0.92F;
            // The lifetime gets up to half again at random: 18 gives 18–27 ticks, and 12 gives
            // 12–18.
            this.lifetime = life + this.random.nextInt(life / 2 + 1);
            this.quadSize = 0.08F + this.random.nextFloat() * 0.05F;
            this.rCol = this.gCol = this.bCol = tint;
            this.alpha = startAlpha;
            this.startAlpha = startAlpha;
            this.roll = this.oRoll = this.random.nextFloat() * (float) Math.PI * 2.0F;
            // A sprite is set now so the particle has one before its first tick.
            setSprite(sprites.get(0, this.lifetime));
        }

        @Override
        public void tick() {
            super.tick();
            // The super tick can set removed at the end of life. The update is skipped then, so
            // no sprite is picked for an age past lifetime.
            if (!this.removed) {
                setSprite(sprites.get(this.age, this.lifetime));
                // Dissipate: grow and fade over the lifetime.
                this.quadSize *= 1.04F;
                // With the 4% growth above, size roughly doubles over 18 ticks (1.04^18 ≈ 2.03).
                // Alpha falls linearly; for example startAlpha 0.45 at age 9 of 18 gives 0.225.
                this.alpha = this.startAlpha * (1.0F - (float) this.age / this.lifetime);
            }
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        public record MuzzleProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Smoke(level, x, y, z, vx, vy, vz, this.sprites, 0.75F, 0.45F, 18);
            }
        }

        public record DustProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                Smoke smoke = new Smoke(level, x, y, z, vx, vy, vz, this.sprites, 0.6F, 0.6F, 12);
                // This replaces the -0.01 set in the constructor, so dust sinks instead of rising.
                smoke.gravity = 0.02F; // dust settles
                return smoke;
            }
        }
    }

    /** An ejected casing: ballistic arc plus spin, bounce + clink on the first landing. */
    public static final class Casing extends TextureSheetParticle {
        private final SoundEvent sound;
        private boolean clinked;
        private final float spin;

        Casing(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
               SpriteSet sprites, SoundEvent sound, float size) {
            super(level, x, y, z);
            this.xd = vx;
            this.yd = vy;
            this.zd = vz;
            this.gravity = 1.1F;
            this.friction = 0.98F;
            // Lifetime is 50–69 ticks.
            this.lifetime = 50 + this.random.nextInt(20);
            this.quadSize = size;
            this.hasPhysics = true;
            this.sound = sound;
            // Spin is between -0.8 and 0.8 radians per tick and is only applied while airborne.
            this.spin = (this.random.nextFloat() - 0.5F) * 1.6F;
            this.roll = this.oRoll = this.random.nextFloat() * (float) Math.PI * 2.0F;
            pickSprite(sprites);
        }

        @Override
        public void tick() {
            // This tick fully replaces the super tick, so previous positions, aging and removal
            // are all handled here.
            this.xo = this.x;
            this.yo = this.y;
            this.zo = this.z;
            // The age is compared before it is incremented, so removal comes one tick after age
            // reaches lifetime.
            if (this.age++ >= this.lifetime) {
                remove();
                return;
            }
            // The speed is saved before gravity and the move, because the move can change
            // yd and the bounce needs the incoming speed.
            double preVy = this.yd;
            // Each tick removes 0.04 × 1.1 = 0.044 from the vertical speed.
            this.yd -= 0.04 * this.gravity;
            move(this.xd, this.yd, this.zd);
            // The previous angle is copied before spin is added, so interpolation starts from the
            // angle before this tick.
            this.oRoll = this.roll;
            if (this.onGround) {
                // Landings slower than 0.06 do not bounce, which lets casings settle. A landing at
                // -0.2 rebounds at 0.06.
                if (preVy < -0.06) { // bounce + first clink
                    this.yd = -preVy * 0.3;
                    if (!this.clinked) {
                        this.clinked = true;
                        // This sound plays at most once per casing. Volume is 0.35 ×
                        // MECHANICAL_VOLUME and pitch is 0.9–1.2.
                        this.level.playLocalSound(this.x, this.y, this.z, this.sound,
                                SoundSource.PLAYERS,
                                0.35F * (float) ClientConfig.get(ClientConfig.MECHANICAL_VOLUME),
                                0.9F + this.random.nextFloat() * 0.3F, false);
                    }
                }
                // Together with the 0.98 drag below, each grounded tick keeps 0.588 of the
                // horizontal speed.
                this.xd *= 0.6;
                this.zd *= 0.6;
            } else {
                this.roll += this.spin; // tumble in flight
            }
            this.xd *= this.friction;
            this.zd *= this.friction;
            // Fade out in the final ticks so settled casings do not pop.
            if (this.lifetime - this.age < 10) {
                // Over the last ticks alpha steps down from 0.9 to 0.
                this.alpha = (this.lifetime - this.age) / 10.0F;
            }
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        public record BrassProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Casing(level, x, y, z, vx, vy, vz, this.sprites,
                        ModSounds.CASING_DROP.get(), 0.045F);
            }
        }

        public record ShellProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Casing(level, x, y, z, vx, vy, vz, this.sprites,
                        ModSounds.SHELL_DROP.get(), 0.065F);
            }
        }
    }

    /** A glowing energy mote that fades with age and flickers. */
    public static final class Energy extends TextureSheetParticle {
        Energy(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
               SpriteSet sprites) {
            super(level, x, y, z);
            this.xd = vx;
            this.yd = vy;
            this.zd = vz;
            this.gravity = 0.0F;
            this.friction = 0.85F;
            // Lifetime is 10–19 ticks. With no gravity and a drag of 0.85, the mote slows quickly.
            this.lifetime = 10 + this.random.nextInt(10);
            this.quadSize = 0.06F + this.random.nextFloat() * 0.05F;
            pickSprite(sprites);
        }

        @Override
        public void tick() {
            // The fade below multiplies by a fresh 0.7–1.0 factor each tick, so at half life alpha
            // is between 0.35 and 0.5.
            super.tick();
            // Fade over the lifetime with a slight random flicker.
            this.alpha = (1.0F - (float) this.age / this.lifetime)
                    * (0.7F + this.random.nextFloat() * 0.3F);
        }

        @Override
        public int getLightColor(float partialTick) {
            return FULL_BRIGHT;
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
            @Override
            public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y,
                                         double z, double vx, double vy, double vz) {
                return new Energy(level, x, y, z, vx, vy, vz, this.sprites);
            }
        }
    }
}
