// Stand-in for Minecraft's CarpetBlock (net.minecraft.world.level.block): a 1/16 high covering.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike vanilla, there is no support check, so the carpet stays over air.
 */
public class CarpetBlock extends Block {
    protected static final VoxelShape f_152911_ = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 1.0, 16.0); // SHAPE

    public CarpetBlock(Properties properties) { super(properties); }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_152911_; }
}
