package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.priletro.nuclearcannons.init.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * The Redstone Battery Bank's energy store. It pushes stored FE to its neighbours each tick and
 * outputs a stepped 0 to 15 redstone signal of the stored charge (0 when empty).
 *
 * <p>Subclasses can supply their own block-entity type and energy limits through the protected
 * constructor.
 */
public class RedstoneBatteryBankBlockEntity extends BlockEntity implements MenuProvider {

    /** Default stored-energy capacity. */
    public static final int CAPACITY = 120_000;
    /** Max FE accepted per transfer from another machine. */
    public static final int MAX_RECEIVE = 16 * 128;
    /** Max FE drained per transfer to a neighbouring machine. */
    public static final int MAX_EXTRACT = 16 * 128;
    /** Default max FE pushed to each side per tick. */
    public static final int PUSH_PER_SIDE = 256;

    /**
     * Fixed per instance so subclasses can raise the limits; must stay above zero because the
     * redstone and charge levels divide by it.
     */
    private final int capacity;
    private final int pushPerSide;

    /** Energy received / extracted over the current tick, used for the displayed I/O rates. */
    private int receivedThisTick = 0;
    /**
     * Both counters add only non-simulated transfers and are reset at the start of every server
     * tick.
     */
    private int extractedThisTick = 0;

    /** Last completed tick's received / extracted amounts, synced for the IN / OUT readout. */
    private int inRate = 0;
    /**
     * Snapshot of the previous tick's counters; these are the server-side values for data slots 4
     * to 7.
     */
    private int outRate = 0;

    // Client-mirrored data slots; each 32-bit value is split across two 16-bit slots.
    private int clientEnergyLo = 0;
    /**
     * Raw 16-bit halves as received; they are only joined when read, so each half can arrive in
     * any order.
     */
    private int clientEnergyHi = 0;
    private int clientCapLo;
    private int clientCapHi;
    private int clientInRate = 0;
    private int clientOutRate = 0;

    private final MachineEnergyStorage energy;
    private LazyOptional<IEnergyStorage> energyCap;

    /** Last redstone level served, so neighbours are updated only when it changes. */
    private int lastRedstoneLevel = -1;

