package net.priletro.nuclearcannons.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.client.NukeClientFx;
import net.priletro.nuclearcannons.init.ModParticles;

/**
 * Keeps the cloud fixed at its spawn point, triggers the flash and the sound, and spawns smoke and
 * fireball sub-particles during the middle of its lifetime.
 */
public class MushroomCloudParticle extends Particle {

    // Textures
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("nuclear_cannons", "textures/particle/mushroom_cloud.png");
    private static final ResourceLocation GLOW_TEXTURE =
            new ResourceLocation("nuclear_cannons", "textures/particle/mushroom_cloud_glow.png");

    private final MushroomCloudModel model = new MushroomCloudModel();
    /**
     * Static and shared by every cloud, so render must leave it as it found it; its first and last
     * calls on POSE pair up for that.
     */
    private static final PoseStack POSE = new PoseStack();

    // ------------------------------------------------------------------
    // Tuning constants
    // ------------------------------------------------------------------
    private static final int   FIREBALL_TICKS           = 10;
    /**
     * Ticks at the end of the lifetime over which alpha falls to zero; sub-particle spawning has
     * stopped by then.
     */
    private static final int   FADE_TICKS              = 10;
    private static final float LIFETIME_MULTIPLIER      = 3.5F;

    /** Hard cap on how many FIREBALL particles a single tick can emit. */
    private static final int MAX_FIREBALLS_PER_TICK     = 28;

    /** Number of initial ticks during which the nuke-flash effect is triggered. */
    private static final int  FLASH_TRIGGER_TICKS = 10;

    // ------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------
    /**
     * Visual-size multiplier supplied via the particle args (the {@code xSpeed}
     * field passed to {@code addParticle}). It also drives the lifetime and the
     * number of sub-particles spawned each tick.
     */
    private final float  scale;
    /** True when the cloud should render with thermobaric tinted glow. */
    private final boolean thermo;
    /**
     * Set on the first tick so the sound plays only once per particle.
     */
    private boolean playedBoom = false;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    protected MushroomCloudParticle(ClientLevel level,
                                    double x, double y, double z,
                                    float scale, boolean thermo) {
        super(level, x, y, z);
        this.f_107226_ = 0.0f;

        // Uses the raw scale, before the +0.2 below. Scale 1.0 gives ceil(466.655) = 467 ticks,
        // and the 0.5 floor gives 234.
        float lifetimeRaw = 466.655f * scale;
        this.f_107225_ = (int) Math.ceil(lifetimeRaw);

        // Size and spawn counts use scale + 0.2, so the factory's 0.5 floor becomes 0.7 here.
        this.scale  = scale + 0.2f;
        this.thermo = thermo;

        this.m_107250_(3.0f, 3.0f);
        this.f_107219_ = false;   // no collision physics
        this.f_107217_ = 0.0;  // Z motion
        this.f_107216_ = 0.0;  // Y motion
        this.f_107215_ = 0.0;  // X motion
    }

    /** Never cull this particle, so the cloud is always rendered. */
    @Override
    public boolean shouldCull() {
        return false;
    }

    // ------------------------------------------------------------------
    // Smooth minimum
    // ------------------------------------------------------------------

