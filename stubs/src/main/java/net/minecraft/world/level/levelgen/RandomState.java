// Stand-in for Minecraft's RandomState (net.minecraft.world.level.levelgen): the noise state of a
// world; here it only hands out the climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler;

    public RandomState(long seed) { sampler = new Climate.Sampler(seed); }

    public Climate.Sampler m_224579_() { return sampler; } // sampler
}
