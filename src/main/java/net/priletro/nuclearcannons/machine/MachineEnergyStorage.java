package net.priletro.nuclearcannons.machine;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Forge Energy buffer shared by the machines, cables and batteries. Outside transfers are capped
 * by maxReceive and maxExtract (0 closes that direction); the owner's own work goes through
 * consume and generate, which ignore both caps. Every real change calls onChanged.
 */
public class MachineEnergyStorage implements IEnergyStorage {

    private final int capacity;
    private final int maxReceive;
    private final int maxExtract;
    private final Runnable onChanged;
    private int energy;

    public MachineEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable onChanged) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
        this.onChanged = onChanged;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive() || maxReceive <= 0) return 0;
        int accepted = Math.min(capacity - energy, Math.min(this.maxReceive, maxReceive));
        if (!simulate && accepted > 0) {
            energy += accepted;
            onChanged.run();
        }
        return Math.max(0, accepted);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract() || maxExtract <= 0) return 0;
        int given = Math.min(energy, Math.min(this.maxExtract, maxExtract));
        if (!simulate && given > 0) {
            energy -= given;
            onChanged.run();
        }
        return Math.max(0, given);
    }

    /** Takes exactly amount for the owner's own work; takes nothing and returns false if short. */
    public boolean consume(int amount) {
        if (amount <= 0) return true;
        if (energy < amount) return false;
        energy -= amount;
        onChanged.run();
        return true;
    }

    /** Adds exactly amount from the owner's own work; adds nothing and returns false if it won't fit. */
    public boolean generate(int amount) {
        if (amount <= 0) return true;
        if (capacity - energy < amount) return false;
        energy += amount;
        onChanged.run();
        return true;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return maxExtract > 0;
    }

    @Override
    public boolean canReceive() {
        return maxReceive > 0;
    }

    public void save(CompoundTag tag) {
        tag.m_128405_("Energy", energy);
    }

    /** A missing or out-of-range value is clamped into 0..capacity. */
    public void load(CompoundTag tag) {
        energy = Math.max(0, Math.min(capacity, tag.m_128451_("Energy")));
    }
}
