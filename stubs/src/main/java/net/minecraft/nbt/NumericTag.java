// Stand-in for Minecraft's NumericTag (net.minecraft.nbt): a number tag of a given NBT type id.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public byte m_7060_() { return id; }

    public Tag m_6426_() { return this; } // immutable

    public String m_7916_() { return value.toString(); }

    public Number m_8103_() { return value; } // getAsNumber

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.id == id && n.value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode() * 31 + id; }

    @Override
    public String toString() { return m_7916_(); }
}
