/*
 * Drives the particle effects of one explosion on the client, built from a BlastVisualPacket whose
 * seed fixes the sequence of random draws. tick runs once per tick with the explosion's age and
 * scales every particle count by one detail factor taken from viewer distance, particle setting
 * and a busy flag. Early ticks give fireball fire and nearby sparks, and ground dust follows the
 * shock ring. After that, DIRTY blasts add rising dust, while other kinds pass each tick to a
 * MushroomPlume and add ash; close releases that plume.
 */
package net.priletro.nuclearcannons.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.explosion.BlastVisual;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;

/** Client-owned plume state for one explosion. */
public final class BlastPlume {
	private static final double TURN = Math.PI * 2.0;

	private final BlastVisual visual;
	private final Vec3 origin;
	private final double groundY;
	private final RandomSource random;
	private final MushroomPlume mushroom;

	public BlastPlume(BlastVisualPacket packet) {
		this.visual = packet.visual();
		this.origin = packet.origin();
		this.groundY = packet.groundY();
		this.random = RandomSource.m_216335_(packet.seed());
		// The mushroom stays null for DIRTY blasts, so tick reaches it only on the non-DIRTY
		// branch and close checks for null first.
		this.mushroom = visual == BlastVisual.DIRTY ? null : new MushroomPlume(packet);
	}

	public void close() {
		if (mushroom != null) mushroom.close();
	}

	public void tick(ClientLevel level, int age, Vec3 viewer, ParticleStatus setting, boolean busy) {
		double distance = origin.m_82554_(viewer);
		// Detail factors multiply together. For example, beyond 320 blocks on DECREASED while busy:
		// 0.49 * 0.7 * 0.63 ≈ 0.216.
		double distanceScale = distance > 320.0 ? 0.49 : distance > 160.0 ? 0.72 : 1.0;
		double settingScale = setting == ParticleStatus.MINIMAL ? 0.40 : setting == ParticleStatus.DECREASED ? 0.7 : 1.0;
		double detail = distanceScale * settingScale * (busy ? 0.63 : 1.0);
		// The fireball lasts through tick 7 for DIRTY blasts and through tick 14 for the rest.
		boolean fireBallActive = age <= (visual == BlastVisual.DIRTY ? 7 : 14);
		if (fireBallActive) {
			// Age 1 uses a bigger base burst; with detail 0.216 that gives (int)(24*0.216)=5 fire
			// particles, then (int)(12*0.216)=2 on later ticks, and Math.max keeps at least one.
			int burst = Math.max(1, (int) ((age == 1 ? 24 : 12) * detail));
			for (int i = 0; i < burst; i++) fire(age);
			// Sparks come only in the first 6 ticks, within 110 blocks, on any setting but
			// MINIMAL, a third of the fire burst and at least one.
			if (age <= 6 && distance < 110.0 && setting != ParticleStatus.MINIMAL) {
				for (int i = 0; i < Math.max(1, burst / 3); i++) spark();
			}
		}
		if (age <= visual.waveTicks) waveDust(level, age, viewer, detail);
		if (visual == BlastVisual.DIRTY) {
			if (age <= 44) {
				for (int i = 0; i < Math.max(1, (int)(6.0 * detail)); i++) dirtyDust(age);
			}
		} else {
			mushroom.tick(age, detail);
			// Ash falls from tick 81 until 26 ticks before cloudTicks, only within 190 blocks and
			// only on even ages.
			if (age > 80 && age < visual.cloudTicks - 26 && distance < 190.0 && (age & 1) == 0) {
				for (int i = 0; i < Math.max(1, (int)(4.0 * detail)); i++) mushroom.ash();
			}
		}
	}

	private void fire(int age) {
		double theta = random.m_188500_() * TURN;
		// With y between -1 and 1 and horizontal = sqrt(1 - y*y), the direction below has unit
		// length.
		double y = 2.0 * random.m_188500_() - 1.0;
		double horizontal = Math.sqrt(1.0 - y * y);
		Vec3 direction = new Vec3(Math.cos(theta) * horizontal, y, Math.sin(theta) * horizontal);
		float radius = visual.fireRadius;
		// Expansion rises toward 1: age 5 gives 1 - e^-1 ≈ 0.63 and age 14 about 0.94, so the fire
		// spreads fast, then levels off.
		double expansion = 1.0 - Math.exp(-age / 5.0);
		double launch = radius * expansion * (0.26 + random.m_188500_() * 0.74);
		// The fire center climbs from 0.18 to at most 0.60 of fireRadius above the origin as
		// expansion grows.
		double verticalOffset = radius * (0.18 + 0.42 * expansion);
		Vec3 center = origin.m_82520_(0.0, verticalOffset, 0.0).m_82549_(direction.m_82490_(launch));
		Vec3 motion = direction.m_82490_(radius * (0.015 + random.m_188500_() * 0.06))
				.m_82520_(0.0, radius * 0.02, 0.0);
		float tint = random.m_188501_();
		CloudSpriteParticle.spawn(CloudSpriteParticle.Kind.FIRE, center, motion,
				radius * (0.10F + random.m_188501_() * 0.15F),
				(visual == BlastVisual.DIRTY ? 13 : 23) + random.m_188503_(17),
				0.79F, 1.0F, 0.57F + tint * 0.40F, 0.20F + tint * 0.62F, null);
	}

