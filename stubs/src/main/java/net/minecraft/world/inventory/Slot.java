// Stand-in for Minecraft's Slot (net.minecraft.world.inventory): a menu slot showing one container index.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_; // container
    public int f_40219_; // index in the menu
    public final int f_40220_; // x
    public final int f_40221_; // y

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); } // getItem

    public boolean m_6657_() { return !m_7993_().m_41619_(); } // hasItem

    public void m_5852_(ItemStack stack) { // set
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_269060_(ItemStack stack) { m_5852_(stack); } // setByPlayer

    public void m_6654_() { f_40218_.m_6596_(); } // setChanged

    public int m_6641_() { return f_40218_.m_6893_(); } // getMaxStackSize

    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); } // getMaxStackSize(stack)

    public boolean m_5857_(ItemStack stack) { return true; } // mayPlace

    public boolean m_8010_(Player player) { return true; } // mayPickup

    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); } // remove

    public void m_142406_(Player player, ItemStack stack) { m_6654_(); } // onTake
}
