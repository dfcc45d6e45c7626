// Stand-in for Minecraft's DimensionDataStorage (net.minecraft.world.level.storage): the SavedData of a
// level by name. save() stores each dirty entry's CompoundTag; reload() drops the live objects so
// the next lookup loads them back from the stored tags.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> live = new LinkedHashMap<>();
    private final Map<String, CompoundTag> stored = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) { // computeIfAbsent
        T data = m_164858_(load, name);
        if (data == null) {
            data = create.get();
            live.put(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) { // get
        SavedData data = live.get(name);
        if (data == null && stored.containsKey(name)) {
            data = load.apply(stored.get(name).m_6426_());
            if (data != null) live.put(name, data);
        }
        return (T) data;
    }


    /** Writes every dirty entry to its stored tag (the game's save). */
    public synchronized void m_78151_() { // save
        for (Map.Entry<String, SavedData> e : live.entrySet()) {
            if (e.getValue().m_77764_()) {
                stored.put(e.getKey(), e.getValue().m_7176_(new CompoundTag()));
                e.getValue().m_77760_(false);
            }
        }
    }

    /** Host-internal: same as m_78151_. */
    public void save() { m_78151_(); }

    /** Host-internal: forgets the live objects; the next lookup loads from the stored tags. */
    public synchronized void reload() { live.clear(); }

    /** Host-internal: saves, then returns every stored tag under its name. */
    public synchronized CompoundTag saveAll() {
        m_78151_();
        CompoundTag all = new CompoundTag();
        for (Map.Entry<String, CompoundTag> e : stored.entrySet()) all.m_128365_(e.getKey(), e.getValue().m_6426_());
        return all;
    }

    /** Host-internal: replaces the stored tags with those of saveAll() and drops live objects. */
    public synchronized void loadAll(CompoundTag all) {
        stored.clear();
        live.clear();
        for (String key : all.m_128431_()) stored.put(key, all.m_128469_(key).m_6426_());
    }
}