	private void spark() {
		double theta = random.m_188500_() * TURN;
		double speed = visual.fireRadius * (0.018 + 0.043 * random.m_188500_());
		double vx = Math.cos(theta), vz = Math.sin(theta);
		// Sparks start within 0.38 fireRadius of the origin horizontally and fly outward along the
		// same bearing theta.
		double radius = visual.fireRadius * random.m_188500_() * 0.38;
		Minecraft.m_91087_().f_91061_.m_107370_(ParticleTypes.f_123744_,
				origin.f_82479_ + vx * radius,
				origin.f_82480_ + visual.fireRadius * random.m_188500_() * 0.52,
				origin.f_82481_ + vz * radius, vx * speed, speed * (0.28 + random.m_188500_()), vz * speed);
	}

	private void dirtyDust(int age) {
		double theta = random.m_188500_() * TURN;
		// The spread widens with age: at age 44 the factor is 0.15 + 44/64 ≈ 0.84 of capRadius,
		// times a random share.
		double radius = visual.capRadius * (0.15 + age / 64.0) * random.m_188500_();
		Vec3 position = origin.m_82520_(radius * Math.cos(theta), 0.7 + age * (0.10 + 0.19 * random.m_188500_()), radius * Math.sin(theta));
		Vec3 velocity = new Vec3(0.17 * Math.cos(theta), 0.07, 0.17 * Math.sin(theta));
		float gray = 0.34F + 0.22F * random.m_188501_();
		CloudSpriteParticle.spawn(CloudSpriteParticle.Kind.DUST, position, velocity,
				1.4F + 2.2F * random.m_188501_(), 42 + random.m_188503_(47), 0.65F,
				gray, gray * 0.86F, gray * 0.66F, null);
	}

	private void waveDust(ClientLevel level, int age, Vec3 viewer, double detail) {
		double wave = visual.waveRadius(age);
		double viewRing = Math.hypot(viewer.f_82479_ - origin.f_82479_, viewer.f_82481_ - origin.f_82481_);
		// Dust is skipped when the viewer's horizontal distance is more than 150 blocks from the
		// current wave radius.
		if (Math.abs(viewRing - wave) > 150.0) return;
		double bearing = Math.atan2(viewer.f_82481_ - origin.f_82481_, viewer.f_82479_ - origin.f_82479_);
		// Within 95 blocks the whole circle is sampled; farther out, samples stay within 112/wave
		// radians of the bearing to the viewer, so wave 224 gives 0.5 rad on each side.
		double arc = viewRing < 95.0 ? Math.PI : Math.min(Math.PI, 112.0 / Math.max(1.0, wave));
		boolean whiteWave = visual != BlastVisual.DIRTY;
		int n = Math.max(2, (int)((whiteWave ? 30 : 13) * detail));
		BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
		for (int i = 0; i < n; i++) {
			double angle = bearing + (random.m_188500_() * 2.0 - 1.0) * arc;
			double cos = Math.cos(angle), sin = Math.sin(angle);
			double x = origin.f_82479_ + cos * wave;
			double z = origin.f_82481_ + sin * wave;
			probe.m_122178_(Mth.m_14107_(x), Mth.m_14107_(groundY), Mth.m_14107_(z));
			if (!level.m_46805_(probe)) continue;
			int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe.m_123341_(), probe.m_123343_());
			double vertical = surface - origin.f_82480_;
			// Columns at or under m_141937_, or whose height gap to the origin reaches the wave
			// radius, are skipped because the slice below would have no real radius.
			if (surface <= level.m_141937_() || Math.abs(vertical) >= wave) continue;
			// The wave is taken as a sphere, so the ring at height gap v has radius sqrt(wave² -
			// v²); wave 50 and v 30 give 40, then jittered to 95–100%.
			double particleRing = Math.sqrt(wave * wave - vertical * vertical) * (0.95 + 0.05 * random.m_188500_());
			x = origin.f_82479_ + cos * particleRing;
			z = origin.f_82481_ + sin * particleRing;
			probe.m_122178_(Mth.m_14107_(x), surface, Mth.m_14107_(z));
			if (!level.m_46805_(probe)) continue;
			int verifiedSurface =
					level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe.m_123341_(), probe.m_123343_());
			// The surface is read again at the moved point and dropped if it is more than 10
			// blocks off, keeping the particle near the height the ring was cut at.
			if (verifiedSurface <= level.m_141937_() || Math.abs(verifiedSurface - surface) > 10) continue;
			// White waves alternate smoke on even samples and dust on odd ones; DIRTY waves give
			// only dust.
			boolean smoke = whiteWave && (i & 1) == 0;
			float shade = (smoke ? 0.18F : 0.39F) + 0.25F * random.m_188501_();
			float size = (whiteWave ? smoke ? 3.3F : 3.9F : 1.4F) * (0.72F + random.m_188501_());
			double upward = smoke ? 0.22 + random.m_188500_() * 0.08 : 0.08 + random.m_188500_() * 0.11;
			CloudSpriteParticle.spawn(smoke ? CloudSpriteParticle.Kind.SMOKE : CloudSpriteParticle.Kind.DUST,
					new Vec3(x, verifiedSurface + 0.45, z), new Vec3(cos * 0.50, upward, sin * 0.50), size,
					(smoke ? 25 : 30) + random.m_188503_(28), smoke ? 0.52F : 0.59F,
					shade, shade * 0.88F, shade * 0.74F, null);
		}
	}
}
