// Stand-in for Minecraft's SavedData (net.minecraft.world.level.saveddata): per-level data saved as a CompoundTag.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag); // save

    public void m_77762_() { m_77760_(true); } // setDirty
    public void m_77760_(boolean v) { dirty = v; } // setDirty
    public boolean m_77764_() { return dirty; } // isDirty
}
