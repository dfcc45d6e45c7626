// Stand-in for Minecraft's Inventory (net.minecraft.world.entity.player): 36 slots, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_); // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_); // offhand
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_; // selected
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); } // getSelected

    /** Adds as much of the stack as fits (merging first, then free slots); true when all of it went in. */
    public boolean m_36054_(ItemStack stack) { // add
        if (stack.m_41619_()) return false;
        if (!stack.m_41768_()) mergeInto(m_36056_(), stack);
        if (!stack.m_41768_()) mergeInto(f_35976_.get(0), stack);
        if (!stack.m_41768_()) for (ItemStack s : f_35974_) mergeInto(s, stack);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int n = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
                f_35974_.set(i, stack.m_255036_(n));
                stack.m_41774_(n);
            }
        }
        // A creative player's leftover is not swallowed here, unlike Minecraft, where add then
        // empties the stack and returns true.
        return stack.m_41619_();
    }

    private void mergeInto(ItemStack target, ItemStack stack) {
        if (stack.m_41619_() || target.m_41619_() || !ItemStack.m_150942_(target, stack)) return;
        int n = Math.min(stack.m_41613_(), Math.min(target.m_41741_(), m_6893_()) - target.m_41613_());
        if (n <= 0) return;
        target.m_41769_(n);
        stack.m_41774_(n);
    }

    private NonNullList<ItemStack> listFor(int[] slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot[0] < c.size()) return c;
            slot[0] -= c.size();
        }
        return null;
    }

    @Override
    public int m_6643_() { return 41; }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        int[] i = {index};
        NonNullList<ItemStack> c = listFor(i);
        return c == null ? ItemStack.f_41583_ : c.get(i[0]);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        int[] i = {index};
        NonNullList<ItemStack> c = listFor(i);
        if (c != null) c.set(i[0], stack);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        ItemStack s = m_8020_(index);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = s.m_41620_(count);
        if (s.m_41619_()) m_6836_(index, ItemStack.f_41583_);
        return taken;
    }

    @Override
    public ItemStack m_8016_(int index) {
        ItemStack s = m_8020_(index);
        m_6836_(index, ItemStack.f_41583_);
        return s;
    }

    /**
     * Does nothing here; Minecraft counts each change in the inventory.
     */
    @Override
    public void m_6596_() {}

    /**
     * Only the owning player passes here, and only while alive; Minecraft accepts any player
     * within 8 blocks of an owner that is not removed.
     */
    @Override
    public boolean m_6542_(Player player) { return player == f_35978_ && f_35978_.m_6084_(); }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> c : compartments) c.replaceAll(s -> ItemStack.f_41583_);
    }
}
