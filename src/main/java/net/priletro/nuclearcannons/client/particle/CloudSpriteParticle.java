/*
 * Renders the client-side sprites of a blast cloud, with one class covering four kinds that differ
 * in sprite handling, spin, fade curves and lighting. Particles come either from the provider
 * factory, which applies fixed defaults, or from spawn/spawnCloud, which ask the particle engine
 * for one and then overwrite its settings through configure. A particle given a Flow ignores its
 * velocity and is placed each tick at the position the Flow returns for its tick count. A particle
 * bound to a MushroomPlume takes its colour and glow from the plume's cooling time, scales its
 * opacity by the plume's fade and removes itself once the plume is closed.
 */
package net.priletro.nuclearcannons.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.init.ModParticles;

public final class CloudSpriteParticle extends TextureSheetParticle {
    public enum Kind {
        SMOKE,
        FIRE,
        DUST,
        ASH;
    }

    @FunctionalInterface
    public interface Flow {
        Vec3 position(int age);
    }

    /**
     * Bounds of the four colour bands on the clamped cooling time: band i blends from
     * HOT_COLORS[i] toward HOT_COLORS[i + 1], and the last band blends toward the particle's own
     * colour. This array must stay one entry longer than HOT_COLORS.
     */
    private static final float[] COOLING_STEPS = {0f, 0.025f, 0.14f, 0.27f, 0.40f};
    /**
     * RGB stops, hottest first, indexed by band in updateAppearance.
     */
    private static final float[][] HOT_COLORS = {
        {1.00f, 0.99f, 0.91f},
        {1.00f, 0.89f, 0.48f},
        {1.00f, 0.48f, 0.095f},
        {0.63f, 0.23f, 0.075f}
    };

    private final Kind kind;
    private final SpriteSet sprites;
    private final float spin;
    private Flow flow;
    /**
     * Set only by spawnCloud; null for every other particle, which sends updateAppearance and the
     * light lookup down their plain branches.
     */
    private MushroomPlume thermalCloud;
    /**
     * Added to the plume's cooling time so sprites of one plume change colour at slightly
     * different moments.
     */
    private float coolBias;
    /**
     * Glow level: 1 while hot, falling to 0 as the cloud cools; used only by the light lookup.
     */
    private float emission;
    private float size;
    private float opacity;
    private float red;
    private float green;
    private float blue;

