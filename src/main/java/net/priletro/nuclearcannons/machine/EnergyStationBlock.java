/*
 * Reuses all battery-bank block behaviour and changes only the block entity created for a placed
 * block, which becomes an EnergyStationBlockEntity.
 */
package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class EnergyStationBlock extends RedstoneBatteryBankBlock {
    public EnergyStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EnergyStationBlockEntity(pos, state);
    }
}
