// Stand-in for Minecraft's Property (net.minecraft.world.level.block.state.properties): a named
// block state property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private List<T> values;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    public String m_61708_() { return name; } // getName
    public abstract Collection<T> m_6908_(); // getPossibleValues

    /** Host-internal: values in a fixed order. */
    public List<T> valueList() {
        if (values == null) values = List.copyOf(m_6908_());
        return values;
    }

    @Override public String toString() { return name; }
}
