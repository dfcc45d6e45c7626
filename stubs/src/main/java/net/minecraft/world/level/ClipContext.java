// Stand-in for Minecraft's ClipContext (net.minecraft.world.level): what a ray trace hits.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    public Vec3 m_45702_() { return from; } // getFrom
    public Vec3 m_45693_() { return to; } // getTo

    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) { // getBlockShape
        // VISUAL and FALLDAMAGE_RESETTING fall back to the outline shape, unlike the game.
        return block == Block.COLLIDER ? state.m_60742_(level, pos, collisionContext) : state.m_60651_(level, pos, collisionContext);
    }
    public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) { // getFluidShape
        // A picked fluid is a full cube and WATER picks any fluid, unlike the game.
        if (fluid == Fluid.NONE || state.m_76178_() || (fluid == Fluid.SOURCE_ONLY && !state.m_76170_())) return Shapes.m_83040_();
        return Shapes.m_83144_();
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
