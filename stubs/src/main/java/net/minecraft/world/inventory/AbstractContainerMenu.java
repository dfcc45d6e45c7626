// Stand-in for Minecraft's AbstractContainerMenu (net.minecraft.world.inventory): slots, data slots, stack moving and client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Unlike the game's menu, which sends packets through a synchronizer, m_38946_ here copies changed
 * slots and data values straight into the menu handed to syncTo, nothing reaches a client before
 * syncTo is called, and the cursor stack is never sent.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_(); // slots
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int f_38840_; // containerId
    /**
     * Nothing in this class ever assigns a stack here, unlike the game's menu, whose setCarried
     * holds the stack on the player's cursor, so m_6877_ returns at its first check.
     */
    private ItemStack carried = ItemStack.f_41583_;
    private AbstractContainerMenu client;
    private final List<ItemStack> sentSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { // getType
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) { // addSlot
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot slot) { // addDataSlot
        dataSlots.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) { // addDataSlots
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39401_(data, i));
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); } // getSlot

    public void m_7511_(int id, int value) { dataSlots.get(id).m_6422_(value); } // setData

    public ItemStack m_142621_() { return carried; } // getCarried

    public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack

    public abstract boolean m_6875_(Player player); // stillValid

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) { // stillValid
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    public void m_6877_(Player player) { // removed: the carried stack goes back to the player
        if (carried.m_41619_()) return;
        if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    /** Moves the stack into slots [start, end): first onto equal stacks, then into the first empty slot that takes it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) { // moveItemStackTo
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (there.m_41619_() || !ItemStack.m_150942_(stack, there)) continue;
                int total = there.m_41613_() + stack.m_41613_();
                int max = slot.m_5866_(there);
                if (total <= max) {
                    stack.m_41764_(0);
                    there.m_41764_(total);
                    slot.m_6654_();
                    moved = true;
                } else if (there.m_41613_() < max) {
                    stack.m_41774_(max - there.m_41613_());
                    there.m_41764_(max);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }

    /** Host-internal: the client-side copy that m_38946_ keeps in step with this server menu. */
    public void syncTo(AbstractContainerMenu clientMenu) {
        this.client = clientMenu;
        sentSlots.clear();
    }

    /** Sends changed slots and data slots to the client copy; data travels as 16-bit values, as in the game's packet. */
    public void m_38946_() { // broadcastChanges
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (i < sentSlots.size() && ItemStack.m_41728_(sentSlots.get(i), now)) continue;
            ItemStack copy = now.m_41777_();
            if (i < sentSlots.size()) sentSlots.set(i, copy);
            else sentSlots.add(copy);
            if (client != null && i < client.f_38839_.size()) client.f_38839_.get(i).m_5852_(copy.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot d = dataSlots.get(i);
            if (d.m_39409_() || client != null && i < client.dataSlots.size() && client.dataSlots.get(i).m_6501_() != (short) d.m_6501_()) {
                if (client != null && i < client.dataSlots.size()) client.m_7511_(i, (short) d.m_6501_());
            }
        }
    }
}
