// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vindicator extends Monster {
    public Vindicator(EntityType<? extends Vindicator> type, Level level) { super(type, level); }

    @Override
    protected void defineAttributes() {
        super.defineAttributes();
        attribute(Attributes.MAX_HEALTH, 24);
        attribute(Attributes.FOLLOW_RANGE, 12);
        attribute(Attributes.MOVEMENT_SPEED, 0.35);
        attribute(Attributes.ATTACK_DAMAGE, 5);
    }
}
