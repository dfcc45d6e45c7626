// Stand-in for Minecraft's MapColor (net.minecraft.world.level.material): a block's map colour.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0); // NONE
    public static final MapColor f_283748_ = new MapColor(10, 0x976D4D); // DIRT
    public static final MapColor f_283750_ = new MapColor(15, 0xD87F33); // COLOR_ORANGE
    public static final MapColor f_283761_ = new MapColor(2, 0xF7E9A3); // SAND
    public static final MapColor f_283779_ = new MapColor(21, 0x4C4C4C); // COLOR_GRAY
    public static final MapColor f_283818_ = new MapColor(11, 0x707070); // STONE
    public static final MapColor f_283821_ = new MapColor(27, 0x667F33); // COLOR_GREEN
    public static final MapColor f_283832_ = new MapColor(25, 0x334CB2); // COLOR_BLUE
    public static final MapColor f_283856_ = new MapColor(26, 0x664C33); // COLOR_BROWN
    public static final MapColor f_283875_ = new MapColor(59, 0x646464); // DEEPSLATE
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7); // METAL
    public static final MapColor f_283913_ = new MapColor(28, 0x993333); // COLOR_RED
    public static final MapColor f_283916_ = new MapColor(5, 0x7FCC19); // GRASS-like green
    public static final MapColor f_283927_ = new MapColor(29, 0x191919); // COLOR_BLACK
    public static final MapColor f_283947_ = new MapColor(22, 0x999999); // COLOR_LIGHT_GRAY

    public final int f_283805_; // id
    public final int f_283871_; // col

    /**
     * Minecraft's private constructor rejects ids outside 0 to 63 and records the colour in a
     * table by id; this stub only stores the two fields.
     */
    public MapColor(int id, int col) { f_283805_ = id; f_283871_ = col; }
}
