package net.priletro.nuclearcannons.radiation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.priletro.nuclearcannons.init.ModBlocks;

/** Radiation damage to terrain: turns soil and sand into irradiated variants and removes plants. */
public final class RadiationWorldDecay {
    private RadiationWorldDecay() {}

    /**
     * Applies one pass of radiation damage to {@code pos}: soil becomes irradiated dirt, sand and red sand
     * become their irradiated variants, and plants are removed (blocks of the first tag only with a
     * 5-in-7 chance).
     */
    public static void decay(ServerLevel level, BlockPos pos, BlockState state) {
        // Branches return on first match, so a block in the chance-removal tag never reaches the
        // unconditional removals below.
        Block block = state.m_60734_();
        // --- irradiated_dirt ---
        if (block == Blocks.f_50440_ || block == Blocks.f_50195_ || block == Blocks.f_152544_) {
            level.m_7731_(pos, ModBlocks.IRRADIATED_DIRT.get().m_49966_(), 2);
            return;
        }
        // --- irradiated_sand ---
        if (block == Blocks.f_49992_) {
            level.m_7731_(pos, ModBlocks.IRRADIATED_SAND.get().m_49966_(), 2);
            return;
        }
        // --- irradiated_red_sand ---
        if (block == Blocks.f_49993_) {
            level.m_7731_(pos, ModBlocks.IRRADIATED_RED_SAND.get().m_49966_(), 2);
            return;
        }
        // --- removed with a 5-in-7 chance ---
        if (state.m_204336_(BlockTags.f_13035_)) {
            // m_188503_(7) gives 0..6, and values below 5 hit, so about 71% per pass.
            if (level.f_46441_.m_188503_(7) < 5) level.m_7471_(pos, false);
            // Returns even when the roll fails, so a spared block is not removed by a later
            // branch.
            return;
        }
        // --- double plants: both halves ---
        if (block instanceof DoublePlantBlock) {
            removeDoublePlant(level, pos, state);
            return;
        }
        if (block == Blocks.f_50035_
            || block == Blocks.f_50036_
            || block == Blocks.f_50034_) {
            level.m_7471_(pos, false);
            return;
        }
        // --- other tagged plant blocks ---
        if (state.m_204336_(BlockTags.f_13037_)
            || state.m_204336_(BlockTags.f_13104_)) {
            level.m_7471_(pos, false);
        }
    }

    /** Removes both halves of a double plant. */
    private static void removeDoublePlant(ServerLevel level, BlockPos pos, BlockState state) {
        // The other half is above a lower half and below an upper half.
        BlockPos other = state.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.LOWER
                ? pos.m_7494_() : pos.m_7495_();
        level.m_7471_(pos, false);
        // Removes the neighbor only if it is the same block, so a lone half leaves whatever is
        // next to it alone.
        if (level.m_8055_(other).m_60713_(state.m_60734_())) {
            level.m_7471_(other, false);
        }
    }
}
