// Stand-in for Minecraft's BiomeResolver (net.minecraft.world.level.biome): picks the biome of a
// 4x4x4 cell (quart coordinates).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

@FunctionalInterface
public interface BiomeResolver {
    Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler); // getNoiseBiome
}
