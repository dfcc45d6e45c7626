/*
 * Keeps a list of at most six blasts received from the server and drives them from client ticks
 * and render events. receive filters packets by dimension, applies knockback, evicts an entry when
 * full and adds a Blast; clientTick ages each Blast, detects when its wave reaches the listener to
 * play the sound, and drops finished ones. Each Blast is either a dirty plume or an HbmNukeEffect,
 * chosen by its BlastVisual, and the render, overlay and shake methods read the same list.
 * checkLevel clears the list and flash cooldown when the client level changes, and the readers
 * skip work while the level differs from activeLevel.
 */
package net.priletro.nuclearcannons.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.priletro.nuclearcannons.client.particle.BlastPlume;
import net.priletro.nuclearcannons.client.particle.BlastWaveRenderer;
import net.priletro.nuclearcannons.client.particle.hbm.HbmNukeEffect;
import net.priletro.nuclearcannons.explosion.BlastVisual;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;
import net.priletro.nuclearcannons.init.ModSounds;

/**
 * Client-side orchestration: receives blast packets, plays the sounds when the shock arrives,
 * advances the effects, renders both styles' world effects, and does camera and HUD shake.
 */
public final class NukeClientFx {
	/** At most this many concurrent blasts; a new one replaces the first whose wave has passed, else the oldest. */
	private static final int MAX_ACTIVE = 6;
	/**
	 * Shake duration in ticks for nukes after the wave arrives; receive also uses it as the grace
	 * period past waveTicks before a blast may be replaced.
	 */
	private static final int HBM_SHAKE_TICKS = 30;
	/**
	 * The full-screen flash fades to zero by this age, and clientTick keeps the sky flash going
	 * while any nuke is younger.
	 */
	private static final int HBM_FLASH_TICKS = 100;
	private static final List<Blast> ACTIVE = new ArrayList<>();
	private static ClientLevel activeLevel;
	/**
	 * Ticks before another nuke may take the full-screen flash; set to 20 in receive and counted
	 * down in clientTick.
	 */
	private static int flashCooldown;

	private NukeClientFx() {}

	public static void receive(BlastVisualPacket packet) {
		Minecraft mc = Minecraft.m_91087_();
		// Packets for another dimension, or arriving with no level or player, are dropped whole,
		// knockback included.
		if (mc.f_91073_ == null || mc.f_91074_ == null || !packet.dimension().equals(mc.f_91073_.m_46472_()))
			return;
		if (packet.knockback().m_82556_() > 0.0) mc.f_91074_.m_20256_(mc.f_91074_.m_20184_().m_82549_(packet.knockback()));
		// checkLevel runs before the capacity check so a world change empties the list first
		// instead of evicting a stale blast.
		checkLevel(mc.f_91073_);
		if (ACTIVE.size() >= MAX_ACTIVE) {
			// If some blast is older than waveTicks + 30 the first such one is replaced; otherwise
			// replace stays 0 and index 0, the oldest since add always appends, is removed.
			int replace = 0;
			for (int i = 0; i < ACTIVE.size(); i++) {
				Blast old = ACTIVE.get(i);
				if (old.age > old.packet.visual().waveTicks + HBM_SHAKE_TICKS) { replace = i; break; }
			}
			ACTIVE.remove(replace);
		}
		Blast blast = new Blast(mc.f_91073_, packet);
		// Only nuke-style blasts flash, one per cooldown; a second nuke inside the 20 ticks still
		// renders but without the full-screen flash.
		if (blast.nuke != null && flashCooldown <= 0) {
			flashCooldown = 20;
			blast.fullScreenFlash = true;
		}
		ACTIVE.add(blast);
	}

