// Stand-in for Minecraft's Registry (net.minecraft.core): keyed entries; datapack ones load from
// data/<ns>/<dir>/<path>.json on the classpath when first asked for.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();
    private final Function<ResourceLocation, T> loader;

    public Registry(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> loader) {
        this.key = key;
        this.loader = loader;
    }


    /** Host-internal: registers a value under an id. */
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        entries.put(id, ref);
        return ref;
    }

    /**
     * An id not yet registered calls the loader, and a non-null result is registered and kept,
     * while a null result is not cached and the loader runs again next time; the game's registry
     * only looks up entries it already holds.
     */
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { // getHolder
        ResourceLocation id = k.m_135782_();
        Holder.Reference<T> ref = entries.get(id);
        if (ref == null && loader != null) {
            T v = loader.apply(id);
            if (v != null) ref = register(id, v);
        }
        return Optional.ofNullable(ref);
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> k) { // getHolderOrThrow
        return m_203636_(k).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + k));
    }


}
