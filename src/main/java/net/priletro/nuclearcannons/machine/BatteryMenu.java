/*
 * The battery bank's menu, which has no machine slots: only the player's 36 inventory slots plus
 * eight synced integers. The integers pack four 32-bit values (energy, capacity, input rate,
 * output rate) as pairs of 16-bit halves. Built from a RedstoneBatteryBankBlockEntity, it reads
 * that entity's data(). The FriendlyByteBuf constructor instead uses a null entity and a local
 * eight-entry SimpleContainerData, which starts at zero until values arrive.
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
import net.priletro.nuclearcannons.init.ModMenus;

public class BatteryMenu extends AbstractContainerMenu {
    static final int DATA_COUNT = 8;

    private final ContainerData data;
    private final RedstoneBatteryBankBlockEntity blockEntity;

    public BatteryMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        this(containerId, playerInv, null, new SimpleContainerData(DATA_COUNT));
        buf.m_130135_();
    }

    public BatteryMenu(int containerId, Inventory playerInv, RedstoneBatteryBankBlockEntity be) {
        this(containerId, playerInv, be, be.data());
    }

    private BatteryMenu(int containerId, Inventory playerInv, RedstoneBatteryBankBlockEntity be, ContainerData data) {
        super(ModMenus.BATTERY.get(), containerId);
        this.blockEntity = be;
        this.data = data;
        m_38884_(data);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35 fill three storage rows at y 110, 128 and 146, and the
                // hotbar (indices 0–8) follows at y 168. This makes menu slots 0–26 storage and
                // 27–35 the hotbar, the layout m_7648_ depends on.
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 168));
        }
    }

    /**
     * Joins two 16-bit halves. For example, lo 0x27C0 (10,176) and hi 0x0009 give 9 × 65,536 +
     * 10,176 = 600,000. The masks drop any bits above the low 16, so a half that arrives negative
     * does not spill into the high word.
     */
    private static int combine(int lo, int hi) {
        return (lo & 0xFFFF) | ((hi & 0xFFFF) << 16);
    }

    public int getEnergy() { return combine(data.m_6413_(0), data.m_6413_(1)); }

    /**
     * Never returns less than 1, even while all eight entries are still zero.
     */
    public int getMaxEnergy() { return Math.max(1, combine(data.m_6413_(2), data.m_6413_(3))); }

    /**
     * Results are negative when the high half has bit 15 set; the rates report those as 0, but
     * getEnergy does not.
     */
    public int getInRate() { return Math.max(0, combine(data.m_6413_(4), data.m_6413_(5))); }

    public int getOutRate() { return Math.max(0, combine(data.m_6413_(6), data.m_6413_(7))); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // Storage rows (0–26) move to the hotbar (27–35) and the hotbar moves to storage. With
            // no machine slots there is no other destination, and returning empty signals that
            // nothing moved.
            if (index < 27) {
                if (!m_38903_(stack, 27, 36, false)) return ItemStack.f_41583_;
            } else if (!m_38903_(stack, 0, 27, false)) {
                return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // A null entity is the copy built from the buffer, and it always counts as valid.
        if (blockEntity == null) return true;
        // A block entity reporting m_58901_ ends the menu at once. Otherwise the check goes to
        // m_38889_ with the entity's level, position and block.
        if (blockEntity.m_58901_()) return false;
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player,
                blockEntity.m_58900_().m_60734_());
    }
}
