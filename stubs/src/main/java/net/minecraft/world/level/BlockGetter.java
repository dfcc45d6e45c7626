// Stand-in for Minecraft's BlockGetter (net.minecraft.world.level): read access to blocks, with ray clipping.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos); // getBlockState
    BlockEntity m_7702_(BlockPos pos); // getBlockEntity
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); } // getFluidState
    default int m_141937_() { return -64; } // getMinBuildHeight
    default int m_151558_() { return 320; } // getMaxBuildHeight

    /** Walks the blocks on the segment in order and returns the first block or fluid shape hit. */
    default BlockHitResult m_45547_(ClipContext ctx) { // clip
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() > 0) {
            int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
            int ex = Mth.m_14107_(to.f_82479_), ey = Mth.m_14107_(to.f_82480_), ez = Mth.m_14107_(to.f_82481_);
            int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
            double tdx = sx == 0 ? Double.MAX_VALUE : sx / d.f_82479_;
            double tdy = sy == 0 ? Double.MAX_VALUE : sy / d.f_82480_;
            double tdz = sz == 0 ? Double.MAX_VALUE : sz / d.f_82481_;
            double tx = tdx * (sx > 0 ? 1 - Mth.m_14185_(from.f_82479_) : Mth.m_14185_(from.f_82479_));
            double ty = tdy * (sy > 0 ? 1 - Mth.m_14185_(from.f_82480_) : Mth.m_14185_(from.f_82480_));
            double tz = tdz * (sz > 0 ? 1 - Mth.m_14185_(from.f_82481_) : Mth.m_14185_(from.f_82481_));
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            // The walk stops after 100000 blocks and reports a miss, a cap the game's block
            // traversal does not have.
            for (int guard = 0; guard < 100000; guard++) {
                pos.m_122178_(x, y, z);
                BlockHitResult hit = clipAt(ctx, pos.m_7949_(), from, to);
                if (hit != null) return hit;
                if (x == ex && y == ey && z == ez) break;
                if (tx > 1 && ty > 1 && tz > 1) break;
                if (tx < ty) {
                    if (tx < tz) { x += sx; tx += tdx; } else { z += sz; tz += tdz; }
                } else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
            }
        }
        Vec3 m = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122372_((float) m.f_82479_, (float) m.f_82480_, (float) m.f_82481_),
                BlockPos.m_274446_(to));
    }

    private BlockHitResult clipAt(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        VoxelShape shape = ctx.m_45694_(state, this, pos);
        BlockHitResult block = shape.m_83220_(from, to, pos);
        VoxelShape fluidShape = ctx.m_45698_(m_6425_(pos), this, pos);
        BlockHitResult fluid = fluidShape.m_83220_(from, to, pos);
        if (block == null) return fluid;
        if (fluid == null) return block;
        return from.m_82557_(block.m_82450_()) <= from.m_82557_(fluid.m_82450_()) ? block : fluid;
    }
}
