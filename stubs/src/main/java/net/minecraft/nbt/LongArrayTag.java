// Stand-in for Minecraft's LongArrayTag (net.minecraft.nbt): an array of longs.
package net.minecraft.nbt;

import java.util.Arrays;

public record LongArrayTag(long[] value) implements Tag {
    public byte m_7060_() { return 12; }

    public Tag m_6426_() { return new LongArrayTag(value.clone()); }

    /**
     * Gives [1, 2], not the game's [L;1L,2L] form.
     */
    public String m_7916_() { return Arrays.toString(value); }

    @Override
    public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.value, value); }

    @Override
    public String toString() { return m_7916_(); }

    @Override
    public int hashCode() { return Arrays.hashCode(value); }
}
