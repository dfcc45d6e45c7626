package net.priletro.nuclearcannons.explosion;

import java.lang.reflect.Method;
import java.util.Iterator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.priletro.nuclearcannons.NuclearCannons;

/**
 * Optional Valkyrien Skies integration. All VS API access is done reflectively so this
 * project carries no compile-time dependency on VS.
 *
 * Effect: when a nuclear warhead detonates near a ship, fire a number of secondary
 * explosions at random points over the ship's world AABB.
 *
 * VS API used (reflectively):
 *   VSGameUtilsKt.getAllShips(Level)             -> QueryableShipData
 *   QueryableShipData.getIntersecting(AABBd, dim) -> Iterable<ShipData>   (best-effort)
 *   ShipData.getChunkClaimDimension() / getWorldAABB()
 *
 * Integration is best-effort: failures are logged or skipped.
 */
public final class ValkyrienHooks {

    /**
     * Looked up by name so the game still loads when VS is absent; a missing class only disables
     * the ship effect.
     */
    private static final String GAME_UTILS_CLASS = "org.valkyrienskies.mod.common.VSGameUtilsKt";

    /** Scales ship impact: roughly one secondary blast per N AABB units, between min and max counts. */
    private static final int BLAST_MIN = 3;
    private static final int BLAST_MAX = 12;
    private static final double BLAST_PER_BLOCK = 16.0;

    /** Min/max explosion power for each secondary detonation on a ship part. */
    private static final float POWER_MIN = 15.0F;
    private static final float POWER_SPREAD = 15.0F; // POWER_MIN + rand * POWER_SPREAD

    /**
     * Null when the lookup failed; paired with initAttempted so a failed lookup is never retried
     * or logged twice.
     */
    private static Method getAllShipsMethod;
    private static boolean initAttempted;

    private ValkyrienHooks() {
    }

    /**
     * blastShips does not check this; it relies on the reflective lookup failing instead.
     */
    public static boolean isPresent() {
        return ModList.get().isLoaded("valkyrienskies");
    }

    private static Method getAllShips() {
        if (!initAttempted) {
            initAttempted = true;
            try {
                // getAllShips is static, so it is later invoked with a null receiver.
                getAllShipsMethod = Class.forName(GAME_UTILS_CLASS).getMethod("getAllShips", Level.class);
            } catch (ReflectiveOperationException e) {
                NuclearCannons.LOGGER.warn("[Nuclear Cannons] VS getAllShips not found: {}", e.toString());
            }
        }
        return getAllShipsMethod;
    }

    /**
     * Find any ships within {@code radius} of {@code center} and blast them apart with
     * secondary explosions at random points over each ship's world AABB.
     */
    public static void blastShips(ServerLevel level, Vec3 center, double radius, RandomSource random) {
        // Null when VS is absent or the method is gone; the warhead then has no ship effect.
        Method method = getAllShips();
        if (method == null) {
            return;
        }
        try {
            Object queryable = method.invoke(null, level);
            if (queryable == null) {
                return;
            }
            // Compared by string equality with each ship's getChunkClaimDimension, so both must
            // use VS's id form: "minecraft:dimension:" followed by the level's location.
            String dimensionId = "minecraft:dimension:" + level.m_46472_().m_135782_();

            // QueryableShipData is an Iterable of ship data across the level; prefer a
            // spatial intersection query when the build exposes it.
            Iterable<Object> ships = resolveShips(queryable, center, radius, dimensionId);
            if (ships == null) {
                NuclearCannons.LOGGER.warn("[Nuclear Cannons] VS queryable ships not iterable; skipping VS impact.");
                return;
            }

            int hitCount = 0;
            for (Object shipData : ships) {
                // The plain-iteration fallback yields ships from every dimension, so this filter
                // is needed there.
                if (shipData == null || !dimensionMatches(shipData, dimensionId)) continue;
                AABBBox box = worldAabbOf(shipData);
                if (box == null) {
                    continue;
                }
                // The intersecting query uses a cube of side 2 * radius, whose corners reach
                // radius * sqrt(3); this keeps only ships whose box is within a true sphere.
                if (box.distanceTo(center) > radius) {
                    continue; // not within warhead reach
                }
                blastOneShip(level, box, random);
                // Counts every ship in range, including ones whose empty box gets no blast.
                hitCount++;
            }
            if (hitCount > 0) {
                NuclearCannons.LOGGER.info("[Nuclear Cannons] VS impact: {} ship(s) hit by nuke at {} (radius {}).",
                        hitCount, center, (int) radius);
            }
        } catch (Exception e) {
            NuclearCannons.LOGGER.warn("[Nuclear Cannons] VS integration error: {}", e.toString());
        }
    }