	public static void clientTick() {
		Minecraft mc = Minecraft.m_91087_();
		checkLevel(mc.f_91073_);
		// checkLevel runs before this early return so a level change clears blasts even on ticks
		// that skip the update.
		if (mc.m_91104_() || mc.f_91073_ == null || mc.f_91074_ == null) return;
		if (flashCooldown > 0) flashCooldown--;
		Vec3 ear = mc.f_91074_.m_146892_();
		Vec3 viewer = mc.m_91288_() != null ? mc.m_91288_().m_146892_() : ear;
		ParticleStatus option = mc.f_91066_.m_231929_().m_231551_();
		boolean busy = ACTIVE.size() > 2;
		boolean lightSky = false;
		Iterator<Blast> it = ACTIVE.iterator();
		while (it.hasNext()) {
			Blast blast = it.next();
			blast.tick(mc, ear, viewer, option, busy);
			lightSky |= blast.nuke != null && blast.age < HBM_FLASH_TICKS;
			// Removing through the iterator lets the list shrink mid-loop without a
			// ConcurrentModificationException.
			if (blast.isDone()) it.remove();
		}
		// Keep the sky flashing while a nuke's flash is still active.
		if (lightSky && flashStrength(mc) > 0.0f) mc.f_91073_.m_6580_(5);
	}

