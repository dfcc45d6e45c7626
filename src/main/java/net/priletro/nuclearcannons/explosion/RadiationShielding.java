package net.priletro.nuclearcannons.explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModTags;

/**
 * Samples the straight line from source to detector; any lead block
 * (lead storage tag or the mod's lead block) on that line counts as shielding.
 */
public final class RadiationShielding {

    private RadiationShielding() {}

    /**
     * Distance between sample points along the path — under one block so
     * single blocks on the line aren't skipped.
     */
    private static final double STEP = 0.9;

    /**
     * Returns true at the first lead sample, and the first half block from the source is never
     * sampled.
     */
    public static boolean isLeadShielded(BlockGetter level, Vec3 from, Vec3 to) {
        double dist = from.m_82554_(to);
        // Points closer than half a block apart are never shielded.
        if (dist < 0.5) return false;

        // dist is at least 0.5 here, so scaling to unit length cannot divide by zero.
        Vec3 dir = to.m_82546_(from).m_82490_(1.0 / dist);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // A distance of 3 is sampled at 0.5, 1.4 and 2.3, each under one block apart.
        for (double d = 0.5; d < dist; d += STEP) {
            Vec3 sample = from.m_82549_(dir.m_82490_(d));
            pos.m_122169_(sample.f_82479_, sample.f_82480_, sample.f_82481_);
            BlockState state = level.m_8055_(pos);
            if (state.m_204336_(ModTags.Blocks.STORAGE_LEAD)
                    || state.m_60713_(ModBlocks.LEAD_BLOCK.get())) {
                return true;
            }
        }
        return false;
    }
}
