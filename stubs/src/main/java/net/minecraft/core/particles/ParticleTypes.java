// Stand-in for Minecraft's ParticleTypes (net.minecraft.core.particles): the vanilla particle types
// the project names, registered in ForgeRegistries.PARTICLE_TYPES.
package net.minecraft.core.particles;

import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123744_ = reg("flame", new SimpleParticleType(false)); // FLAME
    public static final ParticleType<DustParticleOptions> f_123811_ = reg("dust", new ParticleType<>(false)); // DUST

    private static <T extends ParticleType<?>> T reg(String id, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(id, type);
        return type;
    }
}
