// Stand-in for Minecraft's ParticleRenderType (net.minecraft.client.particle): the sheet a particle is drawn with.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new Sheet("PARTICLE_SHEET_TRANSLUCENT"); // PARTICLE_SHEET_TRANSLUCENT

    record Sheet(String name) implements ParticleRenderType {}
}
