/*
 * Carves a blast crater around a centre block, then changes the surrounding ground in zones, drops
 * fallout and hits entities, spreading the work over many server ticks. generate() seeds a shared
 * position set and starts processRaysBatchSpheric, which traces up to RAYS_PER_TICK rays per tick
 * in a Fibonacci-sphere pattern. Each ray spends penetration on block defense values, records the
 * positions it passes into the set and eight distance rings, and tracks the farthest horizontal
 * termination. When all rays finish, finalizeCrater queues the set in batches where border
 * positions either become craterFill or go to m_7471_ and interior positions go to m_7471_. Later
 * tick tasks clean a radius-5 sphere, derive the zone radii from the farthest termination and
 * sweep zones 3 to 6 outward in 4-block bands, each zone starting only after the previous one
 * completes. The last stage damages, ignites, pushes and irradiates exposed entities in batches of
 * 16 chunks.
 */
package net.priletro.nuclearcannons.explosion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.priletro.nuclearcannons.NuclearCannons;
import net.priletro.nuclearcannons.compat.SporeIntegration;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.radiation.RadiationManager;
import net.priletro.nuclearcannons.radiation.RadiationShielding;

/**
 * Crater generator that traces rays outward from the center and removes or fills the hit blocks.
 * Also handles the surrounding damage zones, fallout and entity damage.
 *
 * Work is split into small batches scheduled over several server ticks.
 */
public class NukeCraterGenerator {

    /**
     * Number of crater positions one queued task handles in processCraterBlocksBatched; for
     * example 1300 positions make ceil(1300 / 512) = 3 tasks covering indices 0-511, 512-1023 and
     * 1024-1299 on consecutive ticks.
     */
    private static final int BLOCK_BATCH_SIZE = 512;
    /**
     * Upper bound on rays traced per call of processRaysBatchSpheric; with 20000 total rays that
     * is 39 full calls and a last one of 32 rays, 40 calls in all.
     */
    private static final int RAYS_PER_TICK = 512;
    /**
     * Number of buckets distributeBlockToRings sorts positions into; buckets are picked by squared
     * distance, so inner buckets cover thinner shells than outer ones.
     */
    private static final int RING_COUNT = 8;

    private static final float ZONE_3_DAMAGE = 88_888_888.0f; // Vaporization (center)
    private static final float ZONE_4_DAMAGE = 8_888f;        // Extreme damage
    private static final float ZONE_5_DAMAGE = 500f;          // Severe damage (Fire)
    private static final float ZONE_6_DAMAGE = 100f;          // Moderate damage (Fire)
    private static final float FIRE_DURATION = 400f;          // 20 seconds

    private static final int ZONE_OVERLAP = 20; // Buffer to ensure full coverage including noise

    /**
     * Multiplier applied to column offsets from the centre before they reach getSimpleWaveNoise,
     * so the wave pattern changes slowly across tens of blocks.
     */
    private static final double ZONE_NOISE_SCALE = 0.15;
    /**
     * Turns the noise into a radius factor; because getSimpleWaveNoise stays within -0.5 to 0.5
     * the factor stays within 0.875 to 1.125, while the zone scan bounds allow the wider 0.75 to
     * 1.25.
     */
    private static final double ZONE_NOISE_STRENGTH = 0.25;

    /**
     * Read by every stage, including the tick tasks queued long after generate() has returned.
     */
    private final ServerLevel level;
    private final BlockPos centerPos;
    private final NukeProfile profile;

    /**
     * Replacement blocks supplied by the caller and handed down to the crater and zone stages;
     * deadDirtBlock only takes effect in applyZone4Effects.
     */
    private final Block craterFillBlock;
    private final Block wasteLogBlock;
    private final Block wastePlanksBlock;
    private final Block burnedGrassBlock;
    private final Block deadDirtBlock;

    /**
     * Only stores its arguments; no world access happens until generate() is called.
     */
    public NukeCraterGenerator(ServerLevel level, BlockPos centerPos, NukeProfile profile,
                               Block craterFillBlock, Block wasteLogBlock, Block wastePlanksBlock,
                               Block burnedGrassBlock, Block deadDirtBlock) {
        this.level = level;
        // The stored centre is the value m_7949_ returns, and it is the origin for rays, zones and
        // entity effects.
        this.centerPos = centerPos.m_7949_();
        this.profile = profile;
        this.craterFillBlock = craterFillBlock;
        this.wasteLogBlock = wasteLogBlock;
        this.wastePlanksBlock = wastePlanksBlock;
        this.burnedGrassBlock = burnedGrassBlock;
        this.deadDirtBlock = deadDirtBlock;

    }

    /**
     * Shared result of all rays: maxDistance is the largest horizontal distance from the centre to
     * a ray's last centre-line hit, and terminationPoints collects those hits, one entry per
     * distinct position.
     */
    private static class RayTerminationData {
        double maxDistance = 0;
        Set<BlockPos> terminationPoints = Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * Traces the crater, then chains finalisation, centre cleanup and the zone sweeps as tick
     * tasks. The first ray batch runs inside this call; almost every world change happens on later
     * ticks.
     */
    public void generate() {
        final BlockPos groundCenterPos = this.centerPos;
        // One RandomSource, taken from the level's f_46441_ field, is reused for every chance roll
        // in all later stages.
        final RandomSource random = level.f_46441_;

        // Every position a ray marks for the crater; processCraterBlocksBatched also reads it live
        // for its border test, so positions added here decide which neighbours count as inside.
        final Set<BlockPos> craterBlocksSet = Collections.synchronizedSet(new HashSet<>());
        // Eight buckets filled alongside craterBlocksSet; each marked position is put into exactly
        // one bucket.
        final List<Set<BlockPos>> rings = new ArrayList<>();
        final RayTerminationData terminationData = new RayTerminationData();

        for (int i = 0; i < RING_COUNT; i++) {
            rings.add(Collections.synchronizedSet(new HashSet<>()));
        }

        // Captured before ray tracing so finalizeCrater can log elapsed milliseconds; that figure
        // stops when the block batches are queued, before they run.
        long startTime = System.currentTimeMillis();

        NuclearCannons.LOGGER.info("\n========================================");
        NuclearCannons.LOGGER.info("[NUCLEAR_CANNONS_CRATER] START: " + profile.id() + " crater at " + centerPos);
        NuclearCannons.LOGGER.info("Total Rays: " + profile.totalRays());
        NuclearCannons.LOGGER.info("========================================");

        BlockPos below = groundCenterPos.m_7495_();
        BlockState belowState = level.m_8055_(below);

        // Rays begin one step out from the centre, so the block below it is seeded directly. It is
        // skipped if it is air (m_60795_) or matches Blocks.f_50752_.
        if (!belowState.m_60795_() && !belowState.m_60713_(Blocks.f_50752_)) {
            craterBlocksSet.add(below);
            // The seed sits one block below the centre, so its squared distance is 1 and it lands
            // in ring 0 unless the integer maxRayDistance is below 3.
            distributeBlockToRings(groundCenterPos, below, (int) profile.maxRayDistance(), rings);
        }

        // The callback runs once, after the last ray batch; when no server is found no ray is
        // traced and it runs at once with only the seed position collected.
        collectSphericRaysAsync(groundCenterPos, craterBlocksSet, rings, terminationData, () -> {
            finalizeCrater(groundCenterPos, rings, craterBlocksSet, craterFillBlock,
                    random, wasteLogBlock, wastePlanksBlock, burnedGrassBlock, startTime);

            // Without a server the centre cleanup, all zones and entity effects are skipped.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                // Cleanup center sphere with delay
                server.m_6937_(new TickTask(5, () -> {
                    cleanupCenterSphere(groundCenterPos);

                    // WAIT 5 TICKS between cleaning the center and Zone 3
                    server.m_6937_(new TickTask(5, () -> {
                        // Calculate Zones based on final crater distance
                        double zone3Radius = Math.max(terminationData.maxDistance * profile.zone3RadiusMultiplier(), 50.0);
                        double zone4Radius = Math.max(terminationData.maxDistance * profile.zone4RadiusMultiplier(), 80.0);

                        // Start Zones
                        processZone3(groundCenterPos, zone3Radius, zone4Radius,
                                wasteLogBlock, wastePlanksBlock, burnedGrassBlock,
                                deadDirtBlock, craterFillBlock, random);
                    }));
                }));
            }
        });
    }