    private CloudSpriteParticle(
        ClientLevel level,
        double x,
        double y,
        double z,
        SpriteSet sprites,
        Kind kind
    ) {
        super(level, x, y, z);
        this.kind = kind;
        this.sprites = sprites;

        // Fire starts from sprites.m_5819_(0, 1) and is handed the set again on every appearance
        // update; the other kinds are handed the set only here.
        if (kind == Kind.FIRE) {
            this.m_108337_(sprites.m_5819_(0, 1));
        } else {
            this.m_108335_(sprites);
        }

        // Per-tick rotation step, random in ±0.08 for ash and ±0.0275 otherwise.
        this.spin = (this.f_107223_.m_188501_() - 0.5f) * (kind == Kind.ASH ? 0.16f : 0.055f);
        // Current and previous angle start equal, so the first frame has no jump from zero.
        this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2f);
        this.f_107219_ = kind == Kind.ASH;
    }

    public static void spawn(
        Kind kind,
        Vec3 pos,
        Vec3 velocity,
        float size,
        int life,
        float opacity,
        float red,
        float green,
        float blue,
        Flow flow
    ) {
        // Callers of spawn do not get the particle back; null results are simply dropped.
        create(kind, pos, velocity, size, life, opacity, red, green, blue, flow);
    }

    static void spawnCloud(
        MushroomPlume owner,
        Vec3 pos,
        float size,
        int life,
        float opacity,
        float shade,
        float coolBias,
        Flow flow
    ) {
        // Tints the grey shade slightly warm: shade 0.5 gives (0.52, 0.5, 0.48).
        CloudSpriteParticle particle = create(Kind.SMOKE, pos, Vec3.f_82478_, size, life, opacity, shade * 1.04f, shade, shade * 0.96f, flow);
        if (particle != null) {
            particle.thermalCloud = owner;
            particle.coolBias = coolBias;
            // configure already ran inside create before the plume was attached, so appearance is
            // recomputed to use the thermal branch from the first frame.
            particle.updateAppearance();
        }
    }

    private static CloudSpriteParticle create(
        Kind kind,
        Vec3 pos,
        Vec3 velocity,
        float size,
        int life,
        float opacity,
        float red,
        float green,
        float blue,
        Flow flow
    ) {
        SimpleParticleType particleType = switch (kind) {
            case SMOKE -> ModParticles.CLOUD_SMOKE.get();
            case FIRE -> ModParticles.FIREBALL.get();
            case DUST -> ModParticles.GROUND_DUST.get();
            case ASH -> ModParticles.FALLOUT_ASH.get();
        };

        // The engine builds the particle through this class's provider, whose defaults configure
        // then overwrites. A null or foreign result fails the instanceof test and yields null.
        Particle particle = Minecraft.m_91087_().f_91061_.m_107370_(
            particleType,
            pos.f_82479_,
            pos.f_82480_,
            pos.f_82481_,
            velocity.f_82479_,
            velocity.f_82480_,
            velocity.f_82481_
        );
        if (particle instanceof CloudSpriteParticle cloud) {
            cloud.configure(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, size, life, opacity, red, green,
                blue, flow);
            return cloud;
        }
        return null;
    }

    private void configure(
        double vx,
        double vy,
        double vz,
        float size,
        int life,
        float opacity,
        float r,
        float g,
        float b,
        Flow flow
    ) {
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_107663_ = size;
        this.size = size;
        // Ash gets a fixed 0.12 box; other kinds use twice the size, so size 2 gives 4.
        float collisionSize = kind == Kind.ASH ? 0.12f : size * 2f;
        this.m_107250_(collisionSize, collisionSize);
        this.f_107225_ = life;
        this.opacity = opacity;
        this.red = r;
        this.green = g;
        this.blue = b;
        this.flow = flow;
        this.f_172258_ = switch (kind) {
            case FIRE -> 0.91f;
            case ASH -> 0.988f;
            default -> 0.95f;
        };
        this.f_107226_ = kind == Kind.ASH ? 0.006f : 0f;
        this.updateAppearance();
    }

    @Override
    public void m_5989_() {
        // A closed plume ends its particles at once, whatever life they have left.
        if (thermalCloud != null && thermalCloud.isClosed()) {
            m_107274_();
            return;
        }

        // Without a Flow the base tick moves and ages the particle; with one, aging and placement
        // happen here and the velocity is never applied.
        if (flow == null) {
            super.m_5989_();
        } else {
            this.f_107209_ = this.f_107212_;
            this.f_107210_ = this.f_107213_;
            this.f_107211_ = this.f_107214_;
            // The counter is raised before the Flow is asked, so the first call in a tick gets 1;
            // position(0) was used for spawning.
            if (++this.f_107224_ >= this.f_107225_) {
                this.m_107274_();
                return;
            }
            Vec3 target = flow.position(this.f_107224_);
            this.m_107264_(target.f_82479_, target.f_82480_, target.f_82481_);
        }

        // Rotation and appearance advance only while m_107276_ holds.
        if (this.m_107276_()) {
            this.f_107204_ = this.f_107231_;
            this.f_107231_ += this.spin;
            updateAppearance();
        }
    }

    private void updateAppearance() {
        // Fraction of life used, clamped to 0..1.
        float progress = Mth.m_14036_((float) this.f_107224_ / this.f_107225_, 0f, 1f);
        if (kind == Kind.FIRE) {
            // Heat falls quadratically and lerps from a dark red base up to the configured colour:
            // at progress 0.5, heat is 0.25 and a red of 1 becomes 0.49 + 0.25 × 0.51 ≈ 0.62.
            // Opacity follows the same curve and size grows to 2.15× by the end.
            float heat = (1f - progress) * (1f - progress);
            this.m_107253_(
                Mth.m_14179_(heat, 0.49f, red),
                Mth.m_14179_(heat, 0.09f, green),
                Mth.m_14179_(heat, 0.034f, blue)
            );
            this.m_107271_(opacity * (1f - progress) * (1f - progress));
            this.f_107663_ = size * (1f + progress * 1.15f);
            this.m_108339_(sprites);
        } else if (thermalCloud != null) {
            // Band search, e.g. time 0.2: it passes 0.025 and 0.14 but not 0.27, so band is 2 and
            // blend is (0.2 − 0.14) / 0.13 ≈ 0.46 toward HOT_COLORS[3].
            float time = Mth.m_14036_(thermalCloud.coolingTime() + coolBias, 0f, 1f);
            int band = 0;
            while (band < 3 && time > COOLING_STEPS[band + 1]) {
                band++;
            }
            float blend = Mth.m_14036_(
                (time - COOLING_STEPS[band]) / (COOLING_STEPS[band + 1] - COOLING_STEPS[band]),
                0f,
                1f
            );
            float[] from = HOT_COLORS[band];
            float[] to = band < 3 ? HOT_COLORS[band + 1] : null;
            // Brightens the hot stops by 0.88 + 0.7 × green, capped at 1, so any green of about
            // 0.17 or more leaves them unscaled.
            float shade = Math.min(1f, 0.88f + green * 0.70f);
            this.m_107253_(
                Mth.m_14179_(blend, from[0] * shade, to == null ? red : to[0] * shade),
                Mth.m_14179_(blend, from[1] * shade, to == null ? green : to[1] * shade),
                Mth.m_14179_(blend, from[2] * shade, to == null ? blue : to[2] * shade)
            );
            // Stays 1 up to time 0.12, then drops linearly to 0 at 0.40; time 0.26 gives 0.5.
            this.emission = 1f - Mth.m_14036_((time - 0.12f) / 0.28f, 0f, 1f);

            // Fades in over 8 ticks and stays full until the last quarter of life, then fades out
            // squared, all scaled by the plume's fade.
            float in = Mth.m_14036_((this.f_107224_ + 1) / 8f, 0f, 1f);
            float out = Mth.m_14036_((1f - progress) * 4f, 0f, 1f);
            this.m_107271_(opacity * in * out * out * thermalCloud.fade());
            // Starts at 0.58× size, gains up to 0.65 over the first 42 ticks and 0.22 over the
            // whole life, peaking at 1.45×.
            this.f_107663_ = size * (0.58f + 0.65f * Mth.m_14036_(this.f_107224_ / 42f, 0f, 1f) + progress * 0.22f);
        } else {
            // Dust fades in over 5 ticks, ash and plain smoke over 12. All fade out across the
            // second half of the life.
            float fadeInTicks = kind == Kind.DUST ? 5f : 12f;
            float in = Mth.m_14036_((this.f_107224_ + 1) / fadeInTicks, 0f, 1f);
            float out = Mth.m_14036_((1f - progress) * 2f, 0f, 1f);
            // Darkens red, green and blue by up to 20, 16 and 12 percent by the end of life.
            this.m_107253_(
                red * (1f - progress * 0.20f),
                green * (1f - progress * 0.16f),
                blue * (1f - progress * 0.12f)
            );
            this.m_107271_(opacity * in * out * out);
            // Ash shrinks to 0.65× and the other kinds grow to 1.55× over the life.
            this.f_107663_ = size * (1f + (kind == Kind.ASH ? -0.35f : 0.55f) * progress);
        }
    }

    @Override
    protected int m_6355_(float partialTicks) {
        // Emission of 0.98 or more counts as fully lit, so a cloud just past the hot stage does
        // not dim abruptly.
        if (kind == Kind.FIRE || emission >= 0.98f) {
            // Full block and sky light.
            return 15728880;
        }
        int light = super.m_6355_(partialTicks);
        if (thermalCloud != null) {
            // Lerps from the sampled light, floored at 7 block and 11 sky, up to 15: with emission
            // 0.5 and sampled block light 3, the block value is round(lerp(0.5, 7, 15)) = 11.
            int block = Math.round(Mth.m_14179_(emission, Math.max(7, LightTexture.m_109883_(light)), 15f));
            int sky = Math.round(Mth.m_14179_(emission, Math.max(11, LightTexture.m_109894_(light)), 15f));
            return LightTexture.m_109885_(block, sky);
        }
        // Other particles keep at least 5 block and 8 sky light, so smoke in dark places stays
        // visible.
        return LightTexture.m_109885_(
            Math.max(5, LightTexture.m_109883_(light)),
            Math.max(8, LightTexture.m_109894_(light))
        );
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites, Kind kind) {
        // Defaults for particles created directly from their particle type; create overwrites them
        // with configure.
        return (type, level, x, y, z, vx, vy, vz) -> {
            CloudSpriteParticle particle = new CloudSpriteParticle(level, x, y, z, sprites, kind);
            if (kind == Kind.ASH) {
                // Ash created with almost no vertical motion gets a random sideways drift and a
                // downward speed of 0.07 to 0.14.
                if (Math.abs(vy) < 0.01) {
                    vx = (particle.f_107223_.m_188500_() - 0.5) * 0.08;
                    vy = -0.07 - particle.f_107223_.m_188500_() * 0.07;
                    vz = (particle.f_107223_.m_188500_() - 0.5) * 0.08;
                }
                float shade = 0.52f + particle.f_107223_.m_188501_() * 0.22f;
                particle.configure(
                    vx, vy, vz,
                    0.12f + particle.f_107223_.m_188501_() * 0.11f,
                    95 + particle.f_107223_.m_188503_(65),
                    0.85f,
                    shade,
                    shade * 0.98f,
                    shade * 0.94f,
                    null
                );
            } else {
                // Non-ash kinds get fixed defaults: size 2, life 44, opacity 0.7, warm colour.
                particle.configure(vx, vy, vz, 2.0f, 44, 0.70f, 1.0f, 0.86f, 0.62f, null);
            }
            return particle;
        };
    }
}