    private static float smin(float a, float b, float k) {
        // Smooth minimum with blend width k. Where a and b differ by at least k the result is the
        // smaller one: a=0.5, b=1, k=0.5 gives 0.5. Near equality it dips below both: a=b=1 gives
        // 0.875.
        float h = Mth.m_14036_(0.5f + 0.5f * (b - a) / k, 0.0f, 1.0f);
        return Mth.m_14179_(h, b, a) + k * h * (h - 1.0f);
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    @Override
    public void m_5989_() {
        // Motion is zeroed every tick, so the cloud never drifts from its spawn point.
        this.f_107217_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107215_ = 0.0;

        // Trigger full-screen flash effect during the first ticks after spawn
        if (this.f_107224_ < FLASH_TRIGGER_TICKS) {
            // Runs on each of ticks 0 to 9, so triggerNuke is called up to ten times per cloud.
            NukeClientFx.triggerNuke(new Vec3(this.f_107212_, this.f_107213_, this.f_107214_), thermo);
        }

        // Play explosion sound once
        if (!playedBoom) {
            playedBoom = true;
            this.f_107208_.m_7785_(this.f_107212_, this.f_107213_, this.f_107214_,
                    SoundEvents.f_11913_, SoundSource.AMBIENT, 12.0f, 0.4f, false);
        }

        // Spawns from tick FIREBALL_TICKS until FADE_TICKS ticks before the end; with a lifetime of 467
        // that is ticks 10 to 456.
        if (this.f_107224_ >= FIREBALL_TICKS && this.f_107224_ < this.f_107225_ - FADE_TICKS) {
            // t rises from 0 to just under 1 across the window. log(1+t)*2 reaches about 1.39, so
            // the spread grows from 4*scale to about 20.6*scale, fastest early on.
            float t          = (float)(this.f_107224_ - FIREBALL_TICKS) / (this.f_107225_ - FIREBALL_TICKS);
            float mapped     = (float) Math.log(1.0f + t) * 2.0f;
            float spawnSpread = (12.0f * mapped + 4.0f) * scale;

            // Sub-particles are only spawned when the local player is close enough.
            boolean spawnSubParticles = spawnSubParticles();

            // Cloud smoke puffs
            int smokeCount = spawnSubParticles ? (int) ((1 + this.f_107223_.m_188503_(2)) * scale) : 0;
            for (int i = 0; i < smokeCount; i++) {
                Vec3 at = new Vec3(
                        (this.f_107223_.m_188501_() - 0.5f),
                        (this.f_107223_.m_188501_() - 0.5f),
                        (this.f_107223_.m_188501_() - 0.5f)
                ).m_82490_(scale * 1.4f).m_82520_(this.f_107212_, this.f_107213_, this.f_107214_);
                Vec3 vel = new Vec3(
                        this.f_107223_.m_188501_() - 0.5f,
                        this.f_107223_.m_188501_() - 0.5f,
                        this.f_107223_.m_188501_() - 0.5f
                ).m_82490_(2.34f);
                this.f_107208_.m_7106_(ModParticles.CLOUD_SMOKE.get(),
                        at.f_82479_, at.f_82480_, at.f_82481_,
                        vel.f_82479_, vel.f_82480_, vel.f_82481_);
            }

            // Fireball particles, scale^2 per tick, capped by MAX_FIREBALLS_PER_TICK.
            int fireballs = spawnSubParticles ? Math.min((int)(scale * scale), MAX_FIREBALLS_PER_TICK) : 0;
            for (int i = 0; i < fireballs; i++) {
                Vec3 at = new Vec3(
                        (this.f_107223_.m_188501_() - 0.5f) * spawnSpread,
                        (-0.6f + this.f_107223_.m_188501_() * 0.5f) * spawnSpread * 0.1f,
                        (this.f_107223_.m_188501_() - 0.5f) * spawnSpread
                ).m_82520_(this.f_107212_, this.f_107213_, this.f_107214_);
                this.f_107208_.m_7106_(ModParticles.FIREBALL.get(),
                        at.f_82479_, at.f_82480_, at.f_82481_,
                        0.0, 0.0, 0.0);
            }
        }

        super.m_5989_();
    }

    /**
     * Decide whether the spawner should emit cloud smoke and fireball sub-particles
     * this tick. True when there is no local player and whenever the local
     * player is within 96 blocks of the blast centre (compared squared).
     */
    private static final double PARTICLE_SPAWN_RANGE_SQ = 96.0 * 96.0;

    private boolean spawnSubParticles() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // With no local player, spawning is not limited by distance.
        if (local == null) return true;
        return local.m_20275_(this.f_107212_, this.f_107213_, this.f_107214_) < PARTICLE_SPAWN_RANGE_SQ;
    }