    /**
     * Builds the {@link DamageSource} used for all nuclear blast damage,
     * from the {@code nuclear_cannons} damage type named by the profile.
     */
    private DamageSource nuclearDamageSource() {
        // The damage type is looked up again on every call, and processDamageChunkBatch calls this
        // once for each entity it hits.
        return new DamageSource(level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(
                        Registries.f_268580_,
                        new ResourceLocation("nuclear_cannons", profile.damageTypeId()))));
    }

    /**
     * Sum of three fixed waves weighted 0.5, 0.3 and 0.2, halved, so the result lies between -0.5
     * and 0.5. At the origin only the third wave is nonzero, giving 0.2 / 2 = 0.1.
     */
    private double getSimpleWaveNoise(double x, double z) {
        double wave1 = Math.sin(x * 0.1) * Math.cos(z * 0.1) * 0.5;
        double wave2 = Math.sin(x * 0.05 + z * 0.08) * 0.3;
        double wave3 = Math.cos(x * 0.15 - z * 0.12) * 0.2;
        return (wave1 + wave2 + wave3) / 2.0;
    }

    /**
     * Bends a zone radius per column: offsets from the centre are scaled by ZONE_NOISE_SCALE, fed
     * to getSimpleWaveNoise and turned into a factor. At the centre column the noise is 0.1, so a
     * base radius of 50 becomes 50 * 1.025 = 51.25. The same factor scales all four radii at one
     * column, so their order there matches the order of the base radii.
     */
    private double getZoneRadiusWithNoise(double baseRadius, double centerX, double centerZ, int x, int z) {
        double relX = (x - centerX) * ZONE_NOISE_SCALE;
        double relZ = (z - centerZ) * ZONE_NOISE_SCALE;

        double noise = getSimpleWaveNoise(relX, relZ);
        double noiseInfluence = 1.0 + (noise * ZONE_NOISE_STRENGTH);

        return baseRadius * noiseInfluence;
    }

    /**
     * The squared-distance tests in cleanupCenterSphere use the literal 25, which equals this
     * radius squared.
     */
    private static final int CENTER_SPHERE_RADIUS = 5;
    /**
     * Blocks whose defense value is at or above this are left by the centre cleanup.
     */
    private static final float CLEANUP_DEFENSE_THRESHOLD = 1500f;

    /**
     * Removes blocks whose defense is below 1500 within integer distance 5 of the centre (squared
     * distance 25 or less). Air (m_60795_) and Blocks.f_50752_ are left
     * alone.
     */
    private void cleanupCenterSphere(BlockPos center) {
        int centerX = center.m_123341_();
        int centerY = center.m_123342_();
        int centerZ = center.m_123343_();
        int removed = 0;

        // Distance is tested as the loops go deeper: a column is skipped once dx² or dx² + dz²
        // already exceeds 25, so the y loop only runs inside the disc. For example dx = 4, dz = 3
        // gives 25 and is kept, while dx = 4, dz = 4 gives 32 and is skipped.
        for (int x = centerX - CENTER_SPHERE_RADIUS; x <= centerX + CENTER_SPHERE_RADIUS; x++) {
            long dx = x - centerX;
            long dxSq = dx * dx;
            if (dxSq > 25) continue;

            for (int z = centerZ - CENTER_SPHERE_RADIUS; z <= centerZ + CENTER_SPHERE_RADIUS; z++) {
                long dz = z - centerZ;
                long distSq = dxSq + dz * dz;
                if (distSq > 25) continue;

                for (int y = centerY - CENTER_SPHERE_RADIUS; y <= centerY + CENTER_SPHERE_RADIUS; y++) {
                    long dy = y - centerY;
                    if (distSq + dy * dy <= 25) {
                        BlockPos checkPos = new BlockPos(x, y, z);
                        BlockState state = level.m_8055_(checkPos);

                        // Same exclusions as the seed in generate; defense is only looked up for
                        // the remaining states.
                        if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_)) {
                            float defense = BlockExplosionDefense.getBlockDefenseValue(level, checkPos, state);
                            if (defense < CLEANUP_DEFENSE_THRESHOLD) {
                                level.m_7471_(checkPos, false);
                                removed++;
                            }
                        }
                    }
                }
            }
        }
        NuclearCannons.LOGGER.info("[NUCLEAR_CANNONS_CRATER] Center sphere cleanup: " + removed + " blocks removed");
    }

    /**
     * Maps elevation to penetration between the profile's minimum and maximum: the factor is 1 -
     * 0.6 * (|angle| / 90)², so 0° gives the maximum, 45° gives 0.85 of the span above the minimum
     * and ±90° gives 0.4 of it. Angles beyond 90 are capped and the result is clamped to the
     * range.
     */
    private double calculatePenetrationFromAngle(double verticalAngleDegrees) {
        double absAngle = Math.abs(verticalAngleDegrees);
        if (absAngle > 90.0) absAngle = 90.0;

        double angleRatio = absAngle / 90.0;
        double penetrationFactor = 1.0 - (angleRatio * angleRatio * 0.6);

        double penetration = profile.minPenetration() +
                ((profile.maxPenetration() - profile.minPenetration()) * penetrationFactor);

        return Math.max(
                profile.minPenetration(),
                Math.min(profile.maxPenetration(), penetration)
        );
    }

    /**
     * Starts from ray index 0; the first batch runs inside this call and the rest on later ticks.
     * Without a server no ray is traced and onComplete runs immediately.
     */
    private void collectSphericRaysAsync(BlockPos center, Set<BlockPos> craterBlocksSet, List<Set<BlockPos>> rings,
                                         RayTerminationData terminationData, Runnable onComplete) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            onComplete.run();
            return;
        }

        // One-element array so every queued lambda shares and advances a single ray counter.
        int[] rayIndex = {0};
        processRaysBatchSpheric(center, craterBlocksSet, rings, terminationData, rayIndex, server, onComplete);
    }

    private void processRaysBatchSpheric(BlockPos center, Set<BlockPos> craterBlocksSet, List<Set<BlockPos>> rings,
                                         RayTerminationData terminationData, int[] currentRayIndex,
                                         MinecraftServer server, Runnable onComplete) {
        final double startX = center.m_123341_() + 0.5;
        final double startY = center.m_123342_() + 0.5;
        final double startZ = center.m_123343_() + 0.5;

        // At most RAYS_PER_TICK rays, fewer on the last batch.
        int raysToProcess = Math.min(RAYS_PER_TICK, profile.totalRays() - currentRayIndex[0]);

        for (int processed = 0; processed < raysToProcess && currentRayIndex[0] < profile.totalRays(); processed++) {
            int rayIndex = currentRayIndex[0];

            // Fibonacci sphere distribution of ray directions
            double phi = Math.PI * (3.0 - Math.sqrt(5.0));
            // theta = acos(1 - 2i / N) spreads rays evenly in cos theta: ray 0 points straight up
            // (dirY = 1) and ray N / 2 lies horizontal; since i stops at N - 1, no ray points
            // exactly straight down. psi advances by phi, about 2.4 radians, per ray, so
            // neighbouring indices face different directions.
            double theta = Math.acos(1.0 - 2.0 * rayIndex / profile.totalRays());
            double psi = phi * rayIndex;

            double sinTheta = Math.sin(theta);
            double cosTheta = Math.cos(theta);
            double cosPsi = Math.cos(psi);
            double sinPsi = Math.sin(psi);

            double dirX = sinTheta * cosPsi;
            double dirY = cosTheta;
            double dirZ = sinTheta * sinPsi;

            // Elevation in degrees from the vertical component, +90 straight up and -90 straight
            // down.
            double elevationDegrees = Math.toDegrees(Math.asin(dirY));

            // Downward angles are shrunk before computing penetration, so rays aimed down keep
            // more: -90° becomes -76.5°, giving a factor of 1 - 0.6 * 0.85² ≈ 0.567 of the span
            // instead of 0.4.
            if (elevationDegrees < 0) {
                elevationDegrees = elevationDegrees * 0.85;
            }

            double basePenetration = calculatePenetrationFromAngle(elevationDegrees);

            // Ray length in steps comes from CraterNoiseGenerator, given the profile's maximum
            // distance, the direction and the values 0.08 and 0.35, so it can differ from one
            // direction to the next.
            int maxStepsModified = CraterNoiseGenerator.getNoiseModifiedMaxDistance(
                    (int) profile.maxRayDistance(), dirX, dirY, dirZ, 0.08, 0.35);

            traceRay(startX, startY, startZ, dirX, dirY, dirZ, basePenetration, maxStepsModified,
                    center, craterBlocksSet, rings, terminationData);

            currentRayIndex[0]++;
        }

        // Unfinished rays continue in a new TickTask carrying the same counter; onComplete runs
        // only when the counter reaches totalRays.
        if (currentRayIndex[0] < profile.totalRays()) {
            server.m_6937_(new TickTask(1, () ->
                    processRaysBatchSpheric(center, craterBlocksSet, rings, terminationData,
                            currentRayIndex, server, onComplete)));
        } else {
            onComplete.run();
        }
    }

    /**
     * Math.floor rather than a plain cast so negative coordinates round down: -0.5 gives -1, where
     * a cast would give 0.
     */
    private int floorCoordinate(double coord) {
        return (int) Math.floor(coord);
    }

    /**
     * Marches one ray from the middle of the start block, one block length per step, sampling the
     * centre-line block and up to twelve side blocks at offsets ±1 to ±3 along two perpendicular
     * axes, so each ray clears a cross-shaped beam about seven blocks wide. Every sample's cost is
     * subtracted from penetration, and the ray stops when penetration reaches zero or maxSteps is
     * used up.
     */
    private void traceRay(double startX, double startY, double startZ,
                          double dirX, double dirY, double dirZ,
                          double basePenetration, int maxSteps, BlockPos centerPos,
                          Set<BlockPos> craterBlocksSet, List<Set<BlockPos>> rings,
                          RayTerminationData terminationData) {

        double penetration = basePenetration;
        // Out-of-range penetration returns before any sampling, so nothing is marked and no
        // termination is recorded.
        if (penetration < profile.minPenetration() || penetration > profile.maxPenetration()) {
            return;
        }

        // Compared by reference afterwards: it only stops being centerPos once a centre-line
        // sample has positive defense.
        BlockPos lastBlockPos = centerPos;
        double perpX1, perpY1, perpZ1;
        double perpX2, perpY2, perpZ2;

        double absX = Math.abs(dirX);
        double absY = Math.abs(dirY);
        double absZ = Math.abs(dirZ);

        // The first perpendicular zeroes the direction's smallest-magnitude component and swaps
        // the other two with a sign change, which makes its dot product with the direction zero;
        // for direction (0, 0, 1) the second branch yields (1, 0, 0).
        if (absZ <= absX && absZ <= absY) {
            perpX1 = dirY; perpY1 = -dirX; perpZ1 = 0;
        } else if (absY <= absX && absY <= absZ) {
            perpX1 = dirZ; perpY1 = 0; perpZ1 = -dirX;
        } else {
            perpX1 = 0; perpY1 = dirZ; perpZ1 = -dirY;
        }

        double len1 = Math.sqrt(perpX1 * perpX1 + perpY1 * perpY1 + perpZ1 * perpZ1);
        if (len1 > 0) {
            perpX1 /= len1; perpY1 /= len1; perpZ1 /= len1;
        }

        // The second perpendicular is the cross product of the direction and the first one, giving
        // a right-angled frame around the ray.
        perpX2 = dirY * perpZ1 - dirZ * perpY1;
        perpY2 = dirZ * perpX1 - dirX * perpZ1;
        perpZ2 = dirX * perpY1 - dirY * perpX1;

        double len2 = Math.sqrt(perpX2 * perpX2 + perpY2 * perpY2 + perpZ2 * perpZ2);
        if (len2 > 0) {
            perpX2 /= len2; perpY2 /= len2; perpZ2 /= len2;
        }

        for (int step = 1; step <= maxSteps && penetration > 0; step++) {
            int baseX = floorCoordinate(startX + dirX * step);
            int baseY = floorCoordinate(startY + dirY * step);
            int baseZ = floorCoordinate(startZ + dirZ * step);

            boolean blockedAtStep = false;

            // Only the centre-line sample updates lastBlockPos, so the recorded termination
            // follows the ray's axis and ignores side samples.
            double defenseCenter = processBlockInRay(baseX, baseY, baseZ, centerPos, craterBlocksSet, rings);
            if (defenseCenter > 0) {
                lastBlockPos = new BlockPos(baseX, baseY, baseZ);
                penetration -= defenseCenter;
                if (penetration < 0) penetration = 0;
                // A defense of 10000 or more marks the step as blocked and skips its side samples;
                // the outer loop still goes on while penetration stays above zero.
                if (defenseCenter >= 10000) blockedAtStep = true;
            }

            if (!blockedAtStep) {
                // Offsets alternate sides and grow outward; once a side sample is blocked, larger
                // offsets are skipped, though both samples at the current offset are still taken.
                int[] thicknessOffsets = {1, -1, 2, -2, 3, -3};
                for (int thickness : thicknessOffsets) {
                    if (blockedAtStep) break;

                    // Offsets are rounded per axis, so on diagonal rays two offsets can land on
                    // the same block, which is then charged again.
                    int x1 = baseX + (int)Math.round(perpX1 * thickness);
                    int y1 = baseY + (int)Math.round(perpY1 * thickness);
                    int z1 = baseZ + (int)Math.round(perpZ1 * thickness);

                    double defense1 = processBlockInRay(x1, y1, z1, centerPos, craterBlocksSet, rings);
                    penetration -= defense1;
                    if (penetration < 0) penetration = 0;
                    if (defense1 >= 10000) blockedAtStep = true;

                    int x2 = baseX + (int)Math.round(perpX2 * thickness);
                    int y2 = baseY + (int)Math.round(perpY2 * thickness);
                    int z2 = baseZ + (int)Math.round(perpZ2 * thickness);

                    double defense2 = processBlockInRay(x2, y2, z2, centerPos, craterBlocksSet, rings);
                    penetration -= defense2;
                    if (penetration < 0) penetration = 0;
                    if (defense2 >= 10000) blockedAtStep = true;
                }
            }
        }

        // Rays that never hit anything with positive defense on their axis leave no termination
        // and do not change maxDistance.
        if (lastBlockPos != centerPos) {
            terminationData.terminationPoints.add(lastBlockPos);
            // Horizontal distance only: a ray ending 30 blocks straight below the centre counts as
            // 0.
            double distance = Math.sqrt(
                    Math.pow(lastBlockPos.m_123341_() - centerPos.m_123341_(), 2) +
                            Math.pow(lastBlockPos.m_123343_() - centerPos.m_123343_(), 2)
            );
            // Compare and write happen under one lock on the holder object, so concurrent rays
            // cannot lose a larger value.
            synchronized (terminationData) {
                if (distance > terminationData.maxDistance) {
                    terminationData.maxDistance = distance;
                }
            }
        }
    }

    /**
     * Returns what a block costs the ray and records it for removal when it qualifies: air costs 0
     * and is not recorded, fluid-bearing states cost 0.2, states passing the m_247087_ or
     * m_60812_(...).m_83281_() test cost 0.1, and other blocks cost their defense value and are
     * recorded only when it is below 10000.
     */
    private double processBlockInRay(int x, int y, int z, BlockPos centerPos,
                                     Set<BlockPos> craterBlocksSet, List<Set<BlockPos>> rings) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.m_8055_(pos);

        if (state.m_60795_()) return 0;

        if (!state.m_60819_().m_76178_()) {
            // The contains check under the set's lock keeps a position from entering the rings
            // twice when several rays reach it; repeated hits still cost penetration each time.
            synchronized(craterBlocksSet) {
                if (!craterBlocksSet.contains(pos)) {
                    craterBlocksSet.add(pos);
                    distributeBlockToRings(centerPos, pos, (int) profile.maxRayDistance(), rings);
                }
            }
            return 0.2;
        }

        if (state.m_247087_() || state.m_60812_(level, pos).m_83281_()) {
            synchronized(craterBlocksSet) {
                if (!craterBlocksSet.contains(pos)) {
                    craterBlocksSet.add(pos);
                    distributeBlockToRings(centerPos, pos, (int) profile.maxRayDistance(), rings);
                }
            }
            return 0.1;
        }

        float defense = BlockExplosionDefense.getBlockDefenseValue(level, pos, state);
        if (defense < 10000) {
            synchronized(craterBlocksSet) {
                if (!craterBlocksSet.contains(pos)) {
                    craterBlocksSet.add(pos);
                    distributeBlockToRings(centerPos, pos, (int) profile.maxRayDistance(), rings);
                }
            }
        }

        // Blocks with defense of 10000 or more are returned but never recorded, so they stay in
        // the world and mark the step blocked in traceRay.
        return defense;
    }

    /**
     * Buckets by squared-distance ratio: with maxRadius 40, a block 20 away has ratio 400 / 1600 =
     * 0.25 and goes to ring 2, and anything at or beyond 40 goes to ring 7. With maxRadius 0, a
     * position at the centre gives 0 / 0 and lands in ring 0, any other gives infinity and lands
     * in ring 7.
     */
    private void distributeBlockToRings(BlockPos center, BlockPos pos, int maxRadius, List<Set<BlockPos>> rings) {
        double distSq = center.m_123331_(pos);
        double maxDistSq = (double) maxRadius * maxRadius;
        double ratio = Math.min(distSq / maxDistSq, 1.0);
        int ringIndex = (int) (ratio * RING_COUNT);
        if (ringIndex < 0) ringIndex = 0;
        if (ringIndex >= RING_COUNT) ringIndex = RING_COUNT - 1;
        rings.get(ringIndex).add(pos);
    }

    /**
     * Queues the crater block batches, clears items and logs; because the batches only run on
     * later ticks, the item sweep happens before any crater block is changed.
     */
    private void finalizeCrater(BlockPos center, List<Set<BlockPos>> rings, Set<BlockPos> allCraterBlocks,
                                Block craterFill, RandomSource random, Block wasteLog, Block wastePlanks,
                                Block burnedGrass, long startTime) {

        processCraterBlocksBatched(
                center,
                rings,
                allCraterBlocks,
                craterFill,
                random,
                wasteLog,
                wastePlanks,
                burnedGrass
        );

        // The sweep reaches 20 blocks beyond the maximum ray distance from the centre.
        removeItemsInRadius(center, (int) profile.maxRayDistance() + 20);

        NuclearCannons.LOGGER.info("[NUCLEAR_CANNONS_CRATER] Generation complete! Time: " +
                (System.currentTimeMillis() - startTime) + "ms | Total Rays: " + profile.totalRays());
    }

    /**
     * Takes a snapshot list of the crater set so batch indices stay fixed, then queues one task
     * per batch. Without a server nothing is queued and the crater positions are never changed.
     */
    private void processCraterBlocksBatched(BlockPos center, List<Set<BlockPos>> rings, Set<BlockPos> allCraterBlocks,
                                            Block craterFill, RandomSource random, Block wasteLog, Block wastePlanks,
                                            Block burnedGrass) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<BlockPos> allBlocksList = new ArrayList<>(allCraterBlocks);
        int totalBlocks = allBlocksList.size();
        int totalBatches = (int) Math.ceil((double) totalBlocks / BLOCK_BATCH_SIZE);

        for (int i = 0; i < totalBatches; i++) {
            int batchIndex = i;
            // Tick value current + i + 1 puts batch i one tick after batch i - 1, so batch 0 runs
            // on the next tick.
            server.m_6937_(new TickTask(server.m_129921_() + i + 1, () -> {
                int start = batchIndex * BLOCK_BATCH_SIZE;
                int end = Math.min(start + BLOCK_BATCH_SIZE, totalBlocks);

                for (int j = start; j < end; j++) {
                    BlockPos pos = allBlocksList.get(j);

                    // A position is border when any face neighbour is outside the crater set, not
                    // air and fails the m_83281_ shape test; neighbour states are read live, so
                    // changes made by earlier batches affect later ones.
                    boolean isBorder = false;
                    for (int dx = -1; dx <= 1 && !isBorder; dx++) {
                        for (int dy = -1; dy <= 1 && !isBorder; dy++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                // Keeps only face neighbours: the sum of absolute offsets is 1 for
                                // the six axis directions and 2 or 3 for edges and corners.
                                if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) != 1) continue;

                                BlockPos neighbor = pos.m_7918_(dx, dy, dz);
                                BlockState neighborState = level.m_8055_(neighbor);

                                if (!allCraterBlocks.contains(neighbor) &&
                                        !neighborState.m_60795_() &&
                                        !neighborState.m_60812_(level, neighbor).m_83281_()) {
                                    isBorder = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Border positions matching the listed tags, blocks, shape test or sound type
                    // go to m_7471_ like interior ones; every other border position becomes
                    // craterFill, which lines the crater wall.
                    if (isBorder) {
                        BlockState state = level.m_8055_(pos);
                        if (state.m_204336_(BlockTags.f_13035_) ||
                                state.m_204336_(BlockTags.f_13041_) ||
                                state.m_60713_(Blocks.f_50034_) ||
                                state.m_60713_(Blocks.f_50359_) ||
                                state.m_60812_(level, pos).m_83281_() ||
                                state.m_204336_(BlockTags.f_13106_) ||
                                state.m_204336_(BlockTags.f_13090_) ||
                                state.m_60827_() == SoundType.f_56736_) {
                            level.m_7471_(pos, false);
                        } else {
                            level.m_7731_(pos, craterFill.m_49966_(), 3);
                        }
                    } else {
                        level.m_7471_(pos, false);
                    }
                }
            }));
        }
    }

    /**
     * Calls m_146870_ on every ItemEntity in the box built from the centre block with
     * m_82400_(radius).
     */
    private void removeItemsInRadius(BlockPos center, int radius) {
        AABB box = new AABB(center).m_82400_(radius);
        for (ItemEntity item : level.m_45976_(ItemEntity.class, box)) {
            item.m_146870_();
        }
    }

    /**
     * Sweeps zone 3 outward from the centre. The scan ends beyond the largest possible noisy
     * radius: with r3 = 50 that is ceil(50 * 1.25) + 20 = 83, reached in 21 bands of four blocks.
     */
    private void processZone3(BlockPos center, double r3, double r4, Block wasteLog, Block wastePlanks,
                              Block burnedGrass, Block deadDirt, Block craterFill, RandomSource random) {
        int startScan = 0;
        double maxR3Noise = r3 * (1.0D + ZONE_NOISE_STRENGTH);
        int endScan = (int) Math.ceil(maxR3Noise) + ZONE_OVERLAP;

        processZoneBatch(center, startScan, endScan, r3, r4, 3,
                wasteLog, wastePlanks, burnedGrass, deadDirt, craterFill, random,
                () -> {
                    // The next zone is queued two ticks after this one finishes; with no server
                    // the chain stops here.
                    MinecraftServer server = level.m_7654_();
                    if (server != null) {
                        server.m_6937_(new TickTask(server.m_129921_() + 2, () ->
                                processZone4(center, r3, r4, wasteLog, wastePlanks, burnedGrass,
                                        deadDirt, craterFill, random)
                        ));
                    }
                });
    }

    /**
     * Starts inside the smallest noisy zone 3 radius: with r3 = 50 and r4 = 80 the scan covers
     * distances 17 to 120, from floor(37.5) - 20 and ceil(100) + 20. The overlap with zone 3 does
     * no harm because each column is placed in a zone by its own noisy radii.
     */
    private void processZone4(BlockPos center, double r3, double r4, Block wasteLog, Block wastePlanks,
                              Block burnedGrass, Block deadDirt, Block craterFill, RandomSource random) {
        double minR3Noise = Math.max(0, r3 * (1.0D - ZONE_NOISE_STRENGTH));
        int startScan = (int) Math.floor(minR3Noise) - ZONE_OVERLAP;
        if (startScan < 0) startScan = 0;

        double maxR4Noise = r4 * (1.0D + ZONE_NOISE_STRENGTH);
        int endScan = (int) Math.ceil(maxR4Noise) + ZONE_OVERLAP;

        processZoneBatch(center, startScan, endScan, r3, r4, 4,
                wasteLog, wastePlanks, burnedGrass, deadDirt, craterFill, random,
                () -> {
                    MinecraftServer server = level.m_7654_();
                    if (server != null) {
                        server.m_6937_(new TickTask(server.m_129921_() + 2, () ->
                                processZone5(center, r3, r4, wasteLog, wastePlanks, burnedGrass,
                                        deadDirt, craterFill, random)
                        ));
                    }
                });
    }

    /**
     * Zone 5 ends at r4 + 12; with r4 = 80 the scan runs from floor(60) - 20 = 40 to ceil(115) +
     * 20 = 135.
     */
    private void processZone5(BlockPos center, double r3, double r4, Block wasteLog, Block wastePlanks,
                              Block burnedGrass, Block deadDirt, Block craterFill, RandomSource random) {
        double minR4Noise = Math.max(0, r4 * (1.0D - ZONE_NOISE_STRENGTH));
        int startScan = (int) Math.floor(minR4Noise) - ZONE_OVERLAP;
        if (startScan < 0) startScan = 0;

        double maxR5Noise = (r4 + 12.0D) * (1.0D + ZONE_NOISE_STRENGTH);
        int endScan = (int) Math.ceil(maxR5Noise) + ZONE_OVERLAP;

        processZoneBatch(center, startScan, endScan, r3, r4, 5,
                wasteLog, wastePlanks, burnedGrass, deadDirt, craterFill, random,
                () -> {
                    MinecraftServer server = level.m_7654_();
                    if (server != null) {
                        server.m_6937_(new TickTask(server.m_129921_() + 2, () ->
                                processZone6(center, r3, r4, wasteLog, wastePlanks, burnedGrass,
                                        deadDirt, craterFill, random)
                        ));
                    }
                });
    }

    /**
     * Zone 6 lies between r4 + 12 and r4 + 24; with r4 = 80 the scan covers floor(69) - 20 = 49 to
     * ceil(130) + 20 = 150.
     */
    private void processZone6(BlockPos center, double r3, double r4, Block wasteLog, Block wastePlanks,
                              Block burnedGrass, Block deadDirt, Block craterFill, RandomSource random) {
        double minR5Noise = Math.max(0, (r4 + 12.0D) * (1.0D - ZONE_NOISE_STRENGTH));
        int startScan = (int) Math.floor(minR5Noise) - ZONE_OVERLAP;
        if (startScan < 0) startScan = 0;

        double maxR6Noise = (r4 + 24.0D) * (1.0D + ZONE_NOISE_STRENGTH);
        int endScan = (int) Math.ceil(maxR6Noise) + ZONE_OVERLAP;

        processZoneBatch(center, startScan, endScan, r3, r4, 6,
                wasteLog, wastePlanks, burnedGrass, deadDirt, craterFill, random,
                () -> {
                    MinecraftServer server = level.m_7654_();
                    if (server != null) {
                        // Entity damage starts one tick after zone 6; its first chunk batch runs
                        // inside applyDamageToEntities, so the item cleanup runs right after that
                        // batch, before the remaining batches.
                        server.m_6937_(new TickTask(server.m_129921_() + 1, () -> {
                            applyDamageToEntities(center, r3, r4, random);
                            // Items go out to r3 + 10 across and 100 up and down.
                            cleanupItems(center, r3 + 10);
                            NuclearCannons.LOGGER.info("[NUCLEAR_CANNONS_CRATER] All zone steps complete.");
                        }));
                    }
                });
    }

    /**
     * Processes a zone band by band, one radial step per tick.
     * The current offset is kept in a one-element array shared between steps.
     */
    private void processZoneBatch(BlockPos center, int startRadius, int endRadius,
                                  double r3Base, double r4Base, int zoneType,
                                  Block wasteLog, Block wastePlanks, Block burnedGrass, Block deadDirt, Block craterFill,
                                  RandomSource random, Runnable onComplete) {

        // Without a server the zone is skipped and onComplete never runs, so later zones and
        // entity damage do not happen either.
        MinecraftServer server = level.m_7654_();
        if (server == null) return;

        // START: Pass 0 as initial offset
        int[] currentOffset = {0};
        // Band width 4: each call handles distances from start + offset to start + offset + 4,
        // capped at endRadius, one band per tick.
        processZoneBatchStep(center, startRadius, endRadius, currentOffset,
                4,
                r3Base, r4Base, zoneType, wasteLog, wastePlanks, burnedGrass, deadDirt, craterFill, random,
                server, onComplete);
    }

    /**
     * Handles one band: walks the bounding square of the band's outer radius, keeps columns whose
     * horizontal distance falls in the band, decides from that column's noisy radii whether it
     * belongs to zoneType, and scans matching columns from verticalScan above the centre down to
     * verticalScan below.
     */
    private void processZoneBatchStep(BlockPos center, int startRadius, int endRadius, int[] offsetRef,
                                      int stepSize,
                                      double r3Base, double r4Base, int zoneType,
                                      Block wasteLog, Block wastePlanks, Block burnedGrass, Block deadDirt, Block craterFill,
                                      RandomSource random, MinecraftServer server, Runnable onComplete) {

        int currentStart = startRadius + offsetRef[0];
        int currentEnd = Math.min(currentStart + stepSize, endRadius);

        int centerX = center.m_123341_();
        int centerZ = center.m_123343_();
        int scan = profile.verticalScan();

        // The square grows with the band, so zone 6's last band at radius 150 walks 301 × 301
        // columns to keep a thin ring.
        for (int x = centerX - currentEnd; x <= centerX + currentEnd; x++) {
            for (int z = centerZ - currentEnd; z <= centerZ + currentEnd; z++) {
                double dx = x - centerX;
                double dz = z - centerZ;
                double dist = Math.sqrt(dx * dx + dz * dz);

                // Both bounds are inclusive, so a column at exactly a band edge, such as distance
                // 4, passes in the band ending there and in the one starting there.
                if (dist < currentStart || dist > currentEnd) continue;

                // Calculate all noisy radii for this specific column
                double r3Noise = getZoneRadiusWithNoise(r3Base, centerX, centerZ, x, z);
                double r4Noise = getZoneRadiusWithNoise(r4Base, centerX, centerZ, x, z);
                double r5Noise = getZoneRadiusWithNoise(r4Base + 12.0D, centerX, centerZ, x, z);
                double r6Noise = getZoneRadiusWithNoise(r4Base + 24.0D, centerX, centerZ, x, z);

                boolean inZone = false;

                // Use the boundary lines (r3Noise, etc.) to determine what applies to this spot
                if (zoneType == 3) {
                    inZone = dist <= r3Noise;
                } else if (zoneType == 4) {
                    // "Greater than Inner Noisy Ring" AND "Less than or Equal to Outer Noisy Ring"
                    inZone = (dist > r3Noise && dist <= r4Noise);
                } else if (zoneType == 5) {
                    inZone = (dist > r4Noise && dist <= r5Noise);
                } else if (zoneType == 6) {
                    inZone = (dist > r5Noise && dist <= r6Noise);
                }

                if (inZone) {
                    BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
                    // Top-down so zone 3 can stop at the first block it turns into craterFill and
                    // leave everything below.
                    for (int y = center.m_123342_() + scan; y >= center.m_123342_() - scan; y--) {
                        mutablePos.m_122178_(x, y, z);
                        BlockState state = level.m_8055_(mutablePos);

                        if (state.m_60795_()) continue;

                        // mutablePos is reset for the next y, so the helpers get the separate
                        // value m_7949_ returns.
                        BlockPos fixedPos = mutablePos.m_7949_();

                        if (zoneType == 3) {
                            // A true result ends this column: either f_50752_ was reached or the
                            // block became craterFill.
                            if (transformBlockInZone3(fixedPos, state, craterFill, random, wasteLog, wastePlanks)) {
                                break;
                            }
                        } else if (zoneType == 4) {
                            applyZone4Effects(fixedPos, state, wasteLog, wastePlanks, burnedGrass, deadDirt, random);
                        } else if (zoneType == 5) {
                            applyZone5Effects(fixedPos, state, wasteLog, wastePlanks, random);
                        } else if (zoneType == 6) {
                            applyZone6Effects(fixedPos, state, random);
                        }

                        // In zones 4 to 6 fallout is tried above every non-air block of the
                        // column, using the state after the zone effect; tryApplyNuclearFallout
                        // only places it where the position above is air.
                        if (zoneType >= 4) {
                            BlockState newState = level.m_8055_(fixedPos);
                            if (!newState.m_60795_()) {
                                tryApplyNuclearFallout(fixedPos.m_7494_(), newState, random);
                            }
                        }
                    }
                }
            }
        }

        // Next band on the following tick with the shared offset moved by stepSize; for zone 3
        // with end 83 the offsets run 0, 4, ..., 80, 21 calls in total.
        if (currentEnd < endRadius) {
            offsetRef[0] += stepSize;

            server.m_6937_(new TickTask(server.m_129921_() + 1, () ->
                    processZoneBatchStep(center, startRadius, endRadius, offsetRef, stepSize,
                            r3Base, r4Base, zoneType, wasteLog, wastePlanks, burnedGrass, deadDirt, craterFill, random,
                            server, onComplete)));
        } else {
            onComplete.run();
        }
    }

    /**
     * Returns true to stop the column scan, and the first matching check wins: f_50752_ stops it
     * unchanged; fluid-bearing states and those SporeIntegration.isOrganic accepts become
     * f_50016_; removal targets, log and plank tags, the listed blocks and tags, the sound type
     * and the shape test change the block and let the scan go on; a state failing Block.m_49918_
     * for Direction.UP goes to m_7471_; anything else becomes craterFill and ends the column.
     */
    private boolean transformBlockInZone3(BlockPos pos, BlockState state, Block craterFill,
                                          RandomSource random, Block wasteLog, Block wastePlanks) {
        if (state.m_60713_(Blocks.f_50752_)) return true;

        if (!state.m_60819_().m_76178_()) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return false;
        }

        if (SporeIntegration.isOrganic(state)) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return false;
        }

        if (isScorchVoidTarget(state)) {
            level.m_7471_(pos, false);
            return false;
        }

        if (state.m_204336_(BlockTags.f_13106_)) {
            level.m_7731_(pos, wasteLog.m_49966_(), 3);
            return false;
        }
        if (state.m_204336_(BlockTags.f_13090_)) {
            level.m_7731_(pos, wastePlanks.m_49966_(), 3);
            return false;
        }

        boolean isOtherWood = state.m_60827_() == SoundType.f_56736_;
        boolean isFoliage = state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13041_) ||
                state.m_60713_(Blocks.f_50034_) || state.m_60713_(Blocks.f_50359_) ||
                state.m_60713_(Blocks.f_50191_);
        boolean isWeak = state.m_60812_(level, pos).m_83281_() ||
                state.m_60713_(Blocks.f_50125_) || state.m_60713_(Blocks.f_50127_) ||
                state.m_204336_(BlockTags.f_13089_);

        if (isFoliage || isWeak || isOtherWood) {
            level.m_7471_(pos, false);
            return false;
        }

        if (!Block.m_49918_(state.m_60812_(level, pos), Direction.UP)) {
            level.m_7471_(pos, false);
            return false;
        }

        level.m_7731_(pos, craterFill.m_49966_(), 3);
        return true;
    }

    /**
     * Else-if chain, so each state gets at most one change. States SporeIntegration.isOrganic
     * accepts become f_50016_ about a third of the time and carbonBlock otherwise; removal targets
     * go to m_7471_; the rest are replaced or removed by tag or block, with two random cases:
     * 17.5% of f_49992_ or f_49993_ becomes irradiated sand, and f_50058_ or f_50185_ goes to
     * m_7471_ 60% of the time.
     */
    private void applyZone4Effects(BlockPos pos, BlockState state, Block wasteLogBlock,
                                   Block wastePlanksBlock, Block burnedGrassBlock, Block deadDirtBlock,
                                   RandomSource random) {
        // Air is already skipped by the caller; f_50752_ is left unchanged, as in zone 3.
        if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)) return;

        if (SporeIntegration.isOrganic(state)) {
            if (random.m_188501_() < 0.33333334f) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            } else {
                level.m_7731_(pos, SporeIntegration.carbonBlock(), 3);
            }
            return;
        }

        if (isScorchVoidTarget(state)) {
            level.m_7471_(pos, false);
            return;
        }

        if (state.m_204336_(BlockTags.f_13106_)) {
            level.m_7731_(pos, wasteLogBlock.m_49966_(), 3);
        }
        else if (state.m_204336_(BlockTags.f_13090_)) {
            level.m_7731_(pos, wastePlanksBlock.m_49966_(), 3);
        }
        else if (state.m_204336_(BlockTags.f_13096_) ||
                state.m_204336_(BlockTags.f_13097_) ||
                state.m_204336_(BlockTags.f_13035_) ||
                state.m_204336_(BlockTags.f_13102_) ||
                state.m_60713_(Blocks.f_50081_) ||
                state.m_204336_(BlockTags.f_215838_) ||
                state.m_204336_(BlockTags.f_13089_) ||
                state.m_204336_(BlockTags.f_13098_) ||
                state.m_60713_(Blocks.f_50133_) ||
                state.m_204336_(BlockTags.f_13095_)) {
            level.m_7471_(pos, false);
        }
        else if (state.m_60713_(Blocks.f_50440_) ||
                state.m_60713_(Blocks.f_152481_) ||
                state.m_60713_(Blocks.f_50195_) ||
                state.m_60713_(Blocks.f_50599_) ||
                state.m_60713_(Blocks.f_152544_)) {
            level.m_7731_(pos, burnedGrassBlock.m_49966_(), 3);
        }
        else if (state.m_60713_(Blocks.f_50493_) ||
                state.m_60713_(Blocks.f_50546_) ||
                state.m_60713_(Blocks.f_152549_)) {
            level.m_7731_(pos, deadDirtBlock.m_49966_(), 3);
        }
        else if (state.m_60713_(Blocks.f_50335_)) {
            level.m_7731_(pos, Blocks.f_50353_.m_49966_(), 3);
        }
        else if (state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_49993_)) {
            if (random.m_188501_() < 0.175f) {
                // f_49993_ maps to the red variant and f_49992_ to the plain one.
                Block irradiatedSand = (state.m_60713_(Blocks.f_49993_))
                        ? ModBlocks.IRRADIATED_RED_SAND.get()
                        : ModBlocks.IRRADIATED_SAND.get();
                level.m_7731_(pos, irradiatedSand.m_49966_(), 3);
            }
        }
        else if (state.m_60713_(Blocks.f_50126_) ||
                state.m_60713_(Blocks.f_50449_) ||
                state.m_60713_(Blocks.f_50568_) ||
                state.m_60713_(Blocks.f_50354_)) {
            level.m_7731_(pos, Blocks.f_49990_.m_49966_(), 3);
        }
        else if (state.m_60713_(Blocks.f_50125_)) {
            level.m_7471_(pos, false);
        }
        else if (state.m_60713_(Blocks.f_50127_) || state.m_60713_(Blocks.f_152499_)) {
            level.m_7731_(pos, Blocks.f_49990_.m_49966_(), 3);
        }
        else if (state.m_60713_(Blocks.f_50034_) ||
                state.m_60713_(Blocks.f_50359_) ||
                state.m_60713_(Blocks.f_50037_) ||
                state.m_60713_(Blocks.f_50038_) ||
                state.m_204336_(BlockTags.f_13041_)) {
            level.m_7471_(pos, false);
        }
        else if (state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_50185_)) {
            if (random.m_188501_() < 0.6f) level.m_7471_(pos, false);
        }
    }

    /**
     * Handling for states SporeIntegration.isOrganic accepts and removal targets matches zone 4;
     * the rest is a shorter list.
     */
    private void applyZone5Effects(BlockPos pos, BlockState state, Block wasteLogBlock,
                                   Block wastePlanksBlock, RandomSource random) {
        if (SporeIntegration.isOrganic(state)) {
            if (random.m_188501_() < 0.33333334f) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            } else {
                level.m_7731_(pos, SporeIntegration.carbonBlock(), 3);
            }
            return;
        }

        if (isScorchVoidTarget(state)) {
            level.m_7471_(pos, false);
            return;
        }

        // A standalone if, outside the chain below, which still tests the original state value
        // rather than the block just set.
        if (state.m_60713_(Blocks.f_50335_)) {
            level.m_7731_(pos, Blocks.f_50353_.m_49966_(), 3);
        }

        // Two independent draws: 70% go to m_7471_, and of the remaining 30% a second draw under
        // 0.3 sets f_50083_, so about 9% become f_50083_ and 21% stay.
        if (state.m_204336_(BlockTags.f_13035_)) {
            if (random.m_188501_() < 0.7f) {
                level.m_7471_(pos, false);
            } else if (random.m_188501_() < 0.3f) {
                level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
            }
        }
        else if (state.m_204336_(BlockTags.f_13106_)) {
            level.m_7731_(pos, wasteLogBlock.m_49966_(), 3);
        }
        else if (state.m_204336_(BlockTags.f_13090_)) {
            level.m_7731_(pos, wastePlanksBlock.m_49966_(), 3);
        }
        else if (state.m_204336_(BlockTags.f_13096_) ||
                state.m_204336_(BlockTags.f_13097_) ||
                state.m_204336_(BlockTags.f_13102_) ||
                state.m_60713_(Blocks.f_50081_) ||
                state.m_204336_(BlockTags.f_215838_) ||
                state.m_204336_(BlockTags.f_13089_) ||
                state.m_204336_(BlockTags.f_13098_) ||
                state.m_60713_(Blocks.f_50133_) ||
                state.m_204336_(BlockTags.f_13095_)) {
            level.m_7471_(pos, false);
        }
    }

    /**
     * Only states SporeIntegration.isOrganic accepts, removal targets and the f_13035_ tag change
     * at this distance.
     */
    private void applyZone6Effects(BlockPos pos, BlockState state, RandomSource random) {
        if (SporeIntegration.isOrganic(state)) {
            if (random.m_188501_() < 0.33333334f) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            } else {
                level.m_7731_(pos, SporeIntegration.carbonBlock(), 3);
            }
            return;
        }

        if (isScorchVoidTarget(state)) {
            level.m_7471_(pos, false);
            return;
        }

        // Half go to m_7471_; of the other half one in ten becomes f_50083_, about 5% overall, and
        // 45% stay.
        if (state.m_204336_(BlockTags.f_13035_)) {
            if (random.m_188501_() < 0.5f) {
                level.m_7471_(pos, false);
            } else if (random.m_188501_() < 0.1f) {
                level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
            }
        }
    }

    /**
     * Whether a block is removed outright by the blast. Blocks holding a fluid never are;
     * a fixed set of blocks always is; a tag and a list of single blocks decide the rest.
     */
    private static boolean isScorchVoidTarget(BlockState state) {
        if (!state.m_60819_().m_76178_()) {
            return false;
        }
        if (state.m_60713_(Blocks.f_152544_) || state.m_60713_(Blocks.f_152543_) || state.m_60713_(Blocks.f_50191_)) {
            return true;
        }
        if (state.m_60713_(Blocks.f_50702_) || state.m_60713_(Blocks.f_50703_) || state.m_60713_(Blocks.f_50704_)) {
            return true;
        }
        if (state.m_60713_(Blocks.f_50653_)) {
            return true;
        }
        if (state.m_60713_(Blocks.f_152538_) || state.m_60713_(Blocks.f_152539_)) {
            return true;
        }
        if (state.m_60713_(Blocks.f_152475_)) {
            return true;
        }
        if (state.m_60713_(Blocks.f_50180_) || state.m_60713_(Blocks.f_50181_) || state.m_60713_(Blocks.f_50182_)) {
            return true;
        }
        if (state.m_60713_(Blocks.f_50072_) || state.m_60713_(Blocks.f_50073_)) {
            return true;
        }
        if (state.m_204336_(BlockTags.f_278394_)) {
            return true;
        }

        return state.m_60713_(Blocks.f_50130_) ||
                state.m_60713_(Blocks.f_50571_) ||
                state.m_60713_(Blocks.f_50128_) ||
                state.m_60713_(Blocks.f_152541_) ||
                state.m_60713_(Blocks.f_152542_) ||
                state.m_60713_(Blocks.f_152540_) ||
                state.m_60713_(Blocks.f_152545_) ||
                state.m_60713_(Blocks.f_152547_) ||
                state.m_60713_(Blocks.f_271445_) ||
                state.m_60713_(Blocks.f_220831_);
    }

    /**
     * Smoothstep easing: progress is clamped to 0..1 and shaped as 3p² - 2p³, flat at both ends; p
     * = 0.25 gives 0.15625 and p = 0.5 gives 0.5.
     */
    private static float smoothLerp(float start, float end, float progress) {
        progress = Math.max(0f, Math.min(1f, progress));
        float eased = progress * progress * (3f - 2f * progress);
        return start + (end - start) * eased;
    }

    /**
     * Damage eases from one zone constant to the next across each band. With z3 = 50 and z4 = 80,
     * an entity at 65 has progress 0.5 and takes 8888 + (500 - 8888) * 0.5 = 4694. Past z5 it
     * eases to 0 at z6 and stays 0 beyond, since progress is clamped.
     */
    private float smoothZoneDamage(double dist, double z3, double z4, double z5, double z6) {
        if (dist <= z3) {
            return smoothLerp(ZONE_3_DAMAGE, ZONE_4_DAMAGE, (float) (dist / z3));
        } else if (dist <= z4) {
            return smoothLerp(ZONE_4_DAMAGE, ZONE_5_DAMAGE, (float) ((dist - z3) / (z4 - z3)));
        } else if (dist <= z5) {
            return smoothLerp(ZONE_5_DAMAGE, ZONE_6_DAMAGE, (float) ((dist - z4) / (z5 - z4)));
        } else {
            return smoothLerp(ZONE_6_DAMAGE, 0f, (float) ((dist - z5) / (z6 - z5)));
        }
    }

    /**
     * Rolls the 10% chance before any world read; then the position must be air, the block below
     * must pass Block.m_49918_ for Direction.UP on its m_60812_ shape and the m_76178_ fluid-state
     * test, and must not be one of three listed blocks.
     */
    private void tryApplyNuclearFallout(BlockPos pos, BlockState blockBelowState, RandomSource random) {
        final float FALLOUT_SPAWN_CHANCE = 0.10f;

        if (random.m_188501_() >= FALLOUT_SPAWN_CHANCE) {
            return;
        }

        if (!level.m_8055_(pos).m_60795_()) return;

        if (!Block.m_49918_(blockBelowState.m_60812_(level, pos.m_7495_()), Direction.UP)) return;

        if (blockBelowState.m_60819_().m_76178_() &&
                !blockBelowState.m_60713_(Blocks.f_50083_) &&
                !blockBelowState.m_60713_(Blocks.f_50084_) &&
                !blockBelowState.m_60713_(Blocks.f_50450_)) {

            level.m_7731_(pos, ModBlocks.FALLOUT.get().m_49966_(), 3);
        }
    }

    /**
     * Pushes horizontally away from the centre with a fixed vertical 4.0. Strength is 1 + 9 *
     * max(0, 1 - distance / radius), from 10 at the centre to 1 at the radius: 25 blocks out with
     * radius 50 gives 5.5. Entities closer than 0.1 get a random direction from m_213780_ and are
     * treated as 0.1 away.
     */
    private void applyExplosionKnockback(Entity entity, BlockPos center, double radius) {
        double dx = entity.m_20185_() - center.m_123341_();
        double dz = entity.m_20189_() - center.m_123343_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double dirX, dirZ;

        if (distance < 0.1) {
            double angle = level.m_213780_().m_188500_() * Math.PI * 2;
            dirX = Math.cos(angle);
            dirZ = Math.sin(angle);
            distance = 0.1;
        } else {
            dirX = dx / distance;
            dirZ = dz / distance;
        }

        double knockbackStrength = Math.max(0, 1.0 - (distance / radius)) * 9.0 + 1.0;
        entity.m_5997_(dirX * knockbackStrength, 4.0, dirZ * knockbackStrength);
    }

    /**
     * Walks from startPos to the entity's m_146892_ point by repeated block clips: a miss or
     * passing the target means exposed, a hit block with defense above 5 means shielded, and
     * weaker blocks are passed by restarting 0.1 beyond the hit. After 50 weak hits the entity
     * counts as exposed.
     */
    private boolean isEntityExposed(Vec3 startPos, Entity entity) {
        Vec3 targetPos = entity.m_146892_();
        double eyeDistSq = startPos.m_82557_(targetPos);
        // A target within 0.1 blocks of the start counts as exposed without any clip.
        if (eyeDistSq < 0.01) return true;

        Vec3 direction = targetPos.m_82546_(startPos).m_82541_();
        Vec3 currentPos = startPos;
        int safety = 0;

        while (safety++ < 50) {
            if (currentPos.m_82557_(startPos) >= eyeDistSq) return true;

            ClipContext context = new ClipContext(currentPos, targetPos,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);

            BlockHitResult result = level.m_45547_(context);

            if (result.m_6662_() == HitResult.Type.MISS) return true;

            BlockPos hitPos = result.m_82425_();
            BlockState hitState = level.m_8055_(hitPos);

            float defense = BlockExplosionDefense.getBlockDefenseValue(level, hitPos, hitState);
            if (defense > 5.0f) return false;

            currentPos = result.m_82450_().m_82549_(direction.m_82490_(0.1));
        }
        return true;
    }

    /**
     * Lists every chunk in a square covering zone 6 plus 5 blocks, then processes them 16 per
     * tick. With z4 = 80 that is ±109 blocks; centred on x = z = 0 it spans chunks -7 to 6, 14 ×
     * 14 = 196 chunks in 13 batches.
     */
    private void applyDamageToEntities(BlockPos center, double zone3Radius, double zone4Radius, RandomSource random) {
        MinecraftServer server = level.m_7654_();
        if (server == null) return;

        double zone6Radius = zone4Radius + 24;
        int maxRadiusBlocks = (int) Math.ceil(zone6Radius + 5);

        ChunkPos minChunk = new ChunkPos(center.m_7918_(-maxRadiusBlocks, 0, -maxRadiusBlocks));
        ChunkPos maxChunk = new ChunkPos(center.m_7918_(maxRadiusBlocks, 0, maxRadiusBlocks));

        List<ChunkPos> chunksToProcess = new ArrayList<>();
        for (int x = minChunk.f_45578_; x <= maxChunk.f_45578_; x++) {
            for (int z = minChunk.f_45579_; z <= maxChunk.f_45579_; z++) {
                chunksToProcess.add(new ChunkPos(x, z));
            }
        }

        processDamageChunkBatch(center, chunksToProcess, 0, zone3Radius, zone4Radius, random, server);
    }

    /**
     * Applies nuclear radiation to {@code living} based on their distance
     * from the detonation. Creative and spectator players are immune.
     *
     * @param level      The active server level.
     * @param living     The entity to irradiate.
     * @param explosionPos Position of the detonation.
     * @param dist       Distance from the detonation centre.
     * @param z3         Zone 3 outer radius (vaporisation zone).
     * @param z4         Zone 4 outer radius (extreme damage zone).
     * @param z5         Zone 5 outer radius (severe damage / fire zone).
     * @param z6         Zone 6 outer radius (moderate damage zone).
     */
    private void applyNuclearRadiation(ServerLevel level, LivingEntity living, BlockPos explosionPos,
                                        double dist, double z3, double z4, double z5, double z6) {
        if (living instanceof Player p && (p.m_7500_() || p.m_5833_())) {
            return;
        }
        // The dose depends only on distance and zone radii and is then scaled by
        // RadiationShielding's penetration between the detonation and the entity's eye block; a
        // dose of zero or less adds nothing.
        double dose = RadiationManager.nuclearDose(dist, z3, z4, z5, z6);
        if (dose <= 0.0) return;

        BlockPos eyePos = BlockPos.m_274561_(living.m_20185_(), living.m_20188_(), living.m_20189_());
        double penetration = RadiationShielding.computePenetration(level, explosionPos, eyePos);
        RadiationManager.addRad(living, dose * penetration);
    }

    /**
     * One batch of at most 16 chunks: entities are gathered per chunk column, limited to those
     * within z6 of the centre and exposed, then damaged through smoothZoneDamage, set on fire,
     * pushed and irradiated. Zones here use plain radii without the block-zone noise.
     */
    private void processDamageChunkBatch(BlockPos center, List<ChunkPos> allChunks, int startIndex,
                                         double z3, double z4, RandomSource random, MinecraftServer server) {
        int BATCH_SIZE = 16;
        int endIndex = Math.min(startIndex + BATCH_SIZE, allChunks.size());

        // z5 and z6 come from z4 with the same +12 and +24 offsets the zone sweeps use.
        double z5 = z4 + 12;
        double z6 = z4 + 24;
        final double r6Sq = z6 * z6;
        // Middle of the detonation block, the origin for distance, exposure rays and the ship
        // call.
        final Vec3 explosionCenter = new Vec3(center.m_123341_() + 0.5, center.m_123342_() + 0.5, center.m_123343_() + 0.5);

        for (int i = startIndex; i < endIndex; i++) {
            ChunkPos cp = allChunks.get(i);

            // Chunks failing m_7232_ are skipped, so entities there get no effect.
            if (!level.m_7232_(cp.f_45578_, cp.f_45579_)) continue;

            level.m_6325_(cp.f_45578_, cp.f_45579_);

            // The box spans the chunk's full block width (max + 1) and the height range from
            // m_141937_ to m_151558_.
            AABB box = new AABB(
                    cp.m_45604_(), level.m_141937_(), cp.m_45605_(),
                    cp.m_45608_() + 1, level.m_151558_(), cp.m_45609_() + 1
            );

            for (Entity ent : level.m_45976_(Entity.class, box)) {
                double distSq = ent.m_20238_(explosionCenter);
                // Items and experience orbs are neither damaged nor pushed.
                if (ent instanceof ItemEntity || ent instanceof ExperienceOrb) continue;
                // A 3D distance test, so the outer limit is a sphere, while the zone sweeps use
                // horizontal distance.
                if (distSq > r6Sq) continue;
                if (!isEntityExposed(explosionCenter, ent)) continue;

                double dist = Math.sqrt(distSq);
                // Zone from unnoised radii: with z3 = 50, z4 = 80 and z5 = 92, distance 81 is zone
                // 5.
                int zoneType = (dist <= z3) ? 3 : (dist <= z4) ? 4 : (dist <= z5) ? 5 : 6;

                DamageSource src = nuclearDamageSource();
                ent.m_6469_(src, smoothZoneDamage(dist, z3, z4, z5, z6));

                // Seconds passed to m_20254_: 20 in zones 3 and 4, 10 in zone 5, none in zone 6.
                int fireSeconds = (zoneType <= 4) ? 20 : (zoneType == 5) ? 10 : 0;
                if (fireSeconds > 0) ent.m_20254_(fireSeconds);

                // The push radius follows the zone, so strength restarts at each boundary: 49
                // blocks out in zone 3 (radius 50) gives about 1.18, while 51 blocks out in zone 4
                // (radius 80) gives about 4.26.
                double knockbackRadius;
                switch (zoneType) {
                    case 3 -> knockbackRadius = z3;
                    case 4 -> knockbackRadius = z4;
                    case 5 -> knockbackRadius = z5;
                    default -> knockbackRadius = z6;
                }
                applyExplosionKnockback(ent, center, knockbackRadius);

                if (ent instanceof LivingEntity living) {
                    applyNuclearRadiation(level, living, center, dist, z3, z4, z5, z6);

                    // Zone 3 living entities that are still alive with health above 0 after the
                    // damage get health 0 and m_6667_ with the same source, except players passing
                    // the m_7500_ or m_5833_ check.
                    if (zoneType == 3 && living.m_6084_() && living.m_21223_() > 0) {
                        boolean forceKill = true;
                        if (living instanceof Player p) {
                            if (p.m_7500_() || p.m_5833_()) {
                                forceKill = false;
                            }
                        }

                        if (forceKill) {
                            living.m_21153_(0.0f);
                            living.m_6667_(src);
                        }
                    }
                }
            }
        }

        // Remaining chunks go to the next tick; after the last batch ValkyrienHooks.blastShips is
        // called once with radius z6 + 10.
        if (endIndex < allChunks.size()) {
            server.m_6937_(new TickTask(server.m_129921_() + 1, () ->
                    processDamageChunkBatch(center, allChunks, endIndex, z3, z4, random, server)));
        } else {
            ValkyrienHooks.blastShips(level, explosionCenter, z6 + 10.0, random);
        }
    }

    /**
     * Calls m_146870_ on every ItemEntity in the box; items farther out, such as those in zones 4
     * to 6 beyond r3 + 10, are left.
     */
    private void cleanupItems(BlockPos center, double radius) {
        AABB area = new AABB(center)
                .m_82377_(radius, 100.0, radius);
        for (ItemEntity item :
                level.m_45976_(ItemEntity.class, area)) {
            item.m_146870_();
        }
    }
}
