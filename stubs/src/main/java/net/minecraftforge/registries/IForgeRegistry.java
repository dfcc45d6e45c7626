// Stand-in for Forge's IForgeRegistry (net.minecraftforge.registries): id <-> object registry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();

    void register(ResourceLocation key, V value);

    /** Host-internal: a plain path goes in the minecraft namespace. */
    void register(String key, V value);
}
