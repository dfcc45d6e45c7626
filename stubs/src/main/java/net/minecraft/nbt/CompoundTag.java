// Stand-in for Minecraft's CompoundTag (net.minecraft.nbt): a map from names to tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, where the game's CompoundTag uses a hash map with no set key order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte m_7060_() { return 10; }

    public CompoundTag m_6426_() { // copy
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    /**
     * Gives Java map text such as {a=1, b="x"}, not the game's SNBT form, which writes
     * {a:1b,b:"x"}.
     */
    public String m_7916_() { return tags.toString(); }

    @Override
    public String toString() { return m_7916_(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    public Set<String> m_128431_() { return tags.keySet(); } // getAllKeys

    public boolean m_128441_(String key) { return tags.containsKey(key); } // contains

    public boolean m_128425_(String key, int type) { // contains(key, type); 99 = any number
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.m_7060_() == type || (type == 99 && t instanceof NumericTag);
    }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); } // put

    private Number num(String key) {
        return tags.get(key) instanceof NumericTag n ? n.m_8103_() : 0;
    }

    private void putNum(String key, int id, Number n) { tags.put(key, new NumericTag((byte) id, n)); }

    public void m_128344_(String key, byte v) { putNum(key, 1, v); } // putByte
    public void m_128405_(String key, int v) { putNum(key, 3, v); } // putInt
    public void m_128356_(String key, long v) { putNum(key, 4, v); } // putLong
    public void m_128347_(String key, double v) { putNum(key, 6, v); } // putDouble
    public void m_128379_(String key, boolean v) { putNum(key, 1, (byte) (v ? 1 : 0)); } // putBoolean
    public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); } // putString
    public void m_128388_(String key, long[] v) { tags.put(key, new LongArrayTag(v)); } // putLongArray

    public byte m_128445_(String key) { return num(key).byteValue(); } // getByte
    public int m_128451_(String key) { return num(key).intValue(); } // getInt
    public long m_128454_(String key) { return num(key).longValue(); } // getLong
    public double m_128459_(String key) { return num(key).doubleValue(); } // getDouble
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; } // getBoolean

    public String m_128461_(String key) { // getString
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public long[] m_128467_(String key) { // getLongArray
        return tags.get(key) instanceof LongArrayTag a ? a.value() : new long[0];
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) { // getList
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == elementType)) return l;
        return new ListTag();
    }
}
