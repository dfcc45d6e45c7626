// Stand-in for Forge's ForgeCapabilities (net.minecraftforge.common.capabilities): the built-in capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>("IEnergyStorage");
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("IItemHandler");
}
