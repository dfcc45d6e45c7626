// Stand-in for Minecraft's LevelReader (net.minecraft.world.level): read access to a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean m_7232_(int chunkX, int chunkZ); // hasChunk
    default boolean m_46749_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); } // hasChunkAt
    int m_6924_(Heightmap.Types type, int x, int z); // getHeight
    Holder<Biome> m_204166_(BlockPos pos); // getBiome
    DimensionType m_6042_(); // dimensionType
    boolean m_45527_(BlockPos pos); // canSeeSky
}
