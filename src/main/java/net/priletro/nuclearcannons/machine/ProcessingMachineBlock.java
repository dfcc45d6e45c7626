package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Block for both processing machines (smasher and centrifuge). The MachineType picks the block
 * entity; it opens that block entity's menu on use and drops its slots when broken.
 */
public class ProcessingMachineBlock extends BaseEntityBlock {

    private final MachineType type;

    public ProcessingMachineBlock(MachineType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
    }

    public MachineType type() {
        return type;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ProcessingMachineBlockEntity(type, pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The position goes into the buffer; the client menu reads it back.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ProcessingMachineBlockEntity be) {
            NetworkHooks.openScreen((ServerPlayer) player, be, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a real removal drops the slots; a state change of this same block keeps them.
        if (!state.m_60713_(newState.m_60734_())
                && level.m_7702_(pos) instanceof ProcessingMachineBlockEntity be) {
            be.dropContents();
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Processing runs on the server only; the client reads the synced data.
        if (level.f_46443_) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            if (be instanceof ProcessingMachineBlockEntity machine) {
                ProcessingMachineBlockEntity.serverTick(lvl, pos, st, machine);
            }
        };
    }
}
