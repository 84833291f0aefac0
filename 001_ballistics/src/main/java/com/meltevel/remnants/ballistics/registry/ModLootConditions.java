package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.loot.ConfigChanceCondition;

import net.minecraft.class_5342;
import net.minecraft.class_7924;

/** The mod loot conditions. */
public final class ModLootConditions {

    /** The configured chance loot condition. */
    public static final RegistryHolder<class_5342> CONFIG_CHANCE = Registrar
            .register(class_7924.field_41198, "config_chance", () -> new class_5342(
                    ConfigChanceCondition.CODEC));

    private ModLootConditions() {}

    /**
     * Empty on purpose. Calling it loads the class so CONFIG_CHANCE registers with
     * ConfigChanceCondition.CODEC.
     */
    static void init() {}
}
