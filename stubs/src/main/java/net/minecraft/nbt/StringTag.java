// Stand-in for Minecraft's StringTag (net.minecraft.nbt): a string tag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public byte m_7060_() { return 8; }

    public Tag m_6426_() { return this; }

    public String m_7916_() { return value; }

    @Override
    public String toString() { return '"' + value + '"'; }
}
