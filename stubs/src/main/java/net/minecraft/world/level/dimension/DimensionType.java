// Stand-in for Minecraft's DimensionType (net.minecraft.world.level.dimension): sky light and height range.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_, int minY, int height) { // f_223549_: hasSkyLight
}
