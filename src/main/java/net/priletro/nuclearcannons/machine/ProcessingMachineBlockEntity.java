package net.priletro.nuclearcannons.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.priletro.nuclearcannons.init.ModBlockEntities;
import net.priletro.nuclearcannons.init.ModSounds;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the real work for both processing machines: a 1-input/1-output item
 * slot plus an internal energy buffer (receive-only), consuming energy each
 * tick while a recipe runs.
 */
public class ProcessingMachineBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;

    /** FE that can be received per insertion. */
    public static final int MAX_RECEIVE = 512;

    // Synced machine status (also read client-side for the GUI).
    public static final int STATUS_IDLE = 0;    // no recipe matches the input
    public static final int STATUS_RUNNING = 1; // processing, consuming energy
    public static final int STATUS_NO_POWER = 2;    // recipe ready but energy empty
    public static final int STATUS_OUTPUT_FULL = 3; // recipe ready but output can't accept

    private final MachineType type;

    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // This only gates inserts made through the handler. finish() fills this slot through
            // setStackInSlot, which skips this check.
            if (slot == SLOT_OUTPUT) {
                return false; // output is extract-only for players/hoppers
            }
            // Only accept items that actually have a recipe in this machine.
            return slot != SLOT_INPUT || type.findRecipe(stack) != null;
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };
    private LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> inventory);

    private final MachineEnergyStorage energy;
    private LazyOptional<IEnergyStorage> energyCap;

    // All UI-facing state lives in one ContainerData: 16-bit halves recombined
    // with combine() (vanilla syncs ContainerData as shorts).
    private int progress = 0;
    private int maxProgress = 0;
    private int status = STATUS_IDLE;
    // Client-side staging for ContainerData indices 2..6 before recombination.
    private int clientEnergyLo = 0;
    private int clientEnergyHi = 0;
    private int clientCapLo = 0;
    private int clientCapHi = 0;
    private int clientStatus = STATUS_IDLE;

    // In-flight run bookkeeping (NBT only): the recipe the progress belongs to,
    // and the rolled outcome for a gamble. Progress is never trusted alone.
    private ProcessingRecipe activeRecipe;
    private ItemStack pendingResult = ItemStack.f_41583_;
    private boolean pendingRolled;

    public static int combine(int lo, int hi) {
        // Masking lo undoes sign extension of a half synced as a short. For example, 100000 splits
        // into lo 34464 and hi 1; lo may arrive as -31072, and & 0xFFFF restores 34464 before hi
        // << 16 adds 65536.
        return (lo & 0xFFFF) | ((hi & 0xFFFF) << 16);
    }

    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // The server reports live energy, while the client returns the halves its setter
            // staged, so client reads show the last synced values.
            boolean client = f_58857_ != null && f_58857_.f_46443_;
            int energyStored = client
                    ? combine(clientEnergyLo, clientEnergyHi)
                    : energy.getEnergyStored();
            int energyCapacity = client
                    ? combine(clientCapLo, clientCapHi)
                    : energy.getMaxEnergyStored();
            return switch (index) {
                case 0 -> progress;
                case 1 -> maxProgress;
                case 2 -> energyStored & 0xFFFF;
                case 3 -> (energyStored >>> 16) & 0xFFFF;
                case 4 -> energyCapacity & 0xFFFF;
                case 5 -> (energyCapacity >>> 16) & 0xFFFF;
                case 6 -> client ? clientStatus : status;
                // The setter never stages this index, so each side reads its own type's rate.
                case 7 -> type.fePerTick();
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Populates progress and the client-side staging vars on sync.
            switch (index) {
                case 0 -> progress = value;
                case 1 -> maxProgress = value;
                case 2 -> clientEnergyLo = value;
                case 3 -> clientEnergyHi = value;
                case 4 -> clientCapLo = value;
                case 5 -> clientCapHi = value;
                case 6 -> clientStatus = value;
                default -> {}
            }
        }

        @Override
        public int m_6499_() {
            // This must match the indices handled above (0..7), or the high halves and status
            // won't reach the client.
            return MachineMenu.DATA_COUNT;
        }
    };

    public ProcessingMachineBlockEntity(MachineType type, BlockPos pos, BlockState state) {
        // Any type other than SMASHER gets the centrifuge block entity type.
        super(type == MachineType.SMASHER
                        ? ModBlockEntities.SMASHER.get()
                        : ModBlockEntities.CENTRIFUGE.get(),
                pos, state);
        this.type = type;
        // An extraction limit of 0 keeps the buffer receive-only from outside; the tick drains it
        // through consume.
        this.energy = new MachineEnergyStorage(type.energyCapacity(), MAX_RECEIVE, 0, this::m_6596_);
        this.energyCap = LazyOptional.of(() -> energy);
        // Seed client-side capacity so the GUI bar is sized before the first sync.
        this.clientCapLo = type.energyCapacity() & 0xFFFF;
        this.clientCapHi = (type.energyCapacity() >>> 16) & 0xFFFF;
    }

    public MachineType type() {
        return type;
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    public ContainerData data() {
        return data;
    }

    public MachineEnergyStorage energy() {
        return energy;
    }

    public int status() {
        return status;
    }

    // --- Server tick: one operation at a time, energy consumed per tick ---

    public static void serverTick(Level level, BlockPos pos, BlockState state, ProcessingMachineBlockEntity be) {
        ItemStack input = be.inventory.getStackInSlot(SLOT_INPUT);
        ItemStack output = be.inventory.getStackInSlot(SLOT_OUTPUT);

        ProcessingRecipe recipe = be.type.findRecipe(input);
        if (recipe == null) {
            be.abortOperation(); // input removed or no recipe for it
            be.status = STATUS_IDLE;
            return;
        }
        // Recipes are compared by identity, so findRecipe must return the same instance for an
        // unchanged input, or every tick restarts the run.
        if (be.activeRecipe != recipe) {
            // Input changed mid-way (e.g. a hopper swapped stacks): restart cleanly.
            be.activeRecipe = recipe;
            be.pendingResult = ItemStack.f_41583_;
            be.pendingRolled = false;
            be.progress = 0;
            be.maxProgress = 0;
            be.m_6596_();
        }

        // Roll a gamble's loot once at the start of the run.
        if (!be.pendingRolled && recipe.successChance() < 1.0F) {
            be.pendingResult = pickResult(level, recipe);
            be.pendingRolled = true;
            be.m_6596_();
        }
        ItemStack result = recipe.successChance() < 1.0F ? be.pendingResult : recipe.output();

        // This is checked before consuming energy, so a blocked output costs no FE.
        if (!canAccept(output, result)) {
            be.status = STATUS_OUTPUT_FULL;
            return;
        }
        if (!be.energy.consume(be.type.fePerTick())) {
            be.status = STATUS_NO_POWER; // progress is kept; resumes once energy arrives
            return;
        }
        be.status = STATUS_RUNNING;

        // This is set on the first powered tick only, so maxProgress stays 0 while a new run is
        // blocked.
        if (be.maxProgress == 0) {
            be.maxProgress = recipe.duration();
        }
        be.progress++;
        // A sound plays every 40 running ticks (ticks 40, 80, ...). Blocked ticks don't advance
        // progress.
        if (be.progress % 40 == 0) {
            SoundEvent sound = be.type == MachineType.SMASHER
                    ? ModSounds.SMASHER_WORK.get()
                    : ModSounds.CENTRIFUGE_WORK.get();
            level.m_5594_(null, pos, sound, SoundSource.BLOCKS, 0.7F, 1.0F);
        }

        // Completion uses the recipe's duration, not maxProgress. The reset afterwards clears
        // pendingRolled, so the next input item gets a fresh roll.
        if (be.progress >= recipe.duration()) {
            be.finish(result);
            be.abortOperation();
        }
    }

    /** Wipes all in-flight run state (used on completion, recipe change, or loss of input). */
    private void abortOperation() {
        // The block is marked changed only if something was set, so idle ticks don't mark it every
        // tick.
        if (progress != 0 || maxProgress != 0 || activeRecipe != null
                || !pendingResult.m_41619_() || pendingRolled) {
            progress = 0;
            maxProgress = 0;
            activeRecipe = null;
            pendingResult = ItemStack.f_41583_;
            pendingRolled = false;
            m_6596_();
        }
    }

    /** Whether `result` (possibly empty) can merge into the current output stack. */
    private static boolean canAccept(ItemStack current, ItemStack result) {
        if (result.m_41619_()) {
            return true; // the roll produced nothing — always fine
        }
        if (current.m_41619_()) {
            return true; // empty output accepts anything
        }
        if (!ItemStack.m_150942_(current, result)) {
            return false;
        }
        // The stack limit comes from the current output stack: 60 held plus a result of 8 exceeds
        // 64, which blocks the run.
        return current.m_41613_() + result.m_41613_() <= current.m_41741_();
    }

    /** Rolls a recipe outcome; certain recipes always give their output. */
    private static ItemStack pickResult(Level level, ProcessingRecipe recipe) {
        if (recipe.successChance() >= 1.0F) {
            return recipe.output();
        }
        // With successChance 0.25, a draw below 0.25 gives the output (about one run in four);
        // otherwise failureOutput is used.
        return level.f_46441_.m_188501_() < recipe.successChance() ? recipe.output() : recipe.failureOutput();
    }

    /**
     * This relies on canAccept having passed this tick; a result that doesn't match the output
     * stack is not placed. One input item is consumed per run, even when the roll yields nothing.
     */
    private void finish(ItemStack result) {
        ItemStack current = inventory.getStackInSlot(SLOT_OUTPUT);
        if (!result.m_41619_()) {
            if (current.m_41619_()) {
                inventory.setStackInSlot(SLOT_OUTPUT, result.m_41777_());
            } else if (ItemStack.m_150942_(current, result)) {
                current.m_41769_(result.m_41613_());
            }
        }
        inventory.extractItem(SLOT_INPUT, 1, false);
    }

    public void dropContents() {
        if (f_58857_ == null) {
            return;
        }
        // Both slots drop, including any finished output.
        NonNullList<ItemStack> drops = NonNullList.m_122779_();
        for (int i = 0; i < inventory.getSlots(); i++) {
            drops.add(inventory.getStackInSlot(i));
        }
        Containers.m_19010_(f_58857_, f_58858_, drops);
    }

    // --- Persistence ---

    @Override
    public void m_142466_(CompoundTag tag) { // load
        super.m_142466_(tag);
        inventory.deserializeNBT(tag.m_128469_("Inventory"));
        energy.load(tag);

        // Restore run state only if it provably belongs to the loaded input.
        ItemStack input = inventory.getStackInSlot(SLOT_INPUT);
        // Matching is done against the recipe for the loaded input, not against anything saved.
        ProcessingRecipe current = type.findRecipe(input);
        int savedProgress = tag.m_128451_("Progress");
        // Save writes ActiveRecipe as the recipe's list index whenever a run is active. A saved -1
        // never matches an index, so that run aborts.
        boolean sameRecipe = current != null && (tag.m_128441_("ActiveRecipe")
                ? type.recipes().indexOf(current) == tag.m_128451_("ActiveRecipe")
                : current.duration() == tag.m_128451_("MaxProgress")); // no ActiveRecipe saved: duration proxy
        // A saved progress outside 0..duration-1 is discarded rather than completing on load.
        if (sameRecipe && savedProgress >= 0 && savedProgress < current.duration()) {
            activeRecipe = current;
            progress = savedProgress;
            maxProgress = current.duration();
            // Only gambles carry a roll; certain recipes ignore any saved PendingRolled.
            pendingRolled = current.successChance() < 1.0F && tag.m_128471_("PendingRolled");
            pendingResult = pendingRolled
                    ? ItemStack.m_41712_(tag.m_128469_("PendingResult"))
                    : ItemStack.f_41583_;
        } else {
            // Item swapped/removed while unloaded: treat it as aborted.
            abortOperation();
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) { // saveAdditional
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        energy.save(tag);
        tag.m_128405_("Progress", progress);
        tag.m_128405_("MaxProgress", maxProgress);
        // When no run is active, only Progress and MaxProgress are written, and both are 0 after a
        // reset.
        if (activeRecipe != null) {
            tag.m_128405_("ActiveRecipe", type.recipes().indexOf(activeRecipe));
            tag.m_128379_("PendingRolled", pendingRolled);
            if (!pendingResult.m_41619_()) {
                tag.m_128365_("PendingResult", pendingResult.m_41739_(new CompoundTag()));
            }
        }
    }

    // --- Capabilities ---

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // The same handler and buffer are exposed on every side; side is ignored.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemCap.cast();
        }
        if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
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
        // New optionals are created because invalidated ones stay invalid for anyone holding them.
        itemCap = LazyOptional.of(() -> inventory);
        energyCap = LazyOptional.of(() -> energy);
    }

    // --- MenuProvider ---

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.nuclear_cannons." + type.id());
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player player) {
        return new MachineMenu(containerId, playerInv, this);
    }
}
