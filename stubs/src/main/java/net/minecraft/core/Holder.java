// Stand-in for Minecraft's Holder (net.minecraft.core): a registry entry or a direct value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_(); // value


    // Stand-in for Holder.Reference: a value registered under a key.
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        @Override public T m_203334_() { return value; }
        public ResourceKey<T> m_205785_() { return key; } // key
        @Override public String toString() { return "Reference{" + key + "}"; }
    }
}
