package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.priletro.nuclearcannons.init.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * The Thermal Generator's burner + energy store, using furnace fuel burn times. While a fuel item
 * is burning it adds FE each tick; burning pauses while the buffer is full, so fuel is not wasted
 * and the status reads Full. Fuel is a single slot. The energy is pushed out to neighbouring
 * energy storages each tick.
 */
public class ThermalGeneratorBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The only slot; the handler holds a single stack.
     */
    public static final int SLOT_FUEL = 0;
    /** Size of the internal energy buffer. */
    public static final int CAPACITY = 20_000;
    /** FE generated per tick while a fuel item is burning, and only while the buffer has room. */
    public static final int FE_PER_TICK = 25;
    /** FE pushed to each neighbouring energy storage per tick. */
    public static final int PUSH_PER_TICK = 64;

    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only items with a positive furnace burn time can be inserted.
            return getBurnTime(stack) > 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };
    private LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> inventory);

    /**
     * A receive limit of 0 keeps neighbours from pushing FE in. Extraction per transfer is capped
     * at PUSH_PER_TICK.
     */
    private final MachineEnergyStorage energy = new MachineEnergyStorage(CAPACITY, 0, PUSH_PER_TICK, this::m_6596_);
    private LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    /** Burn time left on the item currently burning, and that item's total burn time. */
    private int burnTime = 0;
    private int burnDuration = 0;

    /** What the generator is doing, synced to the screen's status indicator. */
    public static final int STATUS_IDLE = 0;     // not burning
    public static final int STATUS_BURNING = 1;  // burning fuel and filling the buffer
    public static final int STATUS_FULL = 2;     // the buffer is full (burning paused)
    private int status = STATUS_IDLE;

    /** Client-mirrored state, fed by {@link #data}, read by the screen. */
    private int clientEnergy = 0;
    /**
     * Seeded with the real capacity so the screen has a maximum before the first sync.
     */
    private int clientMaxEnergy = CAPACITY;
    private int clientBurnTime = 0;
    /**
     * Starts at 1 rather than 0, so a burn-time to duration ratio has a nonzero divisor before the
     * first sync.
     */
    private int clientBurnDuration = 1;
    private int clientStatus = STATUS_IDLE;

    /** Data slots kept in sync server to client via the menu. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            boolean client = f_58857_ != null && f_58857_.f_46443_;
            return switch (index) {
                // Sent unsplit; energy and capacity stay within one 16-bit slot because CAPACITY
                // is 20,000.
                case 0 -> client ? clientEnergy : energy.getEnergyStored();
                case 1 -> client ? clientMaxEnergy : energy.getMaxEnergyStored();
                // Burn times are split into halves so values above 65,535 survive the sync.
                case 2 -> (client ? clientBurnTime : burnTime) & 0xFFFF;
                case 3 -> (client ? clientBurnTime : burnTime) >>> 16;
                case 4 -> (client ? clientBurnDuration : burnDuration) & 0xFFFF;
                case 5 -> (client ? clientBurnDuration : burnDuration) >>> 16;
                default -> client ? clientStatus : status;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> clientEnergy = value;
                case 1 -> clientMaxEnergy = value;
                case 2 -> clientBurnTime = ProcessingMachineBlockEntity.combine(value, clientBurnTime >>> 16);
                case 3 -> clientBurnTime = ProcessingMachineBlockEntity.combine(clientBurnTime, value);
                case 4 -> clientBurnDuration = ProcessingMachineBlockEntity.combine(value, clientBurnDuration >>> 16);
                case 5 -> clientBurnDuration = ProcessingMachineBlockEntity.combine(clientBurnDuration, value);
                default -> clientStatus = value;
            }
        }

        @Override
        public int m_6499_() {
            // Slots 0 to 6: energy, max energy, burn time (two halves), burn duration (two
            // halves), status.
            return GeneratorMenu.DATA_COUNT;
        }
    };

    public ThermalGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.THERMAL_GENERATOR.get(), pos, state);
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    public ContainerData data() {
        return data;
    }

    public int status() {
        return status;
    }

    /** Furnace burn time for a fuel item, 0 if it is not a fuel. */
    public static int getBurnTime(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        return ForgeHooks.getBurnTime(stack, RecipeType.f_44108_);
    }

    // ---------- tick ----------

    public static void serverTick(Level level, BlockPos pos, BlockState state, ThermalGeneratorBlockEntity be) {
        // Pushing first frees buffer room before the room check, so a draining generator keeps
        // burning.
        be.pushEnergy(level, pos);

        // At least one full tick's output must fit. At 19,980 stored only 20 FE is free, so no new
        // fuel starts.
        boolean hasRoom = CAPACITY - be.energy.getEnergyStored() >= FE_PER_TICK;
        // Only start a new fuel once the current one is spent and the buffer has room, so fuel is
        // not consumed while nothing can be generated.
        if (hasRoom && be.burnTime == 0) {
            be.startFuel(level, pos);
        }

        // Short-circuits when nothing is burning. burnTime only counts down on ticks where
        // generate reports success, so a paused burn keeps its remaining time.
        boolean generating = be.burnTime > 0 && be.energy.generate(FE_PER_TICK);
        if (generating) be.burnTime--;

        // LIT follows actual generation and is only rewritten when it changes.
        if (state.m_61143_(ThermalGeneratorBlock.LIT) != generating) {
            level.m_7731_(pos, state.m_61124_(ThermalGeneratorBlock.LIT, generating), 3);
        }
        // Burning wins; otherwise it's Full when the buffer has no room.
        be.status = generating ? STATUS_BURNING : hasRoom ? STATUS_IDLE : STATUS_FULL;
    }

    /**
     * Pull one item from the slot and start burning it. A consumed item's crafting remainder
     * (e.g. an empty bucket) is returned to the slot, or dropped above the block if the slot is
     * occupied.
     */
    private void startFuel(Level level, BlockPos pos) {
        ItemStack fuel = inventory.getStackInSlot(SLOT_FUEL);
        int duration = getBurnTime(fuel);
        if (duration <= 0) return; // not a fuel (or empty), nothing to start
        // Exactly one item is consumed per fuel start.
        ItemStack consumed = inventory.extractItem(SLOT_FUEL, 1, false);
        ItemStack remaining = ForgeHooks.getCraftingRemainingItem(consumed);
        if (!remaining.m_41619_()) {
            // A single-item fuel such as a bucket leaves the slot empty, so its remainder goes
            // back into the slot.
            if (inventory.getStackInSlot(SLOT_FUEL).m_41619_()) inventory.setStackInSlot(SLOT_FUEL, remaining);
            else Containers.m_18992_(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, remaining);
        }
        // burnDuration and burnTime are set together, so the burn progress always starts from
        // full.
        burnDuration = duration;
        burnTime = duration;
    }

    private void pushEnergy(Level level, BlockPos pos) {
        // Stops early once the buffer is empty. Each side receives at most PUSH_PER_TICK, in
        // EnergyTransfer side order.
        for (int i = 0; i < EnergyTransfer.SIDES.length && energy.getEnergyStored() > 0; i++) {
            Direction side = EnergyTransfer.sideAt(level, i);
            IEnergyStorage target = EnergyTransfer.input(EnergyTransfer.loadedNeighbour(level, pos, side), side);
            if (target != null) EnergyTransfer.move(energy, target, PUSH_PER_TICK);
        }
    }

    // ---------- persistence + capabilities ----------

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        inventory.deserializeNBT(tag.m_128469_("Inventory"));
        energy.load(tag);
        // Negative saved values are clamped to 0.
        burnTime = Math.max(0, tag.m_128451_("BurnTime"));
        // Duration is raised to at least the remaining time, so remaining never exceeds total.
        burnDuration = Math.max(burnTime, tag.m_128451_("BurnDuration"));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        energy.save(tag);
        tag.m_128405_("BurnTime", burnTime);
        tag.m_128405_("BurnDuration", burnDuration);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemCap.invalidate();
        energyCap.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // Invalidated optionals cannot be reused, so both capabilities get new ones.
        itemCap = LazyOptional.of(() -> inventory);
        energyCap = LazyOptional.of(() -> energy);
    }

    public void dropContents() {
        // Nothing is dropped while f_58857_ is null.
        if (f_58857_ == null) return;
        NonNullList<ItemStack> drops = NonNullList.m_122779_();
        for (int i = 0; i < inventory.getSlots(); i++) drops.add(inventory.getStackInSlot(i));
        Containers.m_19010_(f_58857_, f_58858_, drops);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.nuclear_cannons.thermal_generator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player player) {
        return new GeneratorMenu(containerId, playerInv, this);
    }
}
