// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level.block;

/** The sounds a block makes; the stand-in keeps only the pitch. */
public class SoundType {
    public static final SoundType WOOD = new SoundType(1, 1), GRAVEL = new SoundType(1, 1), GRASS = new SoundType(1, 1),
            STONE = new SoundType(1, 1), METAL = new SoundType(1, 1.5f), GLASS = new SoundType(1, 1), WOOL = new SoundType(1, 1),
            SAND = new SoundType(1, 1), SNOW = new SoundType(1, 1), POWDER_SNOW = new SoundType(1, 1), LANTERN = new SoundType(1, 1),
            SLIME_BLOCK = new SoundType(1, 1), HONEY_BLOCK = new SoundType(1, 1), BAMBOO = new SoundType(1, 1),
            BAMBOO_WOOD = new SoundType(1, 1), CHERRY_WOOD = new SoundType(1, 1), CHERRY_LEAVES = new SoundType(1, 1),
            NETHER_WOOD = new SoundType(1, 1), SCAFFOLDING = new SoundType(1, 1), ANVIL = new SoundType(0.3f, 1),
            CHAIN = new SoundType(1, 1), COPPER = new SoundType(1, 1), NETHERITE_BLOCK = new SoundType(1, 1),
            AMETHYST = new SoundType(1, 1), AMETHYST_CLUSTER = new SoundType(1, 1), MOSS = new SoundType(1, 1),
            MOSS_CARPET = new SoundType(1, 1), AZALEA_LEAVES = new SoundType(1, 1), ROOTED_DIRT = new SoundType(1, 1),
            MUD = new SoundType(1, 1), PACKED_MUD = new SoundType(1, 1), SOUL_SAND = new SoundType(1, 1),
            SOUL_SOIL = new SoundType(1, 1), EMPTY = new SoundType(1, 1);

    private final float pitch;

    /**
     * The volume argument is dropped and there is no getVolume or sound events, unlike Minecraft's
     * SoundType, which keeps volume, pitch and its break, step, place, hit and fall sounds.
     */
    public SoundType(float volume, float pitch) {
        this.pitch = pitch;
    }

    public float getPitch() { return pitch; }
}
