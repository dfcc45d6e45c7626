package net.priletro.nuclearcannons.client.particle.hbm;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Camera;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;

import org.joml.Matrix4f;

/**
 * The mushroom effect itself. It draws the torex cloud, the explosion rings and the flash in a single pass, with the
 * flash drawn last so it washes over the rest.
 * <p>
 * Ashfall is spawned as regular particles instead.
 */
public final class HbmNukeEffect {
    /**
     * One static 256 KiB buffer source is shared by every effect instance.
     */
    private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource
            .m_109898_(new BufferBuilder(256 * 1024));

    private final ClientLevel level;
    private final Vec3 origin;
    private final NukeTorex cloud;
    private final NukeExplosionRings rings;
    private final FalloutAsh ash;

    public HbmNukeEffect(ClientLevel level, BlastVisualPacket packet) {
        this.level = level;
        this.origin = packet.origin();

        // Scale derived from the HBM size, clamped to a sensible range.
        double megatons = packet.visual().hbmSize * 0.01D;
        // Example: hbmSize 100 gives megatons 1, medium 1/3, and sqrt(1 + 1/9) - 1/3 ≈ 0.72, times
        // 1.5 ≈ 1.08. hbmSize 0 gives 0 and clamps to 0.5.
        double medium = 1D / (megatons + 2D);
        float scale = (float) (Math.sqrt(megatons + medium * medium) - medium) * 1.5F;
        scale = Mth.m_14036_(scale, 0.5F, 5.0F);

        this.cloud = new NukeTorex(level, origin, packet.groundY(), packet.seed()).setScale(scale, true);
        this.rings = new NukeExplosionRings(origin, packet.seed()).setScale(scale);
        this.ash = new FalloutAsh(packet);
    }

    public void tick(int age, Vec3 viewer, ParticleStatus setting, boolean busy) {
        cloud.tick(busy);
        rings.tick();
        ash.tick(level, cloud, age, viewer, setting, busy);
    }

    public boolean isDone() {
        // Ashfall is not checked, so the effect ends once the cloud and the rings finish.
        return cloud.isDone() && rings.isDone();
    }

    public void render(RenderLevelStageEvent event, float partialTick, float flashStrength) {
        Camera camera = event.getCamera();
        Vec3 offset = origin.m_82546_(camera.m_90583_());
        // Vertices are placed relative to the camera, which keeps float coordinates small near a
        // distant origin.
        Matrix4f particlePose = new Matrix4f()
                .translation((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_);

        // Fog is saved before it is disabled, so the finally block can restore it even if a render
        // call throws.
        float fogStart = RenderSystem.getShaderFogStart();
        float fogEnd = RenderSystem.getShaderFogEnd();
        try {
            // Disable fog so the distant cloud is not faded out.
            FogRenderer.m_109017_();
            cloud.render(BUFFER, camera, partialTick, particlePose);
            rings.render(BUFFER, camera, partialTick, particlePose, flashStrength);
            cloud.renderFlash(BUFFER, camera, partialTick, particlePose, flashStrength);
            // Draws every buffered layer in one go, so it must come after all three render calls.
            BUFFER.m_109911_();
        } finally {
            RenderSystem.setShaderFogStart(fogStart);
            RenderSystem.setShaderFogEnd(fogEnd);
            HbmRender.restoreWeatherTarget();
        }
    }
}
