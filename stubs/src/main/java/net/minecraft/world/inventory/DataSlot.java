// Stand-in for Minecraft's DataSlot (net.minecraft.world.inventory): one synced int, remembering the last value sent.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    public static DataSlot m_39401_(ContainerData data, int index) { // forContainer
        return new DataSlot() {
            public int m_6501_() { return data.m_6413_(index); }
            public void m_6422_(int value) { data.m_8050_(index, value); }
        };
    }

    public abstract int m_6501_(); // get

    public abstract void m_6422_(int value); // set

    public boolean m_39409_() { // checkAndClearUpdateFlag
        int v = m_6501_();
        boolean changed = v != prevValue;
        prevValue = v;
        return changed;
    }
}
