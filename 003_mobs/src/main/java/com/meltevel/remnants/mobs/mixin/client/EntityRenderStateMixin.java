/*
 * Gives every entity render state one nullable Plate slot, read and written through the
 * PlateHolder accessors, so plate data gathered during extraction travels with the state to
 * submission.
 */
package com.meltevel.remnants.mobs.mixin.client;

import com.meltevel.remnants.mobs.client.Plate;
import com.meltevel.remnants.mobs.client.PlateHolder;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EntityRenderState.class)
public abstract class EntityRenderStateMixin implements PlateHolder {
    @Unique
    private @Nullable Plate remnants$plate;

    @Override
    public @Nullable Plate remnants$plate() {
        return remnants$plate;
    }

    @Override
    public void remnants$setPlate(@Nullable Plate plate) {
        remnants$plate = plate;
    }
}
