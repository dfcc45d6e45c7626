// Stand-in for Minecraft's VoxelShape (net.minecraft.world.phys.shapes): a block-local shape kept as
// a union of boxes (0..1 block units).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); } // isEmpty

    public AABB m_83215_() { // bounds
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double x1 = 1, y1 = 1, z1 = 1, x2 = 0, y2 = 0, z2 = 0;
        for (AABB b : boxes) {
            x1 = Math.min(x1, b.f_82288_); y1 = Math.min(y1, b.f_82289_); z1 = Math.min(z1, b.f_82290_);
            x2 = Math.max(x2, b.f_82291_); y2 = Math.max(y2, b.f_82292_); z2 = Math.max(z2, b.f_82293_);
        }
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    /** Host-internal: whether the shape covers the whole face on that side (some box spans it). */
    public boolean coversFace(Direction d) {
        for (AABB b : boxes) {
            boolean touches = switch (d) {
                case DOWN -> b.f_82289_ <= 0; case UP -> b.f_82292_ >= 1;
                case NORTH -> b.f_82290_ <= 0; case SOUTH -> b.f_82293_ >= 1;
                case WEST -> b.f_82288_ <= 0; case EAST -> b.f_82291_ >= 1;
            };
            boolean spans = switch (d) {
                case DOWN, UP -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
                case NORTH, SOUTH -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82289_ <= 0 && b.f_82292_ >= 1;
                case WEST, EAST -> b.f_82289_ <= 0 && b.f_82292_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
            };
            if (touches && spans) return true;
        }
        return false;
    }

    /**
     * Unlike Minecraft's clip, this does not reject a zero-length ray up front; such a ray hits
     * when from lies inside or on a box.
     */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) { // clip
        double best = Double.MAX_VALUE;
        AABB hitBox = null;
        for (AABB b : boxes) {
            double t = b.m_82338_(pos).enterT(from, to);
            if (t >= 0 && t < best) { best = t; hitBox = b.m_82338_(pos); }
        }
        if (hitBox == null) return null;
        Vec3 at = from.m_165921_(to, best);
        // A ray that starts inside a box hits at from itself, with t 0. Minecraft's clip puts that
        // hit a thousandth of the way along the ray.
        boolean inside = best == 0 && hitBox.m_82390_(from);
        return new BlockHitResult(at, face(hitBox, at, to.m_82546_(from)), pos, inside);
    }

    private static Direction face(AABB b, Vec3 at, Vec3 dir) {
        double e = 1.0E-7;
        if (Math.abs(at.f_82479_ - b.f_82288_) < e && dir.f_82479_ > 0) return Direction.WEST;
        if (Math.abs(at.f_82479_ - b.f_82291_) < e && dir.f_82479_ < 0) return Direction.EAST;
        if (Math.abs(at.f_82480_ - b.f_82289_) < e && dir.f_82480_ > 0) return Direction.DOWN;
        if (Math.abs(at.f_82480_ - b.f_82292_) < e && dir.f_82480_ < 0) return Direction.UP;
        if (Math.abs(at.f_82481_ - b.f_82290_) < e && dir.f_82481_ > 0) return Direction.NORTH;
        if (Math.abs(at.f_82481_ - b.f_82293_) < e && dir.f_82481_ < 0) return Direction.SOUTH;
        return Direction.m_122372_((float) -dir.f_82479_, (float) -dir.f_82480_, (float) -dir.f_82481_);
    }
}
