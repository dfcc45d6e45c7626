// Stand-in for Forge's IEnergyStorage (net.minecraftforge.energy): a Forge Energy buffer.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    /** Returns how much was (or, simulated, would be) accepted. */
    int receiveEnergy(int maxReceive, boolean simulate);

    /** Returns how much was (or, simulated, would be) taken out. */
    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