    /** Synced to the open battery menu; the FE figures are 32-bit values split into 16-bit halves. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            boolean client = isClientSide();
            // On the client this reassembles the synced halves. On the server, or while f_58857_
            // is null, it reads the live storage.
            int stored = client ? combine(clientEnergyLo, clientEnergyHi) : energy.getEnergyStored();
            int cap = client ? combine(clientCapLo, clientCapHi) : capacity;
            return switch (index) {
                case 0 -> stored & 0xFFFF;
                case 1 -> (stored >>> 16) & 0xFFFF;
                case 2 -> cap & 0xFFFF;
                case 3 -> (cap >>> 16) & 0xFFFF;
                case 4 -> (client ? clientInRate : inRate) & 0xFFFF;
                // An unsigned shift leaves at most 16 bits, so the high halves need no mask.
                case 5 -> (client ? clientInRate : inRate) >>> 16;
                case 6 -> (client ? clientOutRate : outRate) & 0xFFFF;
                default -> (client ? clientOutRate : outRate) >>> 16;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> clientEnergyLo = value;
                case 1 -> clientEnergyHi = value;
                case 2 -> clientCapLo = value;
                case 3 -> clientCapHi = value;
                // Replaces one half and keeps the other, so a rate is correct once both halves of
                // an update have arrived.
                case 4 -> clientInRate = combine(value, clientInRate >>> 16);
                case 5 -> clientInRate = combine(clientInRate, value);
                case 6 -> clientOutRate = combine(value, clientOutRate >>> 16);
                default -> clientOutRate = combine(clientOutRate, value);
            }
        }

        @Override
        public int m_6499_() {
            // Slots 0 to 7: stored, capacity, in-rate and out-rate, each as low half then high
            // half.
            return BatteryMenu.DATA_COUNT;
        }
    };

    /** Default Redstone Battery Bank. */
    public RedstoneBatteryBankBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.REDSTONE_BATTERY_BANK.get(), pos, state,
                CAPACITY, MAX_RECEIVE, MAX_EXTRACT, PUSH_PER_SIDE);
    }

    /** Shared constructor for subclasses with their own type and energy limits. */
    protected RedstoneBatteryBankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                             int capacity, int maxReceive, int maxExtract, int pushPerSide) {
        super(type, pos, state);
        this.capacity = capacity;
        this.pushPerSide = pushPerSide;
        // Every non-simulated receive or extract through this storage is counted, including pushes
        // to neighbours. Simulated probes never affect the rates.
        this.energy = new MachineEnergyStorage(capacity, maxReceive, maxExtract, this::m_6596_) {
            @Override
            public int receiveEnergy(int maxReceive, boolean simulate) {
                int got = super.receiveEnergy(maxReceive, simulate);
                if (!simulate && got > 0) receivedThisTick += got;
                return got;
            }

            @Override
            public int extractEnergy(int maxExtract, boolean simulate) {
                int got = super.extractEnergy(maxExtract, simulate);
                if (!simulate && got > 0) extractedThisTick += got;
                return got;
            }
        };
        this.energyCap = LazyOptional.of(() -> energy);
        // Seeds the client's capacity from the real limit, so a subclass shows its own capacity
        // before the first sync.
        this.clientCapLo = capacity & 0xFFFF;
        this.clientCapHi = (capacity >>> 16) & 0xFFFF;
    }

    public ContainerData data() {
        return data;
    }

    public MachineEnergyStorage energy() {
        return energy;
    }

    /** This bank's stored-energy capacity; the 0 to 15 redstone level is a fraction of this. */
    public int capacity() {
        return capacity;
    }

    private boolean isClientSide() {
        return f_58857_ != null && f_58857_.f_46443_;
    }

    private static int combine(int lo, int hi) {
        // Masking each half restores a half that arrives sign-extended. For example,
        // combine(0xD4C0, 0x0001) = 0x1D4C0 = 120,000.
        return (lo & 0xFFFF) | ((hi & 0xFFFF) << 16);
    }

    /** 0 (empty) to 15 (full), the stepped comparator signal for the stored energy. */
    public int redstoneLevel() {
        // Long arithmetic avoids int overflow for large capacities. 60,000 of 120,000 gives
        // 900,000 / 120,000 = 7. Only a full store reaches 15, and the min clamps any excess.
        return (int) Math.min(15L, energy.getEnergyStored() * 15L / capacity);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RedstoneBatteryBankBlockEntity be) {
        // The counters are latched and cleared before pushing. This tick's pushes and later
        // external transfers then show up in the next tick's IN / OUT figures.
        be.inRate = be.receivedThisTick;
        be.outRate = be.extractedThisTick;
        be.receivedThisTick = 0;
        be.extractedThisTick = 0;
        be.pushEnergy(level, pos);
        be.updateChargeState(level, pos, state);
        int signal = be.redstoneLevel();
        // lastRedstoneLevel starts at -1, so the first tick always notifies neighbours. After
        // that, they are only notified when the level changes.
        if (signal != be.lastRedstoneLevel) {
            be.lastRedstoneLevel = signal;
            level.m_46717_(pos, state.m_60734_());
        }
    }

    /** Push energy to neighbouring energy storages, plain receivers first, then buffering storages. */
    private void pushEnergy(Level level, BlockPos pos) {
        if (energy.getEnergyStored() <= 0) return;

        // Indexed by side; entries stay null for sides handled in pass 1 or without storage.
        IEnergyStorage[] buffers = new IEnergyStorage[EnergyTransfer.SIDES.length];

        // Pass 1: neighbours that cannot extract get up to pushPerSide; extracting ones are kept for pass 2.
        for (int i = 0; i < buffers.length; i++) {
            if (energy.getEnergyStored() <= 0) break;
            Direction side = EnergyTransfer.sideAt(level, i);
            IEnergyStorage target = EnergyTransfer.input(EnergyTransfer.loadedNeighbour(level, pos, side), side);
            if (target == null) continue;
            // Neighbours that can also extract are skipped here, so plain receivers are served
            // before buffers soak up the charge.
            if (target.canExtract()) buffers[i] = target;
            else EnergyTransfer.move(energy, target, pushPerSide);
        }

        // Pass 2: balance against each buffering neighbour, capped at pushPerSide.
        for (IEnergyStorage buffer : buffers) {
            if (energy.getEnergyStored() <= 0) break;
            if (buffer == null) continue;
            // Each side gets at most pushPerSide per tick, even when the balance amount is larger.
            EnergyTransfer.move(energy, buffer, Math.min(pushPerSide, EnergyTransfer.balance(energy, buffer)));
        }
    }

    /** Steps the block's CHARGE property through 0 to 3 by fill ratio. */
    private void updateChargeState(Level level, BlockPos pos, BlockState state) {
        // fill = 4 * stored / capacity, clamped to 0..4; a full cell (4) maps to the top state (3).
        int ratio = (int) Math.min(4L, energy.getEnergyStored() * 4L / capacity);
        // 90,000 of 120,000 gives 3, 60,000 gives 2 and 29,999 gives 0. Only a completely full
        // bank reaches a ratio of 4, which shares state 3.
        int charge = Math.min(3, ratio);
        // The state is rewritten only when the charge differs, so unchanged ticks cause no block
        // update.
        if (state.m_61138_(RedstoneBatteryBankBlock.CHARGE)
                && state.m_61143_(RedstoneBatteryBankBlock.CHARGE) != charge) {
            level.m_7731_(pos, state.m_61124_(RedstoneBatteryBankBlock.CHARGE, charge), 3);
        }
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

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // An invalidated LazyOptional stays invalid, so revival needs a new one.
        energyCap = LazyOptional.of(() -> energy);
        lastRedstoneLevel = -1; // state may have changed; re-serve the signal next tick
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.nuclear_cannons.redstone_battery_bank");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player player) {
        return new BatteryMenu(containerId, playerInv, this);
    }
}
