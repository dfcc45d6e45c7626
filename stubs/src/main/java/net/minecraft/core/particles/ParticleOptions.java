// Stand-in for Minecraft's ParticleOptions (net.minecraft.core.particles): a particle type with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_(); // getType
}
