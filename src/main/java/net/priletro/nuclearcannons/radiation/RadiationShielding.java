package net.priletro.nuclearcannons.radiation;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Radiation shielding along the line between an explosion and a target.
 *
 * <ul>
 *   <li>Lead blocks — strongest attenuation.</li>
 *   <li>Reinforced concrete — moderate attenuation.</li>
 *   <li>Water — weak attenuation per block.</li>
 * </ul>
 */
public final class RadiationShielding {

    /** Attenuation per sampled block, in powers of ten. */
    private static final double LEAD_ATTEN    = 2.0;
    /**
     * Each unit is a factor of ten. Samples are half a block apart, so a lead block crossed
     * straight on is usually sampled twice, giving 10^-4.
     */
    private static final double CONCRETE_ATTEN = 0.7;
    private static final double WATER_ATTEN    = 0.04;

    /** Sample density — how far apart ray steps are. */
    private static final double SAMPLE_STEP = 0.5;

    private RadiationShielding() {}

    /**
     * Computes the fraction of radiation that penetrates to {@code targetPos}
     * from {@code explosionPos} — returns 1.0 for completely open terrain and
     * approaches 0 as shielding accumulates (exponential attenuation).
     *
     * @param level the server level to query block states from
     * @param explosionPos blast epicenter
     * @param targetPos position being checked
     * @return penetration fraction (0..1]
     */
    public static double computePenetration(ServerLevel level, BlockPos explosionPos, BlockPos targetPos) {
        double dx = targetPos.m_123341_() - explosionPos.m_123341_();
        double dy = targetPos.m_123342_() - explosionPos.m_123342_();
        double dz = targetPos.m_123343_() - explosionPos.m_123343_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // For a distance under one block, there is nothing between the two points to sample.
        if (dist < 1.0) return 1.0;   // right at the center — nothing in between

        // For example, a distance of 10 gives 20 steps. Points i = 1..19 are sampled, and those in the
        // explosion or target block are skipped, so those two blocks are never counted.
        int    steps        = (int) Math.ceil(dist / SAMPLE_STEP);
        double leadCount    = 0;
        double concreteCount = 0;
        double waterCount   = 0;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 1; i < steps; i++) { // skip [0] = explosion center, [last] = target
            double t     = (double) i / steps;
            // Flooring uses the integer block coordinates of both ends, so the ray runs corner to
            // corner rather than centre to centre.
            int    x     = (int) Math.floor(explosionPos.m_123341_() + dx * t);
            int    y     = (int) Math.floor(explosionPos.m_123342_() + dy * t);
            int    z     = (int) Math.floor(explosionPos.m_123343_() + dz * t);
            pos.m_122178_(x, y, z);
            // A sample that floors into either end block is not between them.
            if (pos.equals(explosionPos) || pos.equals(targetPos)) continue;
            BlockState state = level.m_8055_(pos);

            // Each sample is counted in at most one class, checked in the order lead, concrete,
            // water.
            if (isLeadBlock(state)) leadCount++;
            else if (isConcrete(state)) concreteCount++;
            else if (isWater(state)) waterCount++;
        }

        double attenuation = leadCount * LEAD_ATTEN
                            + concreteCount * CONCRETE_ATTEN
                            + waterCount * WATER_ATTEN;
        // For example, 2 concrete samples give 10^-1.4 ≈ 0.04, and 25 water samples give 10^-1 =
        // 0.1. The result is never exactly 0.
        return Math.pow(10.0, -attenuation);
    }

    private static boolean isLeadBlock(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) return false;
        // Mod blocks whose path contains "lead_block", or a "lead_block" from any namespace.
        return id.m_135827_().equals("nuclear_cannons") && id.m_135815_().contains("lead_block")
                || id.m_135815_().equals("lead_block");
    }

    private static boolean isConcrete(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) return false;
        return id.m_135815_().contains("reinforced_concrete");
    }

    private static boolean isWater(BlockState state) {
        // Both Fluids constants compared below count, so either fluid kind adds water attenuation.
        FluidState fluid = state.m_60819_();
        return fluid.m_76152_() == Fluids.f_76193_
                || fluid.m_76152_() == Fluids.f_76192_;
    }
}
