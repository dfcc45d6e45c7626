// Stand-in for Minecraft's SoundType (net.minecraft.world.level.block): a block's sound set (named only).
package net.minecraft.world.level.block;

/**
 * Unlike vanilla, which stores the break, step, place, hit and fall sound events, a type here
 * keeps only a name, a volume and a pitch.
 */
public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F); // WOOD
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F); // GRAVEL
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F); // GRASS
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F); // STONE
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F); // METAL
    public static final SoundType f_56744_ = new SoundType("glass", 1.0F, 1.0F); // GLASS
    public static final SoundType f_56745_ = new SoundType("wool", 1.0F, 1.0F); // WOOL
    public static final SoundType f_56746_ = new SoundType("sand", 1.0F, 1.0F); // SAND
    public static final SoundType f_56747_ = new SoundType("snow", 1.0F, 1.0F); // SNOW
    public static final SoundType f_56725_ = new SoundType("netherite_block", 1.0F, 1.0F); // NETHERITE_BLOCK
    public static final SoundType f_154677_ = new SoundType("deepslate", 1.0F, 1.0F); // DEEPSLATE

    private final String name;
    public final float f_56727_; // volume
    public final float f_56728_; // pitch

    public SoundType(String name, float volume, float pitch) { this.name = name; f_56727_ = volume; f_56728_ = pitch; }

    @Override public String toString() { return "SoundType{" + name + "}"; }
}
