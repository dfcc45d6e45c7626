/*
 * Container menu for the thermal generator: one fuel slot, then 27 main-inventory slots and 9
 * hotbar slots, plus seven synced integers. The server builds it around the block entity's own
 * handler and data. The client builds it from a buffer with an empty one-slot handler and blank
 * data, so slot order and data count line up on both sides. The getters read fixed data indexes,
 * rebuilding each burn value from two entries with combine.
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

public class GeneratorMenu extends AbstractContainerMenu
{
    public static final int FUEL_SLOT_X = 51;
    public static final int FUEL_SLOT_Y = 35;

    /**
     * Must equal the size of the block entity's data: 0 energy, 1 max energy, 2-3 burn time, 4-5
     * burn duration, 6 status.
     */
    static final int DATA_COUNT = 7;

    private final ContainerData data;
    private final ThermalGeneratorBlockEntity blockEntity;

    public GeneratorMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf)
    {
        this(containerId, playerInv, null, new ItemStackHandler(1), new SimpleContainerData(DATA_COUNT));
        // Consumes the value the server wrote into the open buffer and discards it, since the
        // client menu holds no block entity.
        buf.m_130135_();
    }

    public GeneratorMenu(int containerId, Inventory playerInv, ThermalGeneratorBlockEntity be)
    {
        this(containerId, playerInv, be, be.inventory(), be.data());
    }

    private GeneratorMenu(int containerId, Inventory playerInv, ThermalGeneratorBlockEntity be,
        ItemStackHandler inventory, ContainerData data)
    {
        super(ModMenus.GENERATOR.get(), containerId);

        this.blockEntity = be;
        this.data = data;

        this.m_38897_(new SlotItemHandler(inventory, ThermalGeneratorBlockEntity.SLOT_FUEL, FUEL_SLOT_X, FUEL_SLOT_Y)
        {
            @Override
            public boolean m_5857_(ItemStack stack)
            {
                // Only stacks with a positive burn time can be placed, whether by hand or by
                // shift-click.
                return ThermalGeneratorBlockEntity.getBurnTime(stack) > 0;
            }
        });

        // Registers the seven values for syncing; on the client they stay zero until the first
        // update arrives.
        this.m_38884_(data);

        // Main inventory indexes 9-35 in three rows of 18-pixel cells, then hotbar indexes 0-8 on
        // the row at y 168.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));

        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 168));
    }

    public int getEnergy()
    {
        return this.data.m_6413_(0);
    }

    public int getMaxEnergy()
    {
        // Never below 1, so a gauge dividing by it stays finite, for example before the first
        // sync, when every value reads zero.
        return Math.max(1, this.data.m_6413_(1));
    }

    public int getBurnTime()
    {
        return ProcessingMachineBlockEntity.combine(this.data.m_6413_(2), this.data.m_6413_(3));
    }

    public int getBurnDuration()
    {
        return Math.max(1, ProcessingMachineBlockEntity.combine(this.data.m_6413_(4), this.data.m_6413_(5)));
    }

    public int getStatus()
    {
        return this.data.m_6413_(6);
    }

    // Slot 0 is fuel, 1-27 the player inventory, 28-36 the hotbar.
    @Override
    public ItemStack m_7648_(Player player, int index)
    {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot == null || !slot.m_6657_())
            return result;

        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();

        if (index == 0)
        {
            if (!this.m_38903_(stack, 1, 37, true))
                return ItemStack.f_41583_;
        }
        else if (!this.m_38903_(stack, 0, 1, false))
        {
            if (index < 28)
            {
                if (!this.m_38903_(stack, 28, 37, false))
                    return ItemStack.f_41583_;
            }
            else if (!this.m_38903_(stack, 1, 28, false))
                return ItemStack.f_41583_;
        }

        // An emptied slot is cleared explicitly; otherwise the slot is marked changed so the
        // partial move is saved.
        if (stack.m_41619_())
            slot.m_5852_(ItemStack.f_41583_);
        else
            slot.m_6654_();

        return result;
    }

    @Override
    public boolean m_6875_(Player player)
    {
        // A null block entity means the client copy, which defers validity to the server. The
        // server rejects a removed block and checks the player's reach against the generator block
        // at its position.
        if (this.blockEntity == null)
            return true;

        if (this.blockEntity.m_58901_())
            return false;

        return m_38889_(ContainerLevelAccess.m_39289_(this.blockEntity.m_58904_(), this.blockEntity.m_58899_()),
            player, ModBlocks.THERMAL_GENERATOR.get());
    }
}
