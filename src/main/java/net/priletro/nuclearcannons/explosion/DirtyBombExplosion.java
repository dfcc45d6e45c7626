/*
 * Runs a dirty-bomb detonation on the server. It fires a small DIRTY blast visual and registers a
 * 40-block contamination zone and a low radiation cloud. Then it spreads fallout blocks over a
 * shuffled disc of columns, BATCH per tick, with each batch scheduling the next on the server.
 * Density thins out toward the edge of the disc.
 */
package net.priletro.nuclearcannons.explosion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.radiation.ChunkRadiationManager;

/**
 * Dirty bomb detonation: a small blast with visuals, a contamination zone,
 * a low radiation cloud and scattered fallout blocks around the impact.
 */
public final class DirtyBombExplosion {
    private static final float EXPLOSION_POWER = 5.0F;
    public static final double CONTAMINATION_RADIUS = 40.0;
    public static final int CONTAMINATION_DURATION = 7200;
    /**
     * The disc of radius 40 holds about 5,000 columns, so spreading takes roughly 14 ticks.
     */
    private static final int BATCH = 384;
    private static final int VERTICAL_SCAN = 12;

    private DirtyBombExplosion() {}

    public static void detonate(Level level, Entity source, Position position) {
        if (!(level instanceof ServerLevel sl)) return;

        double x = position.m_7096_();
        double y = position.m_7098_();
        double z = position.m_7094_();
        BlockPos center = BlockPos.m_274561_(x, y, z);
        // The short 12-block scan keeps the visual near the impact. +1 places it on top of the
        // block found.
        double groundY = BlastVisualPacket.findGroundY(sl, center, VERTICAL_SCAN) + 1.0;
        BlastVisualPacket.explode(sl, source, new Vec3(x, y, z), groundY, EXPLOSION_POWER, BlastVisual.DIRTY);

        // Contamination zone and radiation cloud.
        FalloutZoneManager.add(sl, new Vec3(x, y, z),
                CONTAMINATION_RADIUS, CONTAMINATION_DURATION,
                0, false);
        // The cloud is seeded at the detonation block itself, not at the scanned ground.
        ChunkRadiationManager.seedCloud(sl, center, CONTAMINATION_RADIUS, 3.0, 0.25);

        // Place fallout over shuffled columns, one batch per tick.
        List<BlockPos> columns = buildColumnList(center);
        // Shuffling scatters each tick's batch over the whole disc instead of sweeping it row by
        // row.
        Collections.shuffle(columns);
        spreadFallout(sl, center, columns, 0);
    }

    private static List<BlockPos> buildColumnList(BlockPos center) {
        List<BlockPos> list = new ArrayList<>();
        // Keeps offsets whose squared distance is within 1600, giving a filled circle at the
        // centre's Y.
        int r = (int) CONTAMINATION_RADIUS;
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++)
                if (dx * dx + dz * dz <= r * r)
                    list.add(center.m_7918_(dx, 0, dz));
        return list;
    }

    private static void spreadFallout(ServerLevel sl, BlockPos center, List<BlockPos> columns, int start) {
        MinecraftServer server = sl.m_7654_();
        int end = Math.min(start + BATCH, columns.size());
        for (int i = start; i < end; i++) {
            BlockPos base = columns.get(i);
            // Columns in unloaded chunks (block coords shifted by 4) are skipped for good and
            // never retried.
            if (!sl.m_7232_(base.m_123341_() >> 4, base.m_123343_() >> 4)) continue;
            double dist = Math.sqrt(base.m_123331_(center));
            double frac = dist / CONTAMINATION_RADIUS;
            // Falls linearly with distance. At 20 blocks, frac is 0.5 and density is 0.18.
            double density = 0.30 - 0.24 * frac; // 30% near centre, 6% at edge
            if (sl.f_46441_.m_188500_() > density) continue;

            BlockPos surface = findSurface(sl, base);
            if (surface == null) continue;
            BlockPos above = surface.m_7494_();
            BlockState at = sl.m_8055_(above);
            // Places fallout only onto air or replaceable blocks that are not already fallout.
            // Flag 2 sends the change to clients.
            if (!at.m_60713_(ModBlocks.FALLOUT.get()) && (at.m_60795_() || at.m_247087_()))
                sl.m_7731_(above, ModBlocks.FALLOUT.get().m_49966_(), 2);
        }
        // The same shuffled list and the next start index carry over to a task on the following
        // tick, until every column is handled.
        if (end < columns.size())
            server.m_6937_(new TickTask(server.m_129921_() + 1, () -> spreadFallout(sl, center, columns, end)));
    }

    private static BlockPos findSurface(ServerLevel sl, BlockPos base) {
        // Scans from 12 above the centre's Y down to 12 below, clamped to the world floor.
        // Existing fallout counts as non-ground, so stacked columns resolve to the block beneath.
        // It returns an immutable copy, or null when nothing is found.
        int topY = base.m_123342_() + VERTICAL_SCAN;
        int floorY = Math.max(sl.m_141937_(), base.m_123342_() - VERTICAL_SCAN);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(base.m_123341_(), topY, base.m_123343_());
        while (cursor.m_123342_() >= floorY) {
            BlockState st = sl.m_8055_(cursor);
            if (!st.m_60713_(ModBlocks.FALLOUT.get()) && !st.m_60795_()
                    && !st.m_60812_(sl, cursor).m_83281_())
                return cursor.m_7949_();
            cursor.m_122184_(0, -1, 0);
        }
        return null;
    }
}
