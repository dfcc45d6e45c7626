/*
 * A cable block with one boolean connection property per direction. All six values are recomputed
 * from the neighbours on placement, on shape updates, and when an adjacent block changes. A side
 * connects to another cable, or to a block entity that exposes ForgeCapabilities.ENERGY on the
 * side facing this cable. Both shape overrides return the same central cube whatever the
 * connections are. The ticker runs EnergyCableBlockEntity.serverTick and is supplied only when
 * level.f_46443_ is false.
 */
package net.priletro.nuclearcannons.machine;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.Nullable;

public class EnergyCableBlock extends BaseEntityBlock {
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    public static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    public static final BooleanProperty DOWN = BooleanProperty.m_61465_("down");

    /**
     * refreshConnections looks up every Direction value in this map, so it must keep an entry for
     * all six.
     */
    private static final Map<Direction, BooleanProperty> CONNECTION_PROPERTIES = Map.of(
            Direction.NORTH, NORTH,
            Direction.EAST, EAST,
            Direction.SOUTH, SOUTH,
            Direction.WEST, WEST,
            Direction.UP, UP,
            Direction.DOWN, DOWN);

    /**
     * Spans 5.0 to 11.0 on all three axes. Connection arms are not part of the shape, so it stays
     * this cube whichever sides are connected.
     */
    private static final VoxelShape CORE_SHAPE = Block.m_49796_(5.0, 5.0, 5.0, 11.0, 11.0, 11.0);

    public EnergyCableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts from the base state and forces all six properties to false, so a cable with no
        // neighbours reports no connections.
        BlockState state = this.f_49792_.m_61090_();
        for (BooleanProperty property : CONNECTION_PROPERTIES.values()) state = state.m_61124_(property, false);
        m_49959_(state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    // A cable connects to another cable, or to a block entity that exposes the
    // Forge energy capability on the facing side.
    public static boolean canConnect(BlockGetter level, BlockPos pos, Direction direction) {
        BlockPos neighbourPos = pos.m_121945_(direction);
        if (level.m_8055_(neighbourPos).m_60734_() instanceof EnergyCableBlock) return true;

        BlockEntity neighbour = level.m_7702_(neighbourPos);
        // The capability is queried with direction.m_122424_(), which the comment above treats as
        // the neighbour's face toward this cable. A neighbour without a block entity never
        // connects unless it is a cable.
        return neighbour != null && neighbour.getCapability(ForgeCapabilities.ENERGY, direction.m_122424_()).isPresent();
    }

    public static BlockState refreshConnections(BlockState state, BlockGetter level, BlockPos pos) {
        BlockState result = state;
        for (Direction direction : Direction.values()) {
            // Every direction is written on each call, so a stale true is cleared once its
            // neighbour stops qualifying.
            result = result.m_61124_(CONNECTION_PROPERTIES.get(direction), canConnect(level, pos, direction));
        }
        return result;
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return refreshConnections(m_49966_(), context.m_43725_(), context.m_8083_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbourState, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Recomputes all six sides, not only the side that changed. The neighbour state and
        // neighbour position arguments are not used.
        return refreshConnections(state, level, pos);
    }

    // Recompute connections when an adjacent block changes; only the server
    // writes the updated state.
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (level.f_46443_) return;
        BlockState updated = refreshConnections(state, level, pos);
        // States are shared instances, so a different reference means at least one property
        // changed. Only a real change is written, with flag 3.
        if (updated != state) level.m_7731_(pos, updated, 3);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return CORE_SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return CORE_SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EnergyCableBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) return null;
        return (lvl, pos, st, be) -> {
            // The instanceof check guards the cast, because the generic ticker can be handed any
            // block entity type T.
            if (be instanceof EnergyCableBlockEntity cable) EnergyCableBlockEntity.serverTick(lvl, pos, st, cable);
        };
    }
}
