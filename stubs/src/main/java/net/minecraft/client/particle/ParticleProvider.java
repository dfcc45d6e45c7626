// Stand-in for Minecraft's ParticleProvider (net.minecraft.client.particle): makes a particle for given options.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
    Particle m_6966_(T options, ClientLevel level, double x, double y, double z, double vx, double vy, double vz); // createParticle
}