    /** Resolve an Iterable<ShipData> in the queryable in a version-tolerant way. */
    @SuppressWarnings("unchecked")
    private static Iterable<Object> resolveShips(Object queryable, Vec3 center, double radius, String dimensionId) {
        // Preferred: getIntersecting(AABBd, String) -> Iterable
        try {
            // Also loaded by name; if it is absent, the plain-iteration fallback below is used.
            Class<?> aabbdClass = Class.forName("org.joml.primitives.AABBd");
            Method intersect = queryable.getClass().getMethod("getIntersecting", aabbdClass, String.class);
            Object aabb = aabbdClass.getConstructor(double.class, double.class, double.class,
                            double.class, double.class, double.class)
                    .newInstance(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                            center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
            Object result = intersect.invoke(queryable, aabb, dimensionId);
            // A non-Iterable result also falls through to plain iteration.
            if (result instanceof Iterable<?> it) {
                return (Iterable<Object>) it;
            }
        } catch (ReflectiveOperationException ignored) {
            // Fall through to plain iteration below.
        }

        // Fallback: QueryableShipData is itself an Iterable<ShipData>.
        if (queryable instanceof Iterable<?> it) {
            return (Iterable<Object>) it;
        }
        try {
            Method iterMethod = queryable.getClass().getMethod("iterator");
            Object iter = iterMethod.invoke(queryable);
            if (iter instanceof Iterator<?> itr) {
                // Returns the same iterator on every call, so the result can be walked only once;
                // blastShips walks it once.
                return () -> (Iterator<Object>) itr;
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    /** Same-dimension check by the ship's chunk-claim dimension id (reflective ShipData method). */
    private static boolean dimensionMatches(Object shipData, String dimensionId) {
        try {
            Object dim = shipData.getClass().getMethod("getChunkClaimDimension").invoke(shipData);
            if (!(dim instanceof String s)) {
                // An unknown dimension keeps the ship; the distance check still applies.
                return true; // unknown -> don't filter out
            }
            return s.equals(dimensionId);
        } catch (ReflectiveOperationException e) {
            return true; // best-effort; don't block integration on this
        }
    }

    /** Read the ship's world AABB via reflection. Returns null if it can't be obtained. */
    private static AABBBox worldAabbOf(Object shipData) {
        try {
            Object aabb = shipData.getClass().getMethod("getWorldAABB").invoke(shipData);
            if (aabb == null) {
                return null;
            }
            // Works with any AABB type whose six accessors return a Number.
            Method minX = aabb.getClass().getMethod("minX");
            Method minY = aabb.getClass().getMethod("minY");
            Method minZ = aabb.getClass().getMethod("minZ");
            Method maxX = aabb.getClass().getMethod("maxX");
            Method maxY = aabb.getClass().getMethod("maxY");
            Method maxZ = aabb.getClass().getMethod("maxZ");
            return new AABBBox(((Number) minX.invoke(aabb)).doubleValue(), ((Number) minY.invoke(aabb)).doubleValue(),
                    ((Number) minZ.invoke(aabb)).doubleValue(), ((Number) maxX.invoke(aabb)).doubleValue(),
                    ((Number) maxY.invoke(aabb)).doubleValue(), ((Number) maxZ.invoke(aabb)).doubleValue());
        } catch (ReflectiveOperationException e) {
            NuclearCannons.LOGGER.warn("[Nuclear Cannons] VS getWorldAABB failed: {}", e.toString());
            return null;
        }
    }

    /** Simple world AABB holder + utilities. */
    private record AABBBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        boolean isEmpty() {
            // A box with zero thickness on any axis counts as empty.
            return maxX <= minX || maxY <= minY || maxZ <= minZ;
        }

        double distanceTo(Vec3 p) {
            // Per-axis gap to the nearest face, zero when inside on that axis. Example: x range
            // 0..10, p.x 15 gives dx = max(-15, 5) = 5.
            double dx = Math.max(minX - p.f_82479_, Math.max(0.0, p.f_82479_ - maxX));
            double dy = Math.max(minY - p.f_82480_, Math.max(0.0, p.f_82480_ - maxY));
            double dz = Math.max(minZ - p.f_82481_, Math.max(0.0, p.f_82481_ - maxZ));
            return Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
    }

    /**
     * Fire secondary blasts (ExplosionInteraction.TNT) at random points across the ship's AABB.
     */
    private static void blastOneShip(ServerLevel level, AABBBox box, RandomSource random) {
        if (box.isEmpty()) {
            return;
        }
        double sizeX = box.maxX - box.minX;
        double sizeY = box.maxY - box.minY;
        double sizeZ = box.maxZ - box.minZ;
        double maxDim = Math.max(sizeX, Math.max(sizeY, sizeZ));
        // One blast per 16 blocks of the longest side, plus one, kept between 3 and 12. Example:
        // 100 gives round(6.25) + 1 = 7; 10 gives 2, raised to 3; 168 or more gives 12.
        int blasts = Mth.m_14045_((int) Math.round(maxDim / BLAST_PER_BLOCK) + 1, BLAST_MIN, BLAST_MAX);

        for (int i = 0; i < blasts; i++) {
            double px = Mth.m_14139_(random.m_188500_(), box.minX, box.maxX);
            double py = Mth.m_14139_(random.m_188500_(), box.minY, box.maxY);
            double pz = Mth.m_14139_(random.m_188500_(), box.minZ, box.maxZ);
            float power = POWER_MIN + random.m_188501_() * POWER_SPREAD;
            // No source entity is passed for the secondary blasts.
            level.m_254849_(null, px, py, pz, power, Level.ExplosionInteraction.TNT);
        }
    }
}