    // ------------------------------------------------------------------
    // Render
    // ------------------------------------------------------------------

    @Override
    public void m_5744_(VertexConsumer vc, Camera camera, float partialTick) {
        Vec3 cam  = camera.m_90583_();
        float x   = (float)(Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_) - cam.m_7096_());
        float y   = (float)(Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_) - cam.m_7098_());
        float z   = (float)(Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_) - cam.m_7094_());

        POSE.m_85836_();
        POSE.m_252880_(x, y - 0.5f, z);
        // Uses the widened scale, so the smallest cloud draws at 0.7.
        POSE.m_85841_(-scale, -scale, scale);

        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        // The fireball part shows only before FIREBALL_TICKS, the same tick at which sub-particle
        // spawning begins.
        model.hideFireball(this.f_107224_ >= FIREBALL_TICKS);

        // Clamped at 0, so before FIREBALL_TICKS t is 0, anim is 0 and the glow is full. partialTick
        // smooths growth between ticks.
        float t        = Math.max(0.0f, this.f_107224_ - FIREBALL_TICKS + partialTick) / (this.f_107225_ - FIREBALL_TICKS);
        float mapped   = (float) Math.log(1.0f + t) * 2.0f;
        // Caps growth softly near 1: mapped 0.5 stays 0.5, and mapped 1.39 near the end gives
        // about 0.99.
        float anim     = smin(mapped, 1.0f, 0.5f);
        // The glow reaches zero once mapped hits 1, i.e. at t = e^0.5 - 1, about 0.65 of the way
        // through.
        float glowAnim = (mapped < 1.0f) ? (1.0f - mapped) : 0.0f;

        int   left  = this.f_107225_ - this.f_107224_;
        // The last FADE_TICKS ticks fade linearly: 5 ticks left gives alpha 0.5.
        float alpha = (left <= FADE_TICKS) ? (left / (float) FADE_TICKS) : 1.0f;

        model.animateParticle(this.f_107224_, anim, partialTick);

        // Cloud body
        VertexConsumer cloudVC = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        model.m_7695_(POSE, cloudVC, m_6355_(partialTick),
                OverlayTexture.f_118083_, 1, 1, 1, alpha);

        // Emissive fill
        VertexConsumer emitVC = buffers.m_6299_(RenderType.m_234338_(TEXTURE));
        model.m_7695_(POSE, emitVC, 240,
                OverlayTexture.f_118083_, 1, 1, 1, alpha);

        // Animated glow shell, tinted warmer for thermo
        VertexConsumer glowVC = buffers.m_6299_(RenderType.m_234338_(GLOW_TEXTURE));
        float gr = 1.0f;
        float gg = thermo ? 0.85f : 1.0f;
        float gb = thermo ? 0.7f  : 0.9f;
        model.m_7695_(POSE, glowVC, 240,
                OverlayTexture.f_118083_, gr, gg, gb, glowAnim * alpha);

        buffers.m_109911_();
        POSE.m_85849_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107433_;
    }

    // ------------------------------------------------------------------
    // Provider
    // ------------------------------------------------------------------

    public static class Factory implements ParticleProvider<SimpleParticleType> {

        /**
         * Reconstructs a particle from its addParticle args.
         * <ul>
         *   <li>{@code vx}: visual-size multiplier; zero is treated as 1.0 and the
         *       result is at least 0.5.</li>
         *   <li>{@code vy}: thermo flag (≥ 1.0 means thermobaric).</li>
         * </ul>
         */
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel world,
                                double x, double y, double z,
                                double vx, double vy, double vz) {
            // A negative vx is not treated as unset; the max below raises it to 0.5.
            if (vx == 0.0) vx = 1.0;
            float scale = (float) Math.max(0.5, vx);
            boolean thermo = vy >= 1.0;
            return new MushroomCloudParticle(world, x, y, z, scale, thermo);
        }
    }
}
