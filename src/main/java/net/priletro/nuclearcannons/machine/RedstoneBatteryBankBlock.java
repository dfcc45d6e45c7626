/*
 * Defines a battery bank block whose block state holds a charge value, while the stored energy
 * lives in RedstoneBatteryBankBlockEntity. On the server, using the block opens that entity's menu
 * for the player. Comparator reads are passed through to the entity's redstoneLevel(). A ticker is
 * attached only on the server, so RedstoneBatteryBankBlockEntity.serverTick runs there each tick.
 */
package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Battery bank block with a 0-3 charge state. Opens its block entity's menu on
 * use and reports the block entity's redstone level to comparators.
 */
public class RedstoneBatteryBankBlock extends BaseEntityBlock {

    /** Charge level 0-3. */
    public static final IntegerProperty CHARGE = IntegerProperty.m_61631_("charge", 0, 3);

    public RedstoneBatteryBankBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start in the charge 0 state; CHARGE can only be set because the
        // state-definition method below adds it to the block's properties.
        m_49959_(this.f_49792_.m_61090_().m_61124_(CHARGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CHARGE);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RedstoneBatteryBankBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block model to
        // show.
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The menu is opened only on the server, which is also why the cast to ServerPlayer holds.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof RedstoneBatteryBankBlockEntity be) {
            NetworkHooks.openScreen((ServerPlayer) player, be, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Returns 0 when the block entity at pos is missing or of another type.
        return level.m_7702_(pos) instanceof RedstoneBatteryBankBlockEntity be ? be.redstoneLevel() : 0;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so all charge changes happen on the server.
        if (level.f_46443_) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            // The ticker is generic over T, so the entity type is checked again before the typed
            // call.
            if (be instanceof RedstoneBatteryBankBlockEntity battery) {
                RedstoneBatteryBankBlockEntity.serverTick(lvl, pos, st, battery);
            }
        };
    }
}
