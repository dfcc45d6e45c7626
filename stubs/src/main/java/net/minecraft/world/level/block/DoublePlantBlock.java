// Stand-in for Minecraft's DoublePlantBlock (net.minecraft.world.level.block): a two-block-high plant.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Unlike vanilla, placing this plant does not add the upper half, and the lower half never checks
 * the ground below it.
 */
public class DoublePlantBlock extends Block {
    public static final EnumProperty<DoubleBlockHalf> f_52858_ = BlockStateProperties.f_61401_; // HALF

    public DoublePlantBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_52858_, DoubleBlockHalf.LOWER));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52858_); }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos npos) {
        DoubleBlockHalf half = state.m_61143_(f_52858_);
        // The half loses its partner when the block on its paired side stops being this plant.
        if (dir.m_122434_() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (dir == Direction.UP)
                && !(neighbour.m_60713_(this) && neighbour.m_61143_(f_52858_) != half)) {
            return Blocks.f_50016_.m_49966_();
        }
        return state;
    }
}
