/*
 * Configures the battery-bank block entity as a larger store: 600,000 capacity, 8,192 receive and
 * extract limits, and 1,024 passed as the per-side push. Its display name comes from the
 * energy_station translation key instead of the battery bank's.
 */
package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.priletro.nuclearcannons.init.ModBlockEntities;

public class EnergyStationBlockEntity extends RedstoneBatteryBankBlockEntity {
    public static final int CAPACITY = 600_000;
    public static final int MAX_RECEIVE = 8_192;
    public static final int MAX_EXTRACT = 8_192;
    public static final int PUSH_PER_SIDE = 1_024;

    public EnergyStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENERGY_STATION.get(), pos, state, CAPACITY, MAX_RECEIVE, MAX_EXTRACT, PUSH_PER_SIDE);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.nuclear_cannons.energy_station");
    }
}
