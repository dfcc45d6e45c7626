package net.priletro.nuclearcannons.client.particle.hbm;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Flat rings spreading out from the blast near the ground: a quick bright flare ring, a fire ring
 * and a slow smoke ring, two of each with seeded start, speed, height and texture rotation. Each
 * ring is one horizontal quad whose texture holds the ring, so the quad's half-size is its radius.
 */
final class NukeExplosionRings {

    private final List<Ring> rings = new ArrayList<>();
    private double scale = 1.0;
    private int age;
    private int lifetime;

    private record Ring(RenderType layer, int start, int duration, double maxRadius, double height,
                        float angle, float red, float green, float blue, float alpha, boolean flare) {
    }

    /** Rings are drawn at the pose render() gets, which is already translated to origin. */
    NukeExplosionRings(Vec3 origin, long seed) {
        RandomSource random = RandomSource.m_216335_(seed ^ 0x2545F4914F6CDD1DL);
        for (int i = 0; i < 2; i++) {
            rings.add(new Ring(HbmRender.FLARE_RING, i * 3, 24 + random.m_188503_(8),
                    30 + 10 * random.m_188500_(), 1.0 + random.m_188500_(), angle(random),
                    1.0F, 0.93F, 0.8F, 0.9F, true));
            rings.add(new Ring(HbmRender.FIRE_RING, 2 + i * 6, 70 + random.m_188503_(20),
                    45 + 15 * random.m_188500_(), 0.5 + 2.0 * random.m_188500_(), angle(random),
                    1.0F, 0.6F, 0.3F, 0.8F, false));
            rings.add(new Ring(HbmRender.SMOKE_RING, 10 + i * 12, 200 + random.m_188503_(60),
                    70 + 20 * random.m_188500_(), 1.0 + 3.0 * random.m_188500_(), angle(random),
                    0.45F, 0.42F, 0.4F, 0.6F, false));
        }
        for (Ring ring : rings) {
            lifetime = Math.max(lifetime, ring.start() + ring.duration());
        }
    }

    private static float angle(RandomSource random) {
        return random.m_188501_() * (float) (Math.PI * 2);
    }

    NukeExplosionRings setScale(double scale) {
        this.scale = scale;
        return this;
    }

    void tick() {
        if (age < lifetime) age++;
    }

    boolean isDone() {
        return age >= lifetime;
    }

    void render(MultiBufferSource.BufferSource buffer, Camera camera, float partialTick, Matrix4f pose,
                float flashStrength) {
        if (isDone()) return;
        float time = age + partialTick;
        for (Ring ring : rings) {
            float t = (time - ring.start()) / ring.duration();
            if (t <= 0.0F || t >= 1.0F) continue;
            // Ease-out growth: fast at first, settling toward maxRadius.
            float eased = 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
            float radius = (float) (ring.maxRadius() * scale * eased);
            // Fades in over the first tenth and out over the rest; flare rings follow the flash setting.
            float alpha = ring.alpha() * Math.min(t * 10.0F, 1.0F) * (1.0F - t)
                    * (ring.flare() ? flashStrength : 1.0F);
            if (radius <= 0.0F || alpha <= 0.0F) continue;
            // The quad lies flat: its "right" and "up" spans run along x and z, turned by the ring's angle.
            float cos = Mth.m_14089_(ring.angle()) * radius;
            float sin = Mth.m_14031_(ring.angle()) * radius;
            VertexConsumer consumer = buffer.m_6299_(ring.layer());
            HbmRender.billboardQuad(consumer, pose, 0.0F, (float) (ring.height() * scale), 0.0F,
                    new Vector3f(cos, 0.0F, sin), new Vector3f(-sin, 0.0F, cos),
                    ring.red(), ring.green(), ring.blue(), alpha, 0.0F, 0.0F, 1.0F, 1.0F);
        }
    }
}