	public static void renderEffects(RenderLevelStageEvent event) {
		if (ACTIVE.isEmpty() || Minecraft.m_91087_().f_91073_ != activeLevel) return;
		// Clamping keeps age + partial between the current tick and the next.
		float partial = Mth.m_14036_(event.getPartialTick(), 0.0f, 1.0f);
		// Dirty blasts, where nuke is null, draw their wave here and are flushed once after the
		// loop; nuke blasts draw in AFTER_WEATHER with the current flash strength.
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
			for (Blast blast : ACTIVE) {
				if (blast.nuke != null) continue;
				BlastVisualPacket p = blast.packet;
				BlastWaveRenderer.render(event, p.origin(), p.groundY(), p.visual(), blast.age + partial);
			}
			BlastWaveRenderer.flush();
		} else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
			float flash = flashStrength(Minecraft.m_91087_());
			for (Blast blast : ACTIVE) {
				if (blast.nuke != null) blast.nuke.render(event, partial, flash);
			}
		}
	}

	/** Additive full-screen white flash for blasts marked with a full-screen flash. */
	public static void renderFlashOverlay(GuiGraphics graphics, float partialTick, int width, int height) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ != activeLevel || mc.f_91074_ == null) return;
		float scale = flashStrength(mc);
		if (scale <= 0.0f) return;
		float brightness = 0.0f;
		for (Blast blast : ACTIVE) {
			if (!blast.fullScreenFlash) continue;
			float time = blast.age + partialTick;
			// Brightness stays 1 for the first 8 ticks, then falls linearly: at time 50 it is 1 -
			// 50/100 = 0.5, reaching 0 at 100; later negative values lose to the max.
			brightness = Math.max(brightness, time < 8.0f ? 1.0f : 1.0f - time / HBM_FLASH_TICKS);
		}
		brightness *= scale;
		if (brightness <= 0.01f) return;
		graphics.m_280262_();
		RenderSystem.disableDepthTest();
		RenderSystem.enableBlend();
		// Source alpha with destination ONE adds white scaled by brightness, brightening the frame
		// instead of covering it.
		RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
		RenderSystem.setShader(GameRenderer::m_172811_);
		// The finally block restores blend and depth state even if drawing throws, so later GUI
		// drawing is not left with additive blending.
		try {
			BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
			buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
			// Four white vertices span the screen from (0,0) to (width,height), each with alpha
			// set to brightness.
			buffer.m_5483_(0, height, 0).m_85950_(1.0f, 1.0f, 1.0f, brightness).m_5752_();
			buffer.m_5483_(width, height, 0).m_85950_(1.0f, 1.0f, 1.0f, brightness).m_5752_();
			buffer.m_5483_(width, 0, 0).m_85950_(1.0f, 1.0f, 1.0f, brightness).m_5752_();
			buffer.m_5483_(0, 0, 0).m_85950_(1.0f, 1.0f, 1.0f, brightness).m_5752_();
			BufferUploader.m_231202_(buffer.m_231175_());
		} finally {
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
			RenderSystem.enableDepthTest();
		}
	}

	private static float flashStrength(Minecraft mc) {
		// Returns zero while option m_231935_ is set, otherwise option m_231924_, the same value
		// both shake methods use as their scale.
		return mc.f_91066_.m_231935_().m_231551_() ? 0.0f : mc.f_91066_.m_231924_().m_231551_().floatValue();
	}

	/**
	 * Translational shake of the whole HUD while a nuke's shock wave passes; the rotational
	 * shake is applied to the camera angles.
	 */
	public static void applyHudShake(RenderGuiEvent.Pre event) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ != activeLevel || mc.f_91074_ == null || mc.m_91104_()) return;
		float scale = mc.f_91066_.m_231924_().m_231551_().floatValue();
		if (scale <= 0.0f) return;
		double dx = 0.0;
		double dy = 0.0;
		for (Blast blast : ACTIVE) {
			if (blast.nuke == null || !blast.arrived) continue;
			// t counts ticks since the wave reached the listener; outside [0, 30) this blast adds
			// no HUD shake, and dirty blasts never add any.
			double t = blast.age + event.getPartialTick() - blast.arrivalTick;
			if (t < 0.0 || t >= HBM_SHAKE_TICKS) continue;
			// mult decays linearly from twice the shake strength at arrival to zero at 30 ticks;
			// at t = 15 with strength 1 it is 1.
			double mult = 2.0 * (1.0 - t / HBM_SHAKE_TICKS)
				* blast.shakeStrength(mc.f_91074_.m_146892_());
			// Each sine is clipped to ±0.7, so one blast at mult 2 moves up to 21 across and 4.2
			// up or down; the caps below hold several blasts to 21 and 5.
			dx += Mth.m_14008_(Math.sin(t), -0.7, 0.7) * 15.0 * mult;
			dy += Mth.m_14008_(Math.sin(t * 0.5 + 2.0), -0.7, 0.7) * 3.0 * mult;
		}
		event.getGuiGraphics().m_280168_().m_85837_(
			Mth.m_14008_(dx, -21.0, 21.0) * scale, Mth.m_14008_(dy, -5.0, 5.0) * scale, 0.0);
	}

	public static void applyCameraShake(ViewportEvent.ComputeCameraAngles event) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ != activeLevel || mc.m_91104_() || ACTIVE.isEmpty() || mc.f_91074_ == null) return;
		float scale = mc.f_91066_.m_231924_().m_231551_().floatValue();
		if (scale <= 0.0f) return;
		double partial = Mth.m_14008_(event.getPartialTick(), 0.0, 1.0);
		Vec3 ear = mc.f_91074_.m_20299_((float) partial);
		float yaw = 0;
		float pitch = 0;
		float roll = 0;
		for (Blast blast : ACTIVE) {
			if (!blast.arrived) continue;
			double t = blast.age + partial - blast.arrivalTick;
			// Dirty blasts shake the camera for 20 ticks and nukes for HBM_SHAKE_TICKS; both
			// styles contribute here.
			double duration = blast.nuke == null ? 20.0 : HBM_SHAKE_TICKS;
			if (t < 0.0 || t >= duration) continue;
			// The envelope ramps up within the first 1/1.8 ≈ 0.56 tick, then decays quadratically:
			// at t = 15 of 30 it is 1 × 0.5² = 0.25.
			float envelope = (float) (Math.min(t * 1.8, 1.0) * Math.pow(1.0 - t / duration, 2.0));
			float intensity = blast.packet.visual().shakeDegrees * blast.shakeStrength(ear) * envelope;
			// The seed's low byte gives a phase of 0 to 6.375, so overlapping blasts do not sway
			// in lockstep.
			float phase = (blast.packet.seed() & 0xFF) * 0.025f;
			// Distinct frequencies keep the three axes out of step; pitch and roll use 0.68 and
			// 0.31 of the intensity.
			yaw += Mth.m_14031_((float) t * 1.33f + phase) * intensity;
			pitch += Mth.m_14031_((float) t * 1.85f + phase + 0.6f) * intensity * 0.68f;
			roll += Mth.m_14031_((float) t * 0.94f + phase) * intensity * 0.31f;
		}
		// Cap the summed rotation so overlapping blasts stay bounded.
		event.setYaw(event.getYaw() + scale * Mth.m_14036_(yaw, -4.0f, 4.0f));
		event.setPitch(event.getPitch() + scale * Mth.m_14036_(pitch, -3.0f, 3.0f));
		event.setRoll(event.getRoll() + scale * Mth.m_14036_(roll, -1.5f, 1.5f));
	}

	private static float strength(double distance, BlastVisual visual) {
		// Squared falloff from 1 at the origin to 0 at waveRange and beyond; half the range gives
		// 0.5² = 0.25.
		double remaining = 1.0 - Mth.m_14008_(distance / visual.waveRange, 0.0, 1.0);
		return (float) (remaining * remaining);
	}

	private static void checkLevel(ClientLevel level) {
		// A level change discards all blasts and resets the cooldown so nothing carries into the
		// new world.
		if (activeLevel == level) return;
		ACTIVE.clear();
		activeLevel = level;
		flashCooldown = 0;
	}

	private static final class Blast {
		private final BlastVisualPacket packet;
		/**
		 * Exactly one of nuke and plume is non-null, decided by whether the visual is DIRTY;
		 * callers test nuke != null to pick the style.
		 */
		private final HbmNukeEffect nuke;
		private final BlastPlume plume;
		private int age;
		private boolean fullScreenFlash;
		private boolean arrived;
		private int arrivalTick;
		/**
		 * Strength when the wave reached the listener; shakeStrength takes the smaller of this and
		 * the live strength, so moving toward the origin afterwards cannot raise the shake.
		 */
		private float arrivalStrength;

		Blast(ClientLevel level, BlastVisualPacket packet) {
			this.packet = packet;
			boolean dirty = packet.visual() == BlastVisual.DIRTY;
			this.plume = dirty ? new BlastPlume(packet) : null;
			this.nuke = dirty ? null : new HbmNukeEffect(level, packet);
		}

		boolean isDone() {
			return nuke != null ? nuke.isDone() : age > packet.visual().cloudTicks;
		}

		float shakeStrength(Vec3 ear) {
			return Math.min(arrivalStrength, strength(ear.m_82554_(packet.origin()), packet.visual()));
		}

		void tick(Minecraft mc, Vec3 ear, Vec3 viewer, ParticleStatus option, boolean busy) {
			age++;
			BlastVisual visual = packet.visual();
			// Arrival is checked only while age ≤ waveTicks; a listener still outside the wave
			// radius then never hears this blast or feels its shake.
			if (!arrived && age <= visual.waveTicks) {
				double distance = ear.m_82554_(packet.origin());
				if (distance <= visual.waveRadius(age)) {
					arrived = true;
					arrivalTick = age;
					arrivalStrength = strength(distance, visual);
					playBlast(mc, distance);
				}
			}
			if (nuke != null) nuke.tick(age, viewer, option, busy);
			else plume.tick(mc.f_91073_, age, viewer, option, busy);
		}

		private void playBlast(Minecraft mc, double distance) {
			BlastVisual visual = packet.visual();
			boolean dirty = nuke == null;
			// Volume falls off with distance up to the wave range; the dirty blast is quieter,
			// uses a vanilla explosion sound and drops in pitch with distance.
			float near = 1.0f - Mth.m_14036_((float) (distance / visual.waveRange), 0.0f, 1.0f);
			// Halfway to waveRange near is 0.5, so volume is 0.5 × (0.43 + 0.285) = 0.3575, or
			// about 0.30 after the 0.84 dirty factor.
			float volume = near * (0.43f + 0.57f * near) * (dirty ? 0.84f : 1.0f);
			if (volume <= 0.002f) return;
			// Dirty pitch drops from 1.05 at the origin to 0.92 at the range edge; nuke sounds
			// keep pitch 1.
			float pitch = dirty ? (1.05f - (1.0f - near) * 0.13f) : 1.0f;
			SoundEvent sound = dirty ? SoundEvents.f_11913_
				: ModSounds.NUCLEAR_EXPLOSION.get();
			Vec3 p = packet.origin();
			// Attenuation NONE keeps the sound engine from reducing the volume again by distance,
			// since distance falloff is already in the computed volume.
			mc.m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(),
				dirty ? SoundSource.BLOCKS : SoundSource.AMBIENT, volume, pitch, SoundInstance.m_235150_(),
				false, 0, SoundInstance.Attenuation.NONE, p.f_82479_, p.f_82480_, p.f_82481_, false));
		}
	}
}
