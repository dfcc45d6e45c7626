/*
 * Draws the shock front as flat translucent annuli. render queues quads into one shared static
 * buffer source under a custom render type, and nothing appears until flush draws them. From the
 * partial age, render derives the wave radius, a shell width and a fade, then asks ring for one
 * ground slice and, for non-DIRTY blasts, two fainter raised slices. ring cuts each slice through
 * a sphere and splits the shell into banded alpha ramps.
 */
package net.priletro.nuclearcannons.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.priletro.nuclearcannons.explosion.BlastVisual;

import org.joml.Matrix4f;

/** Client-only shock-front renderer: translucent flat rings cut as horizontal slices of the expanding wave. */
public final class BlastWaveRenderer {
	private static final int SEGMENTS = 96;
	/**
	 * The tables hold SEGMENTS + 1 entries, so index s + 1 is valid for the last segment and entry
	 * 96 closes the circle at 2π.
	 */
	private static final double[] COS = new double[SEGMENTS + 1];
	private static final double[] SIN = new double[SEGMENTS + 1];
	/**
	 * BANDS are fractions across the shell from inner to outer radius, and ALPHA is the opacity at
	 * each; both edges are 0 and the brightest point sits at 0.82.
	 */
	private static final float[] BANDS = {0.0F, 0.15F, 0.50F, 0.82F, 1.0F};
	private static final float[] ALPHA = {0.0F, 0.11F, 0.025F, 0.50F, 0.0F};
	private static final RenderType WAVE = WaveLayer.createLayer();
	private static final MultiBufferSource.BufferSource BUFFERS =
			MultiBufferSource.m_109898_(new BufferBuilder(1 << 14));

	static {
		for (int i = 0; i <= SEGMENTS; i++) {
			double angle = i * (Math.PI * 2.0 / SEGMENTS);
			COS[i] = Math.cos(angle);
			SIN[i] = Math.sin(angle);
		}
	}

	private BlastWaveRenderer() {
	}

	public static void render(RenderLevelStageEvent event, Vec3 origin, double groundY, BlastVisual visual,
			double partialAge) {
		// Drawing ends 16 ticks after waveTicks, the length of the fade-out below.
		if (partialAge <= 0.0 || partialAge > visual.waveTicks + 16) return;
		double center = visual.waveRadius(partialAge);
		if (center < 0.5) return;
		// The shell widens with radius: center 100 gives half = 0.7 + 7.1 = 7.8, so inner is 92.2.
		double half = 0.7 + center * 0.071;
		double inner = Math.max(0.0, center - half);
		// The fade rises at 0.6 per tick up to 1, drops to 0.5 when center reaches waveRange, and
		// falls linearly to 0 over the 16 ticks after waveTicks.
		float fade = (float)(Math.min(1.0, partialAge * 0.6) * (1.0 - 0.5 * center / visual.waveRange)
				* Mth.m_14008_(1.0 - (partialAge - visual.waveTicks) / 16.0, 0.0, 1.0));
		// Vertices are built relative to the camera, so local is the origin minus the camera
		// position.
		Vec3 local = origin.m_82546_(event.getCamera().m_90583_());
		Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();
		float red = visual == BlastVisual.DIRTY ? 0.69F : 0.86F;
		float green = visual == BlastVisual.DIRTY ? 0.58F : visual == BlastVisual.FUSION ? 0.72F : 0.83F;
		float blue = visual == BlastVisual.DIRTY ? 0.39F : visual == BlastVisual.FUSION ? 0.53F : 0.84F;
		// Ring heights are offsets from the origin, so the ground slice sits 0.30 above groundY.
		double groundSliceY = groundY - origin.f_82480_ + 0.30;
		ring(matrix, local, groundSliceY, inner, center, red, green, blue, fade);
		// Mushroom blasts add two fainter, elevated slices of the wave.
		if (visual != BlastVisual.DIRTY) {
			ring(matrix, local, center * 0.105, inner, center, red, green, blue, fade * 0.51F);
			ring(matrix, local, center * 0.212, inner, center, red, green, blue, fade * 0.29F);
		}
	}

	private static void ring(Matrix4f matrix, Vec3 center, double y, double inner, double outer,
			float red, float green, float blue, float totalAlpha) {
		// A slice at or beyond the outer radius misses the sphere, and near-zero alpha adds
		// nothing, so both are skipped.
		if (Math.abs(y) >= outer || totalAlpha < 0.006F) return;
		VertexConsumer out = BUFFERS.m_6299_(WAVE);
		float elevation = (float)(center.f_82480_ + y);
		for (int r = 0; r < BANDS.length - 1; r++) {
			double innerRadius = Mth.m_14139_(BANDS[r], inner, outer);
			double outerRadius = Mth.m_14139_(BANDS[r + 1], inner, outer);
			// At slice height y a sphere of radius r has radius sqrt(r² - y²), clamped to 0 when
			// the band lies wholly under y.
			double innerCap = Math.sqrt(Math.max(0.0, innerRadius * innerRadius - y * y));
			double outerCap = Math.sqrt(Math.max(0.0, outerRadius * outerRadius - y * y));
			// A band the slice passes below its inner edge collapses here and is skipped.
			if (outerCap <= innerCap) continue;
			float alphaA = ALPHA[r] * totalAlpha;
			float alphaB = ALPHA[r + 1] * totalAlpha;
			// Each quad runs inner s, inner s+1, outer s+1, outer s, so color blends from alphaA
			// inside to alphaB outside.
			for (int s = 0; s < SEGMENTS; s++) {
				out.m_252986_(matrix, (float)(center.f_82479_ + innerCap * COS[s]), elevation,
						(float)(center.f_82481_ + innerCap * SIN[s])).m_85950_(red, green, blue, alphaA).m_5752_();
				out.m_252986_(matrix, (float)(center.f_82479_ + innerCap * COS[s + 1]), elevation,
						(float)(center.f_82481_ + innerCap * SIN[s + 1])).m_85950_(red, green, blue, alphaA).m_5752_();
				out.m_252986_(matrix, (float)(center.f_82479_ + outerCap * COS[s + 1]), elevation,
						(float)(center.f_82481_ + outerCap * SIN[s + 1])).m_85950_(red, green, blue, alphaB).m_5752_();
				out.m_252986_(matrix, (float)(center.f_82479_ + outerCap * COS[s]), elevation,
						(float)(center.f_82481_ + outerCap * SIN[s])).m_85950_(red, green, blue, alphaB).m_5752_();
			}
		}
	}

	/**
	 * Draws every ring queued since the last flush.
	 */
	public static void flush() {
		BUFFERS.m_109912_(WAVE);
	}

	private abstract static class WaveLayer extends RenderStateShard {
		private WaveLayer() {
			// WaveLayer is never built; it only gives createLayer access to the protected static
			// RenderStateShard fields, and the setup and clear actions do nothing.
			super("blast_wave_states", () -> {}, () -> {});
		}

		static RenderType createLayer() {
			return RenderType.m_173215_("nuclear_cannons_blast_wave", DefaultVertexFormat.f_85815_,
					VertexFormat.Mode.QUADS, 1 << 14, false, true,
					RenderType.CompositeState.m_110628_()
							.m_173292_(RenderStateShard.f_173091_)
							.m_110685_(RenderStateShard.f_110139_)
							.m_110661_(RenderStateShard.f_110110_)
							.m_110675_(RenderStateShard.f_110126_)
							.m_110687_(RenderStateShard.f_110115_)
							.m_110691_(false));
		}
	}
}
