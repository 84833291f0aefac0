// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** A client-only effect that moves (falling by its gravity, slowed by friction, stopped by blocks) until its lifetime ends. */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age, lifetime;
    protected float gravity, friction = 0.98f;
    protected float rCol = 1f, gCol = 1f, bCol = 1f, alpha = 1f;
    protected float roll, oRoll;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        lifetime = (int) (4.0f / (random.nextFloat() * 0.9f + 0.1f));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7;
            zd *= 0.7;
        }
    }

    /** Moves by the given amount; with physics, a solid block below stops the fall and grounds it. */
    public void move(double dx, double dy, double dz) {
        if (hasPhysics && dy < 0) {
            BlockPos below = BlockPos.containing(x + dx, y + dy, z + dz);
            if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
                dy = below.getY() + 1 - y;
                yd = 0;
                onGround = true;
            } else onGround = false;
        }
        setPos(x + dx, y + dy, z + dz);
    }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
    public int getLightColor(float partialTick) { return 0; }

    public abstract ParticleRenderType getRenderType();
}
