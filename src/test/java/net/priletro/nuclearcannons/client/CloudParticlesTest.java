/*
 * Spawns one particle of each of the mod's four cloud types through the client's particle engine
 * and follows them over client ticks. It checks that each is a CloudSpriteParticle with a mod
 * sprite, the lifetimes and light values set for them, that ash falls, and that each particle
 * leaves the engine one tick after its lifetime ends.
 */
package net.priletro.nuclearcannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.client.particle.CloudSpriteParticle;
import net.priletro.nuclearcannons.init.ModParticles;
import org.junit.jupiter.api.Test;

/** The four cloud sprite particles, made by their registered providers, tick until their life ends. */
class CloudParticlesTest {

    @Test
    void eachTypeIsMadeByItsProviderAndTicksOut() {
        ExampleHost.get();
        ParticleEngine engine = Minecraft.getInstance().f_91061_;
        List<SimpleParticleType> types = List.of(ModParticles.CLOUD_SMOKE.get(), ModParticles.FIREBALL.get(),
                ModParticles.GROUND_DUST.get(), ModParticles.FALLOUT_ASH.get());
        Particle[] made = new Particle[4];
        for (int i = 0; i < 4; i++) {
            // All four spawn at the same point with zero velocity, so any fall the ash shows comes
            // from the particle itself.
            made[i] = engine.m_107370_(types.get(i), 40000.5, -40, 40.5, 0, 0, 0);
            assertInstanceOf(CloudSpriteParticle.class, made[i]);
            assertTrue(engine.particles().contains(made[i]));
            assertTrue(((TextureSheetParticle) made[i]).sprite().toString().contains("nuclear_cannons:particle/"));
        }
        // Smoke, fire and dust get the provider's 44 ticks; ash lives 95 to 159 and drifts down.
        assertEquals(List.of(44, 44), List.of(made[0].lifetime(), made[2].lifetime()));
        assertTrue(made[3].lifetime() >= 95 && made[3].lifetime() < 160);
        // Fire is drawn fully lit; smoke in open sky gets its floored world light.
        assertEquals(15728880, made[1].lightColor(0));
        // Sky light is packed from bit 20 and block light from bit 4, so this is full sky light
        // with block light 5.
        assertEquals(15 << 20 | 5 << 4, made[0].lightColor(0));
        int[] diedAt = new int[4];
        // 170 ticks outlasts the longest possible ash life of 159.
        for (int tick = 1; tick <= 170; tick++) {
            Minecraft.getInstance().tickClient();
            for (int i = 0; i < 4; i++) {
                if (diedAt[i] == 0 && !engine.particles().contains(made[i])) diedAt[i] = tick;
            }
            if (tick == 10) assertTrue(made[3].y() < -40);
        }
        // Each particle is gone on the tick after its lifetime runs out, so diedAt equals lifetime
        // + 1. A zero would mean it never left.
        for (int i = 0; i < 4; i++) assertEquals(made[i].lifetime() + 1, diedAt[i], types.get(i).toString());
    }
}
