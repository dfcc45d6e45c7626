/*
 * Registers four particle types that carry no extra parameters, all in one deferred particle-type
 * register; a type is only an id and its rendering comes from a provider bound on the client.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Particle registrations. */
public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "nuclear_cannons");

    private ModParticles() {}

    /**
     * Every type here passes true, the vanilla particle-type flag that overrides the particle
     * limiter, so all four share that setting.
     */
    public static final RegistryObject<SimpleParticleType> CLOUD_SMOKE =
            PARTICLES.register("cloud_smoke", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> FIREBALL =
            PARTICLES.register("fireball", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> GROUND_DUST =
            PARTICLES.register("ground_dust", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> FALLOUT_ASH =
            PARTICLES.register("fallout_ash", () -> new SimpleParticleType(true));
}
