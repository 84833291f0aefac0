// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, 0, -1, 0), UP(1, 0, -1, 0, 1, 0), NORTH(2, 3, 2, 0, 0, -1),
    SOUTH(3, 2, 0, 0, 0, 1), WEST(4, 5, 1, -1, 0, 0), EAST(5, 4, 3, 1, 0, 0);

    private final int data3d;
    private final int opposite;
    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int data3d, int opposite, int data2d, int stepX, int stepY, int stepZ) {
        this.data3d = data3d;
        this.opposite = opposite;
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int get3DDataValue() { return data3d; }
    /**
     * Negatives wrap by floorMod here, so -1 gives EAST; Minecraft takes the absolute remainder,
     * giving UP.
     */
    public static Direction from3DDataValue(int value) { return values()[Math.floorMod(value, 6)]; }

    /**
     * Likewise -1 gives EAST here, but WEST in Minecraft.
     */
    public static Direction from2DDataValue(int value) {
        for (Direction d : values()) if (d.data2d == Math.floorMod(value, 4)) return d;
        return NORTH;
    }

    /** The horizontal direction a yaw looks towards. */
    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5)); }

    public Direction getOpposite() { return values()[opposite]; }
    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
