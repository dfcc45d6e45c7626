// Stand-in for Minecraft's Containers (net.minecraft.world): drops container contents as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_19010_(Level level, BlockPos pos, NonNullList<ItemStack> stacks) { // dropContents
        for (ItemStack s : stacks) m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), s);
    }

    /** Spawns the stack at a random point of the block space, in entities of at most 21-ish items, emptying it. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) { // dropItemStack
        double size = 0.25; // EntityType.ITEM width
        double range = 1.0 - size;
        double half = size / 2.0;
        double px = Math.floor(x) + level.f_46441_.m_188500_() * range + half;
        double py = Math.floor(y) + level.f_46441_.m_188500_() * range;
        double pz = Math.floor(z) + level.f_46441_.m_188500_() * range + half;
        while (!stack.m_41619_()) {
            ItemEntity item = new ItemEntity(level, px, py, pz, stack.m_41620_(level.f_46441_.m_188503_(21) + 10));
            level.m_7967_(item);
        }
    }
}
