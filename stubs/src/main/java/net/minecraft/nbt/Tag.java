// Stand-in for Minecraft's Tag (net.minecraft.nbt): a value of the NBT tree.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    byte m_7060_(); // getId

    Tag m_6426_(); // copy

    String m_7916_(); // getAsString
}
