package net.priletro.nuclearcannons.explosion;

import net.minecraft.util.Mth;

/**
 * Client-side blast visual parameters for each kind of detonation.
 */
public enum BlastVisual {
    /**
     * Fission and fusion share the view range, wave range and wave timing. Only the fireball,
     * cloud, shake and hbmSize values differ.
     */
    FISSION(1000, 336.75, 149, 24.0F, 81.0F, 28.0F, 360, 2.5F, 150),
    FUSION(1000, 336.75, 149, 38.0F, 132.0F, 45.0F, 460, 3.4F, 230),
    DIRTY(96, 68.0, 23, 6.0F, 12.0F, 8.0F, 145, 0.9F, 0);

    public final int viewRange;

    /** Blocks travelled by the wavefront. */
    public final double waveRange;

    /** Ticks for the wavefront to reach waveRange. */
    public final int waveTicks;
    public final float fireRadius;
    public final float riseHeight;
    public final float capRadius;
    public final int cloudTicks;
    public final float shakeDegrees;
    public final int hbmSize;

    BlastVisual(int viewRange, double waveRange, int waveTicks, float fireRadius, float riseHeight,
                float capRadius, int cloudTicks, float shakeDegrees, int hbmSize) {
        this.viewRange = viewRange; this.waveRange = waveRange;
        this.waveTicks = waveTicks;
        this.fireRadius = fireRadius; this.riseHeight = riseHeight;
        this.capRadius = capRadius; this.cloudTicks = cloudTicks;
        this.shakeDegrees = shakeDegrees; this.hbmSize = hbmSize;
    }

    // Nuclear wavefronts grow at a constant 2.25 blocks per tick; the dirty wave
    // eases out over waveTicks.
    public double waveRadius(double ticks) {
        // At 149 ticks, 149 * 2.25 + 1.5 = 336.75, which equals waveRange, so waveTicks is when
        // the clamp takes over.
        if (this != DIRTY) return Mth.m_14008_(ticks * 2.25 + 1.5, 0.0, waveRange);
        double p = Mth.m_14008_(ticks / waveTicks, 0.0, 1.0);
        // The curve starts with slope 1.48 and reaches exactly waveRange at p = 1. At p = 0.5 it
        // gives 68 * 0.5 * 1.24 = 42.16.
        return waveRange * p * (1.48 - 0.48 * p);
    }
}
