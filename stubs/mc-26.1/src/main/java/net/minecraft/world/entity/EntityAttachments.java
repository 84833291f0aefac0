// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Where things attach to an entity: one point of each kind, on top of its box. */
public class EntityAttachments {
    private final float height;

    public EntityAttachments(float height) { this.height = height; }

    public @Nullable Vec3 getNullable(EntityAttachment attachment, int index, float yRot) { return index == 0 ? new Vec3(0, height, 0) : null; }
}
