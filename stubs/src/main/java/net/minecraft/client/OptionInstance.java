// Stand-in for Minecraft's OptionInstance (net.minecraft.client): one client option's current value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) { this.value = initial; } // host-internal

    public T m_231551_() { return value; } // get

    public void m_231514_(T value) { this.value = value; } // set
}
