// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.network.syncher;

import net.minecraft.network.codec.ByteBufCodecs;

public final class EntityDataSerializers {
    /**
     * Unlike the game, nothing registers these serializers.
     */
    public static final EntityDataSerializer<Byte> BYTE = () -> ByteBufCodecs.BYTE;
    public static final EntityDataSerializer<Integer> INT = () -> ByteBufCodecs.VAR_INT;
    public static final EntityDataSerializer<Boolean> BOOLEAN = () -> ByteBufCodecs.BOOL;

    private EntityDataSerializers() {}
}
