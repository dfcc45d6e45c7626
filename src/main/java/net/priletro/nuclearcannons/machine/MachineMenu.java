/*
 * Container menu shared by the processing machines: an input slot, a take-only output slot, the 36
 * player slots, and eight synced integers. The buffer constructor gives the client a blank
 * two-slot handler and blank data. The block entity constructor wires in the real handler and
 * data. The validity check picks which block to test from the block entity's machine type.
 */
package net.priletro.nuclearcannons.machine;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModMenus;

public class MachineMenu extends AbstractContainerMenu
{

    /**
     * Indexes: 0 progress, 1 max progress, 2-3 energy, 4-5 max energy, 6 status, 7 energy per
     * tick. The energy pairs are joined with combine.
     */
    static final int DATA_COUNT = 8;

    private final ContainerData data;
    private final ProcessingMachineBlockEntity blockEntity;

    public MachineMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf)
    {
        this(containerId, playerInv, null, new ItemStackHandler(2), new SimpleContainerData(DATA_COUNT));
        // Reads and discards the value the server wrote into the open buffer.
        buf.m_130135_();
    }

    public MachineMenu(int containerId, Inventory playerInv, ProcessingMachineBlockEntity be)
    {
        this(containerId, playerInv, be, be.inventory(), be.data());
    }

    private MachineMenu(int containerId, Inventory playerInv, ProcessingMachineBlockEntity be,
        ItemStackHandler inventory, ContainerData data)
    {
        super(ModMenus.MACHINE.get(), containerId);

        this.blockEntity = be;
        this.data = data;

        // Recipe matching for the input slot is left to the block entity's handler.
        this.m_38897_(new SlotItemHandler(inventory, ProcessingMachineBlockEntity.SLOT_INPUT, 51, 35));
        // Output slot: players can only take from it.
        this.m_38897_(new SlotItemHandler(inventory, ProcessingMachineBlockEntity.SLOT_OUTPUT, 109, 35)
        {
            @Override
            public boolean m_5857_(ItemStack stack)
            {
                return false;
            }
        });

        this.m_38884_(data);

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));

        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 168));
    }

    public int getProgress()
    {
        return this.data.m_6413_(0);
    }

    public int getMaxProgress()
    {
        // Clamped to at least 1 so a progress bar built from these values never divides by zero.
        return Math.max(1, this.data.m_6413_(1));
    }

    public int getEnergy()
    {
        return ProcessingMachineBlockEntity.combine(this.data.m_6413_(2), this.data.m_6413_(3));
    }

    public int getMaxEnergy()
    {
        // The two halves are joined as stored, then clamped to 1, so an unsynced menu still
        // reports a usable maximum.
        return Math.max(1, ProcessingMachineBlockEntity.combine(this.data.m_6413_(4), this.data.m_6413_(5)));
    }

    public int getStatus()
    {
        return this.data.m_6413_(6);
    }

    public int getEnergyPerTick()
    {
        return this.data.m_6413_(7);
    }

    // Slots 0-1 are the machine's input and output, 2-37 the player inventory and hotbar.
    @Override
    public ItemStack m_7648_(Player player, int index)
    {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot == null || !slot.m_6657_())
            return result;

        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();

        if (index < 2)
        {
            if (!this.m_38903_(stack, 2, 38, true))
                return ItemStack.f_41583_;
        }
        else if (!this.m_38903_(stack, 0, 1, false))
            return ItemStack.f_41583_;

        // Clears an emptied slot, or marks a partly moved one changed so the block entity saves
        // it.
        if (stack.m_41619_())
            slot.m_5852_(ItemStack.f_41583_);
        else
            slot.m_6654_();

        return result;
    }

    @Override
    public boolean m_6875_(Player player)
    {
        if (this.blockEntity == null)
            return true;

        if (this.blockEntity.m_58901_())
            return false;

        // Any type other than SMASHER is checked against the centrifuge block, so a new type also
        // needs a branch here.
        return m_38889_(ContainerLevelAccess.m_39289_(this.blockEntity.m_58904_(), this.blockEntity.m_58899_()),
            player, this.blockEntity.type() == MachineType.SMASHER ? ModBlocks.SMASHER.get()
                : ModBlocks.CENTRIFUGE.get());
    }
}
