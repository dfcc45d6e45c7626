// Stand-in for Forge's ForgeRegistry (net.minecraftforge.registries): insertion-ordered registry storage.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return ids.get(value);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        // An unknown id gives null, while Forge's block and item registries return air.
        return byId.get(id);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (value == null) throw new NullPointerException("Null value registered as " + id);
        V old = byId.get(id);
        if (old != null && old != value) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        }
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override
    public void register(String id, V value) {
        // A bare path goes in the minecraft namespace here; Forge prefixes it with the mod
        // currently loading.
        register(new ResourceLocation(id), value);
    }
}
