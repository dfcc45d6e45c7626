/*
 * Fixed parameter set for one blast type; NukeProfiles derives crater, scorched and fallout radii
 * and fallout length from maxRayDistance, zone4RadiusMultiplier and thermonuclear.
 */
package net.priletro.nuclearcannons.explosion;

public record NukeProfile(
        String id,
        String damageTypeId,
        int totalRays,
        double maxRayDistance,
        double minPenetration,
        double maxPenetration,
        float zone3RadiusMultiplier,
        float zone4RadiusMultiplier,
        int verticalScan,
        float vanillaBlastPower,
        boolean thermonuclear
) {
}
