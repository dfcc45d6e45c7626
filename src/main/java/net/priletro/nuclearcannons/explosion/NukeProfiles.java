/*
 * Defines the fission and fusion profiles, and derives each profile's crater, scorched and fallout
 * radii and its fallout duration.
 */
package net.priletro.nuclearcannons.explosion;

public final class NukeProfiles {

    public static final NukeProfile FISSION = new NukeProfile("fission", "atomic_explosion", 165888, 150, 2520, 3570, 0.9f, 1.9f, 170, 35, false);

    public static final NukeProfile FUSION = new NukeProfile("fusion", "fusion_explosion", 209715, 230, 4148, 5198, 0.9f, 1.6f, 250, 35, true);

    public static final double FALLOUT_RADIUS_CAP = 400;

    public static final double FALLOUT_MARGIN = 24;

    public static final int FALLOUT_TICKS_FISSION = 9000;
    public static final int FALLOUT_TICKS_FUSION = 18000;

    private NukeProfiles() {
    }

    public static double craterRadius(NukeProfile profile) {
        return profile.maxRayDistance();
    }

    public static double scorchedRadius(NukeProfile profile) {
        return profile.maxRayDistance() * profile.zone4RadiusMultiplier();
    }

    public static double falloutRadius(NukeProfile profile) {
        // Fission: 150 × 1.9 is about 285, plus 24 gives about 309. Fusion: 230 × 1.6 is about
        // 368, plus 24 gives about 392. Both stay under the 400 cap.
        return Math.min(scorchedRadius(profile) + FALLOUT_MARGIN, FALLOUT_RADIUS_CAP);
    }

    public static int falloutDurationTicks(NukeProfile profile) {
        return profile.thermonuclear() ? FALLOUT_TICKS_FUSION : FALLOUT_TICKS_FISSION;
    }
}
