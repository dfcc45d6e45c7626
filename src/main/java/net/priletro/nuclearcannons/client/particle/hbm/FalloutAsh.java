/*
 * Spawns ash particles for a blast effect in two groups on every second tick of a fixed window:
 * large flakes falling from just under the cloud cap, shown only when the viewer is near the cap,
 * and small flakes dropped over ground columns near the viewer inside the ash radius. The wind
 * direction and every random choice come from one generator seeded from the packet seed, so the
 * same seed gives the same wind each time. The cloud passed to tick supplies the current cap
 * height, width and scale.
 */
package net.priletro.nuclearcannons.client.particle.hbm;

import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.client.particle.CloudSpriteParticle;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;

// Ashfall that drops from around the cloud cap and drifts down over the blast area.
final class FalloutAsh {
    /**
     * Ash starts only after this age; with cloudTicks 400, ash appears on even ages 82 to 372.
     */
    private static final int START_TICK = 80;
    // 190 squared
    private static final double CLOUD_VIEW_DISTANCE_SQR = 190D * 190D;

    /**
     * The random source is seeded once and shared by scatter and emit, so call order shapes the
     * result.
     */
    private final BlastVisualPacket packet;
    private final RandomSource random;
    private final double windX;
    private final double windZ;

    /**
     * The wind angle is drawn once here, so every flake of one effect drifts the same way.
     */
    FalloutAsh(BlastVisualPacket packet) {
        this.packet = packet;
        this.random = RandomSource.m_216335_(packet.seed() ^ 0x36CA5B19L);
        double wind = random.m_188500_() * 6.2831854820251465D;
        this.windX = Math.cos(wind);
        this.windZ = Math.sin(wind);
    }

    void tick(ClientLevel level, NukeTorex cloud, int age, Vec3 viewer, ParticleStatus setting, boolean busy) {
        // Three gates: too early, within 26 ticks of the cloud ending, or an odd age.
        if (age <= START_TICK
                || age >= packet.visual().cloudTicks - 26
                || (age & 1) != 0) {
            return;
        }

        Vec3 origin = packet.origin();
        Vec3 top = origin.m_82520_(0D, cloud.coreHeight * cloud.getScale(), 0D);
        // Example: DECREASED with busy gives 0.65 times 0.5, which is 0.325, and 6 times that
        // truncates to 1 flake.
        double density = (setting == ParticleStatus.MINIMAL ? 0.35D : setting == ParticleStatus.DECREASED ? 0.65D : 1D)
                * (busy ? 0.5D : 1D);
        double ashRadius = packet.visual().capRadius * 2.2D;

        // The cap group is skipped when the viewer is 190 or more from the cap top in
        // straight-line distance.
        if (viewer.m_82557_(top) < CLOUD_VIEW_DISTANCE_SQR) {
            // Flakes start in a disc 1.2 times the cloud thickness wide, then drop 0.35 to 0.95
            // thickness below the cap.
            double thickness = (cloud.torusWidth + cloud.rollerSize) * cloud.getScale();
            // Each group spawns at least one flake, even at the lowest density.
            int capBurst = Math.max(1, (int) (6 * density));
            for (int i = 0; i < capBurst; i++) {
                Vec3 source = scatter(top, thickness * 1.2D);
                emit(source.m_82520_(0D, -thickness * (0.35D + 0.6D * random.m_188500_()), 0D), false);
            }
        }

        // Viewer-side flakes land within 22 of the viewer, so a viewer this far out horizontally
        // can never get one inside the ash radius.
        if (Math.hypot(viewer.f_82479_ - origin.f_82479_, viewer.f_82481_ - origin.f_82481_) >= ashRadius + 22D) {
            return;
        }

        int burst = Math.max(1, (int) (6 * density));
        for (int i = 0; i < burst; i++) {
            Vec3 candidate = scatter(viewer, 22D);
            if (Math.hypot(candidate.f_82479_ - origin.f_82479_, candidate.f_82481_ - origin.f_82481_) >= ashRadius) {
                continue;
            }
            // Flooring gives the block column; shifting by 4 turns it into chunk coordinates for
            // the loaded check.
            int x = Mth.m_14107_(candidate.f_82479_);
            int z = Mth.m_14107_(candidate.f_82481_);
            if (!level.m_7726_().m_5563_(x >> 4, z >> 4)) {
                continue;
            }
            int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
            // Skips columns at the bottom of the world and columns topping out more than 6 above
            // the viewer.
            if (surface <= level.m_141937_() || surface > viewer.f_82480_ + 6D) {
                continue;
            }
            // Spawn height is 2 to 9 above whichever is higher, the viewer or the ground.
            double y = Math.max(viewer.f_82480_, surface) + 2D + 7D * random.m_188500_();
            emit(new Vec3(candidate.f_82479_, y, candidate.f_82481_), true);
        }
    }

    /**
     * The square root spreads points evenly over the disc's area; height is left unchanged.
     */
    private Vec3 scatter(Vec3 center, double radius) {
        double angle = random.m_188500_() * 6.2831854820251465D;
        double distance = radius * Math.sqrt(random.m_188500_());
        return center.m_82520_(Math.cos(angle) * distance, 0D, Math.sin(angle) * distance);
    }

    private void emit(Vec3 pos, boolean nearViewer) {
        // Sideways speed 0.07 to 0.14 along the wind and a fall of 0.14 to 0.26 per tick.
        double windSpeed = 0.07D + 0.07D * random.m_188500_();
        Vec3 motion = new Vec3(
                windX * windSpeed,
                -0.14D - 0.12D * random.m_188500_(),
                windZ * windSpeed);
        // Blue and green are scaled down from gray, giving a slightly warm tint.
        float gray = 0.48F + 0.22F * random.m_188501_();
        // nearViewer true gives sizes 0.10 to 0.22, false gives 0.42 to 0.84.
        float size = (nearViewer ? 0.10F : 0.42F) + (nearViewer ? 0.12F : 0.42F) * random.m_188501_();
        // The lifetime argument ranges from 85 to 164.
        CloudSpriteParticle.spawn(
                CloudSpriteParticle.Kind.ASH,
                pos,
                motion,
                size,
                85 + random.m_188503_(80),
                0.78F,
                gray, gray * 0.94F, gray * 0.87F,
                null);
    }
}
