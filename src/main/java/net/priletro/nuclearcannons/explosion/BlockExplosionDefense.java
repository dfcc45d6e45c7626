/*
 * Maps a block state to an explosion defense number. Three listed blocks return Float.MAX_VALUE.
 * Two tag groups and four single blocks get 1.5. Reinforced concrete gets 300. Any other block
 * uses its own resistance, with values from 300 to 3600 capped at 300.
 */
package net.priletro.nuclearcannons.explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.priletro.nuclearcannons.init.ModBlocks;

public final class BlockExplosionDefense {

    private BlockExplosionDefense() {
    }

    public static float getBlockDefenseValue(Level level, BlockPos pos, BlockState state) {
        if (state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50258_) || state.m_60713_(Blocks.f_50257_)) {
            return Float.MAX_VALUE;
        }

        if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13090_) || state.m_60713_(Blocks.f_50181_) || state.m_60713_(Blocks.f_50180_) || state.m_60713_(Blocks.f_50182_)) {
            return 1.5F;
        }

        if (state.m_60713_(Blocks.f_50353_)) {
            return 1.5F;
        }

        if (state.m_60713_(ModBlocks.REINFORCED_CONCRETE.get())) {
            return 300.0F;
        }

        float defense = state.m_60734_().m_7325_();
        // For example, a resistance of 1200 becomes 300, while 3601 or more is returned unchanged.
        if (defense >= 300.0F && defense <= 3600.0F) {
            return 300.0F;
        }

        return defense;
    }
}
