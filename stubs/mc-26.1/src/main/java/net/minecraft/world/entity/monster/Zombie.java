// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    @Override
    protected void defineAttributes() {
        super.defineAttributes();
        attribute(Attributes.FOLLOW_RANGE, 35);
        attribute(Attributes.MOVEMENT_SPEED, 0.23);
        attribute(Attributes.ATTACK_DAMAGE, 3);
        attribute(Attributes.ARMOR, 2);
    }
}
