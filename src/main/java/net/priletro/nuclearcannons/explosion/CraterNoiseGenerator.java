package net.priletro.nuclearcannons.explosion;

/**
 * Smooth 3D value noise over ray directions, so neighbouring crater rays reach similar distances
 * and the rim comes out ragged rather than a perfect sphere. The noise is fixed (no seed), so the
 * same direction always gets the same reach.
 */
public final class CraterNoiseGenerator {

    private CraterNoiseGenerator() {}

    /**
     * The direction is scaled by max * scale before sampling: with max 150 and scale 0.08 the unit
     * sphere becomes one of radius 12, giving a few dozen lobes around the rim. The reach is then
     * max * (1 + strength * n) with n in -1..1, so strength 0.35 keeps it within 65%..135% of max.
     * Never below 1.
     */
    public static int getNoiseModifiedMaxDistance(int max, double dirX, double dirY, double dirZ,
                                                  double scale, double strength) {
        double f = max * scale;
        // Two octaves; the second, at double frequency and half weight, roughens the lobes.
        double n = (noise(dirX * f, dirY * f, dirZ * f) + 0.5 * noise(dirX * f * 2 + 31.7, dirY * f * 2, dirZ * f * 2)) / 1.5;
        return Math.max(1, (int) Math.round(max * (1.0 + strength * n)));
    }

    /** Value noise in -1..1: lattice values blended with a smoothstep along each axis. */
    private static double noise(double x, double y, double z) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        double fx = smooth(x - x0), fy = smooth(y - y0), fz = smooth(z - z0);
        double result = 0;
        for (int c = 0; c < 8; c++) {
            int dx = c & 1, dy = (c >> 1) & 1, dz = (c >> 2) & 1;
            double w = (dx == 1 ? fx : 1 - fx) * (dy == 1 ? fy : 1 - fy) * (dz == 1 ? fz : 1 - fz);
            result += w * lattice(x0 + dx, y0 + dy, z0 + dz);
        }
        return result;
    }

    private static double smooth(double t) {
        return t * t * (3 - 2 * t);
    }

    /** A hash of the lattice point mapped to -1..1. */
    private static double lattice(int x, int y, int z) {
        long h = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
        h ^= h >>> 31;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return ((h >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
    }
}
