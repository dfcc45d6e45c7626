/*
 * Static helpers for moving Forge energy between storages. A caller finds a loaded neighbouring
 * block entity and its receiving energy capability, then moves energy with a simulate-then-commit
 * pass, optionally capped by the amount that evens out fill ratios. Side order can rotate with the
 * game time.
 */
package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

final class EnergyTransfer
{
    static final Direction[] SIDES = Direction.values();

    private EnergyTransfer() {}

    static BlockEntity loadedNeighbour(Level level, BlockPos pos, Direction side)
    {
        BlockPos neighbour = pos.m_121945_(side);
        // Gives null when the neighbouring position is not loaded, so callers must handle null;
        // input() already accepts it.
        return level.m_46749_(neighbour) ? level.m_7702_(neighbour) : null;
    }

    static IEnergyStorage input(BlockEntity neighbour, Direction side)
    {
        // A null neighbour, no capability, or a storage that refuses to receive all give null, so
        // a non-null result always reports canReceive.
        return neighbour == null ? null
            : neighbour.getCapability(ForgeCapabilities.ENERGY, side.m_122424_())
                .filter(IEnergyStorage::canReceive)
                .orElse(null);
    }

    /**
     * Nothing changes unless both simulations are positive. The target is filled before the source
     * is drained, and the source loses only what the target really took, so no energy is created
     * or lost.
     */
    static int move(IEnergyStorage source, IEnergyStorage target, int limit)
    {
        if (limit <= 0 || source == target)
            return 0;

        int available = source.extractEnergy(limit, true);
        if (available <= 0)
            return 0;

        int accepted = target.receiveEnergy(available, true);
        if (accepted <= 0)
            return 0;

        int moved = target.receiveEnergy(Math.min(accepted, available), false);
        if (moved > 0)
            source.extractEnergy(moved, false);
        return moved;
    }

    // Amount to move from source to target so both end up at the same fill ratio.
    static int balance(IEnergyStorage source, IEnergyStorage target)
    {
        int sourceCapacity = source.getMaxEnergyStored();
        int targetCapacity = target.getMaxEnergyStored();

        if (sourceCapacity <= 0 || targetCapacity <= 0)
            return 0;

        // Long math avoids int overflow. Example: source 800/1000 and target 100/500 give (400000
        // - 100000) / 1500 = 200, which leaves both at 0.6. A negative result clamps to zero,
        // because this only moves energy toward the target.
        long difference = (long)source.getEnergyStored() * targetCapacity
            - (long)target.getEnergyStored() * sourceCapacity;

        return (int)Math.max(0L, difference / ((long)sourceCapacity + targetCapacity));
    }

    // Rotates the starting side with the game time so no neighbour is always served first.
    static Direction sideAt(Level level, int index)
    {
        // floorMod keeps the index in 0..5 however large the time plus offset gets.
        return SIDES[Math.floorMod(level.m_46467_() + index, SIDES.length)];
    }
}
