/*
 * Drives the mushroom-cloud visuals for one blast on the client. The constructor fixes a seeded
 * random source, a wind direction and the stem base height from a BlastVisualPacket. Each
 * tick(age, detail) call then emits bursts of soot, cap, stem, skirt and condensation-ring
 * particles on a fixed age schedule, with counts scaled by detail. Cap, stem, skirt and ring
 * sprites carry Flow closures that recompute position from the shared rise, spread and drift
 * curves, so the cloud moves as one shape. Cap, stem and skirt sprites also read coolingTime and
 * fade back from this object and vanish after close(); ash() is a separate entry point for
 * fallout.
 */
package net.priletro.nuclearcannons.client.particle;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.explosion.BlastVisual;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;

final class MushroomPlume {
    private static final double TURN = Math.PI * 2;
    // Spreads successive sprites evenly around the column instead of laying them in one rank.
    private static final double GOLDEN_ANGLE = Math.PI * (3 - Math.sqrt(5));

    private final BlastVisual visual;
    private final Vec3 origin;
    private final double baseY;
    private final double windAngle;
    private final double windX;
    private final double windZ;
    private final RandomSource random;
    private int age;
    private int sequence;
    private boolean closed;

    MushroomPlume(BlastVisualPacket packet) {
        this.visual = packet.visual();
        this.origin = packet.origin();
        // The stem base sits half the rise height below the origin, clamped between 0.35 above
        // ground and 0.35 above the origin. For example, origin y 80, ground 60 and rise 30 give
        // 65; with rise 60 the ground limit wins at 60.35.
        this.baseY = Math.min(
            origin.f_82480_ + 0.35,
            Math.max(packet.groundY() + 0.35, origin.f_82480_ - visual.riseHeight * 0.5)
        );
        // Seeding from the packet makes the plume's layout and wind reproducible for that seed.
        this.random = RandomSource.m_216335_(packet.seed() ^ 0x36ca_5b19L);
        this.windAngle = random.m_188500_() * TURN;
        this.windX = Math.cos(windAngle);
        this.windZ = Math.sin(windAngle);
    }

    void tick(int age, double detail) {
        // Stored first because the emitters use it as their start time and cloud subtracts it from
        // the lifetime.
        this.age = age;
        // Soot comes only on the first 7 ticks, with a heavier burst on tick 1.
        if (age <= 7) {
            int smoke = count(age == 1 ? 25 : 14, detail);
            for (int i = 0; i < smoke; i++) {
                soot();
            }
        }
        // Ticks up to 14 build the cloud densely, with skirt sprites starting on tick 3. Ticks 15
        // to 54 keep feeding the cap every tick and the stem and skirt on even ticks only.
        if (age <= 14) {
            int caps = count(age == 1 ? 24 : 12, detail);
            for (int i = 0; i < caps; i++) {
                cap();
            }
            int stems = count(9, detail);
            for (int i = 0; i < stems; i++) {
                stem();
            }
            if (age >= 3) {
                int rings = count(9, detail);
                for (int i = 0; i < rings; i++) {
                    skirt();
                }
            }
        } else if (age <= 54) {
            int caps = count(4, detail);
            for (int i = 0; i < caps; i++) {
                cap();
            }
            if ((age & 1) == 0) {
                int stems = count(3, detail);
                for (int i = 0; i < stems; i++) {
                    stem();
                }
                int rings = count(2, detail);
                for (int i = 0; i < rings; i++) {
                    skirt();
                }
            }
        }
        // Two condensation rings: a fuller one at 0.41 of the rise height on tick 9, and a fainter
        // one at 0.65 on tick 17.
        if (age == 9) {
            condensation(count(68, detail), 0.41, 1f);
        }
        if (age == 17) {
            condensation(count(46, detail), 0.65, 0.67f);
        }
    }

