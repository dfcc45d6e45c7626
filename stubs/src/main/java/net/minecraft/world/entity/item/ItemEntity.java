// Stand-in for Minecraft's ItemEntity (net.minecraft.world.entity.item): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    public ItemStack m_32055_() { return item; } // getItem

    public void m_32045_(ItemStack stack) { item = stack; } // setItem

    @Override
    public void m_8119_() { // tick: empty stacks vanish, stacks despawn after 5 minutes
        super.m_8119_();
        if (item.m_41619_() || ++age >= 6000) m_146870_();
    }
}
