/*
 * Gives each cable a 4,000-unit energy buffer that the server tick pushes out to loaded neighbours
 * through EnergyTransfer. Neighbours whose storage reports canExtract() false are fed at once, up
 * to 512 per side. Storages that can also give energy back are served in a second pass, capped at
 * 256 for another cable and 512 otherwise, and further limited by EnergyTransfer.balance. The
 * buffer is exposed as the energy capability and saved and loaded through MachineEnergyStorage.
 */
package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.priletro.nuclearcannons.init.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

public class EnergyCableBlockEntity extends BlockEntity {
    public static final int CAPACITY = 4_000;
    public static final int MAX_RECEIVE = 1_024;
    public static final int FLOW_PER_SIDE = 512;
    public static final int CABLE_FLOW = 256;

    private final MachineEnergyStorage energy = new MachineEnergyStorage(CAPACITY, MAX_RECEIVE, CAPACITY, this::m_6596_);
    /**
     * Replaced in reviveCaps because an invalidated LazyOptional cannot be reused.
     */
    private LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    public EnergyCableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENERGY_CABLE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EnergyCableBlockEntity be) {
        be.distribute(level, pos);
    }

    private void distribute(Level level, BlockPos pos) {
        // An empty buffer returns at once. Both loops also stop as soon as the buffer runs dry, so
        // sides later in the order get nothing that tick.
        if (energy.getEnergyStored() <= 0) return;
        IEnergyStorage[] buffers = new IEnergyStorage[EnergyTransfer.SIDES.length];
        int cableMask = 0;

        // Sides are visited in the order EnergyTransfer.sideAt returns for this level.
        for (int i = 0; i < buffers.length && energy.getEnergyStored() > 0; i++) {
            Direction side = EnergyTransfer.sideAt(level, i);
            BlockEntity neighbour = EnergyTransfer.loadedNeighbour(level, pos, side);
            IEnergyStorage target = EnergyTransfer.input(neighbour, side);
            if (target == null) continue;
            if (target.canExtract()) {
                buffers[i] = target;
                // Bit i marks buffers[i] as another cable. For example, cables on sides 0 and 3
                // give a mask of 0b1001.
                if (neighbour instanceof EnergyCableBlockEntity) cableMask |= 1 << i;
            } else EnergyTransfer.move(energy, target, FLOW_PER_SIDE);
        }

        for (int i = 0; i < buffers.length && energy.getEnergyStored() > 0; i++) {
            IEnergyStorage target = buffers[i];
            if (target == null) continue;
            // Runs only after every non-extracting neighbour has been fed. A cable neighbour gets
            // at most CABLE_FLOW and any other extracting storage at most FLOW_PER_SIDE, each also
            // held to EnergyTransfer.balance.
            int rate = (cableMask & (1 << i)) != 0 ? CABLE_FLOW : FLOW_PER_SIDE;
            EnergyTransfer.move(energy, target, Math.min(rate, EnergyTransfer.balance(energy, target)));
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The same storage is returned for every side, including a null side.
        return cap == ForgeCapabilities.ENERGY ? energyCap.cast() : super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        energyCap = LazyOptional.of(() -> energy);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        energy.load(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        energy.save(tag);
    }
}