    void close() {
        // Bound particles see this on their next tick and remove themselves.
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Fraction of cloudTicks elapsed; it is not clamped here but in the particle, after coolBias
     * is added.
     */
    float coolingTime() {
        return (float) age / visual.cloudTicks;
    }

    float fade() {
        // Stays 1 until the last 23 percent of cloudTicks, then falls linearly to 0. With 400
        // cloud ticks the window is 92 ticks, so age 354 gives 0.5.
        return Mth.m_14036_((visual.cloudTicks - age) / (visual.cloudTicks * 0.23f), 0f, 1f);
    }

    private static int count(int base, double detail) {
        // Never below 1, so detail 0.01 with base 14 still emits one particle, while detail 0.3
        // gives round(4.2) = 4.
        return Math.max(1, (int) Math.round(base * detail));
    }

    private double rise(double time) {
        // Starts at 0.32 fireRadius and approaches fireRadius × 0.32 + riseHeight. At t = 40, ramp
        // ≈ 0.632, so the added height is about 0.53 riseHeight.
        double ramp = 1.0 - Math.exp(-time / 40.0);
        return visual.fireRadius * 0.32 + visual.riseHeight * ramp * (0.55 + 0.45 * ramp);
    }

    private double spread(double time) {
        // Grows from 0.36 capRadius toward the full capRadius with a 50-tick time constant.
        return visual.capRadius * (0.36 + 0.64 * (1.0 - Math.exp(-time / 50.0)));
    }

    private double drift(double time) {
        // No wind for the first 13 ticks, then 0.085 blocks per tick along the wind direction.
        return Math.max(0.0, time - 13.0) * 0.085;
    }

    private void cap() {
        // Captured so the closure can turn the sprite's own tick count dt into plume time.
        int start = age;
        double azimuth = sequence++ * GOLDEN_ANGLE;
        double phase = random.m_188500_() * TURN;
        // Square root of a uniform value pushes sprites toward the outer edge.
        double thickness = Math.sqrt(random.m_188500_());
        double wobble = 0.82 + 0.24 * random.m_188500_() + 0.11 * Math.cos(8 * azimuth + windAngle);
        // About a quarter of cap sprites form a denser inner core; the rest roll around a ring as
        // curl decreases, tracing loops in the radius-height plane.
        boolean core = random.m_188501_() < 0.25f;

        CloudSpriteParticle.Flow path = dt -> {
            double time = start + dt;
            double width = spread(time);
            double angle = azimuth + dt * (core ? 0.004 : 0.008);
            double curl = phase - (1.0 - Math.exp(-dt / 64.0)) * 2.8 - dt * 0.004;
            double radius = width * wobble * (core
                ? 0.46 * thickness
                : 0.60 + 0.42 * thickness * Math.cos(curl));
            double height = core
                ? width * (0.16 + 0.32 * thickness * Math.sin(curl))
                : width * (0.04 + 0.42 * thickness * Math.sin(curl));
            double wind = drift(time);
            return origin.m_82520_(
                wind * windX + Math.cos(angle) * radius,
                rise(time) + height,
                wind * windZ + Math.sin(angle) * radius
            );
        };
        cloud(
            path,
            visual.capRadius * (0.14f + random.m_188501_() * 0.13f),
            0.80f,
            0.12f + random.m_188501_() * 0.19f,
            (float) (Math.cos(phase) * 0.045 - 0.028)
        );
    }

    private void stem() {
        int start = age;
        double azimuth = sequence++ * GOLDEN_ANGLE;
        double level = random.m_188500_();
        double edge = Math.sqrt(random.m_188500_());
        double twist = random.m_188500_() * 2.0;
        CloudSpriteParticle.Flow path = dt -> {
            double time = start + dt;
            // Height fraction along the stem begins at 0.05 + 0.88 × level and creeps up by 20
            // percent of the remaining gap.
            double h = 0.05 + 0.88 * (level + 0.20 * (1.0 - level) * (1.0 - Math.exp(-dt / 85.0)));
            // The stem narrows with height: h = 0.05 gives a factor of about 0.48, while h = 0.93
            // gives about 0.20.
            double radius = spread(time) * edge * (0.20 + 0.31 * (1.0 - h) * (1.0 - h));
            double angle = azimuth + h * 3.5 + twist * (1.0 - Math.exp(-dt / 69.0));
            // Wind is scaled by h², so the base stays put while the top leans.
            double wind = drift(time) * h * h;
            return new Vec3(
                origin.f_82479_ + wind * windX + radius * Math.cos(angle),
                Mth.m_14139_(h, baseY, origin.f_82480_ + rise(time)),
                origin.f_82481_ + wind * windZ + radius * Math.sin(angle)
            );
        };
        cloud(
            path,
            visual.capRadius * (0.11f + random.m_188501_() * 0.085f),
            0.79f,
            0.11f + random.m_188501_() * 0.15f,
            0.012f + (float) edge * 0.035f
        );
    }

    private void skirt() {
        int start = age;
        double angle = sequence++ * GOLDEN_ANGLE;
        double edge = Math.sqrt(random.m_188500_());
        double height = random.m_188500_();
        // Six lobes turned by the wind angle make the skirt uneven around the base.
        double lobe = 0.85 + 0.22 * Math.sin(angle * 6.0 - windAngle);
        CloudSpriteParticle.Flow path = dt -> {
            double time = start + dt;
            // Growth uses plume time rather than the sprite's own age, so skirt sprites emitted
            // late start already spread out.
            double grow = 1.0 - Math.exp(-time / 26.0);
            double radius = visual.capRadius * lobe * edge * (0.28 + grow * (1.14 - 0.40 * height));
            double y = visual.capRadius * height * (0.055 + grow * (0.26 - 0.10 * edge));
            return new Vec3(
                origin.f_82479_ + Math.cos(angle) * radius,
                baseY + y,
                origin.f_82481_ + Math.sin(angle) * radius
            );
        };
        cloud(
            path,
            visual.capRadius * (0.13f + random.m_188501_() * 0.11f),
            0.70f,
            0.13f + random.m_188501_() * 0.21f,
            0.025f + (float) edge * 0.045f
        );
    }

    private void cloud(
        CloudSpriteParticle.Flow path,
        float size,
        float opacity,
        float shade,
        float bias
    ) {
        // Lifetime is measured from the plume's start, 86 to 100 percent of cloudTicks, so all
        // cloud sprites end near the plume's end. For example, 400 ticks × 0.9 − age 30 = 330; the
        // result is at least 1.
        int life = Math.max(1,
            (int) (visual.cloudTicks * (0.86f + random.m_188501_() * 0.14f)) - age);
        CloudSpriteParticle.spawnCloud(
            this,
            path.position(0),
            size,
            life,
            opacity,
            shade,
            bias,
            path
        );
    }

    private void soot() {
        // A uniform y with the matching horizontal scale gives a direction spread evenly over the
        // sphere.
        double y = random.m_188500_() * 2.0 - 1.0;
        double angle = random.m_188500_() * TURN;
        double horizontal = Math.sqrt(1.0 - y * y);
        Vec3 direction = new Vec3(Math.cos(angle) * horizontal, y, Math.sin(angle) * horizontal);
        double radius = visual.fireRadius * (0.43 + random.m_188500_() * 0.22);
        // Starts on a shell 0.43 to 0.65 fireRadius around a point raised 0.54 fireRadius, then
        // moves outward and upward with the base tick, since it has no Flow.
        Vec3 p = origin.m_82520_(0.0, visual.fireRadius * 0.54, 0.0).m_82549_(direction.m_82490_(radius));
        float shade = 0.19f + random.m_188501_() * 0.22f;
        CloudSpriteParticle.spawn(
            CloudSpriteParticle.Kind.SMOKE,
            p,
            direction.m_82490_(visual.fireRadius * (0.012 + random.m_188500_() * 0.022))
                .m_82520_(0.0, 0.07, 0.0),
            visual.fireRadius * (0.10f + random.m_188501_() * 0.11f),
            30 + random.m_188503_(34),
            0.47f,
            shade,
            shade * 0.91f,
            shade * 0.86f,
            null
        );
    }

    void ash() {
        double angle = random.m_188500_() * TURN;
        // Picks a point in a ring 0.25 to 1.37 capRadius around the drifted column, up to one
        // capRadius below the current rise height.
        double radius = visual.capRadius * (0.25 + 1.12 * random.m_188500_());
        Vec3 pos = origin.m_82520_(
            windX * drift(age) + Math.cos(angle) * radius,
            rise(age) - random.m_188500_() * visual.capRadius,
            windZ * drift(age) + Math.sin(angle) * radius
        );
        CloudSpriteParticle.spawn(
            CloudSpriteParticle.Kind.ASH,
            pos,
            new Vec3(windX * 0.2, -0.11, windZ * 0.2),
            0.24f + 0.30f * random.m_188501_(),
            65 + random.m_188503_(87),
            0.53f,
            0.46f,
            0.40f,
            0.36f,
            null
        );
    }

    private void condensation(int count, double altitude, float opacity) {
        int start = age;
        for (int i = 0; i < count; i++) {
            // Evenly spaced slots around the ring, each jittered by up to 0.52 of a slot and
            // turned by the wind angle.
            double angle = (i + 0.52 * random.m_188500_()) * TURN / count + windAngle;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            double band = 0.83 + random.m_188500_() * 0.29;
            double ripple = 0.025 * Math.sin(angle * 9.0 + windAngle)
                + (random.m_188500_() - 0.5) * 0.08;
            CloudSpriteParticle.Flow path = dt -> {
                double time = start + dt;
                // Expansion uses the sprite's own age, growing the radius from 0.47 to 1.49 × band
                // × capRadius with a 23-tick time constant.
                double expanding = 1.0 - Math.exp(-dt / 23.0);
                double radius = visual.capRadius * band * (0.47 + expanding * 1.02);
                return origin.m_82520_(
                    dx * radius,
                    rise(time) * altitude + visual.capRadius * ripple,
                    dz * radius
                );
            };
            // Spawned as dust with no owner, so ring sprites use the plain dust fade and are not
            // removed by close.
            CloudSpriteParticle.spawn(
                CloudSpriteParticle.Kind.DUST,
                path.position(0),
                Vec3.f_82478_,
                visual.capRadius * (0.065f + random.m_188501_() * 0.063f),
                29 + random.m_188503_(21),
                opacity * 0.62f,
                0.90f,
                0.92f,
                0.94f,
                path
            );
        }
    }
}
