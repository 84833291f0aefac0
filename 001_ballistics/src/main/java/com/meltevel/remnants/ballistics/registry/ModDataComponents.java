package com.meltevel.remnants.ballistics.registry;

import com.mojang.serialization.Codec;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.weapon.FireMode;

import net.minecraft.class_7924;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

/** The mod data components. */
public final class ModDataComponents {

    /** The rounds loaded in a weapon. */
    public static final RegistryHolder<class_9331<Integer>> AMMO = Registrar.register(class_7924.field_49659, "ammo", () -> class_9331
            .<Integer>method_57873()
            .method_57881(
                    Codec.intRange(0, 10000))
            .method_57882(
                    class_9135.field_48550)
            .method_57880());

    /** The selected fire mode. */
    public static final RegistryHolder<class_9331<FireMode>> FIRE_MODE = Registrar.register(class_7924.field_49659, "fire_mode", () -> class_9331
            .<FireMode>method_57873()
            .method_57881(
                    FireMode.CODEC)
            .method_57882(
                    FireMode.STREAM_CODEC)
            .method_57880());

    /** The installed attachments. */
    public static final RegistryHolder<class_9331<GunAttachments>> ATTACHMENTS = Registrar.register(class_7924.field_49659, "attachments", () -> class_9331
            .<GunAttachments>method_57873()
            .method_57881(
                    GunAttachments.CODEC)
            .method_57882(
                    GunAttachments.STREAM_CODEC)
            .method_59871()
            .method_57880());

    private ModDataComponents() {}

    /**
     * Empty on purpose; calling it loads the class so the three components register. AMMO saves
     * only values from 0 to 10000, while its network codec carries any int.
     */
    static void init() {}
}
