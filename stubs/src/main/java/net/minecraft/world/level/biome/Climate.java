// Stand-in for Minecraft's Climate (net.minecraft.world.level.biome): holder of the climate sampler.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    // Stand-in for Climate.Sampler: the noise sampler biome resolvers are given (carries the seed only).
    public static final class Sampler {
        private final long seed;

        public Sampler(long seed) { this.seed = seed; }

        /** Host-internal: the world seed it samples for. */
        public long seed() { return seed; }
    }
}
