// Stand-in for Minecraft's StateDefinition (net.minecraft.world.level.block.state): every state of
// an owner (one per combination of property values), built once and shared.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    final O owner;
    final List<Property<?>> properties;
    final Map<Property<?>, Integer> propertyIndex = new HashMap<>();
    final int[] strides;
    final List<S> states;

    /** Host-internal: makes the state object for a combination index. */
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, int index);
    }

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        strides = new int[properties.size()];
        int total = 1;
        for (int i = properties.size() - 1; i >= 0; i--) {
            strides[i] = total;
            total *= properties.get(i).m_6908_().size();
            propertyIndex.put(properties.get(i), i);
        }
        List<S> list = new ArrayList<>(total);
        for (int i = 0; i < total; i++) list.add(factory.create(owner, this, i));
        states = List.copyOf(list);
    }

    public S m_61090_() { return states.get(0); } // any
    public List<S> m_61056_() { return states; } // getPossibleStates

    /** Host-internal: state index with one property's value index replaced. */
    int with(int index, int prop, int valueIndex) {
        int size = properties.get(prop).m_6908_().size();
        int cur = (index / strides[prop]) % size;
        return index + (valueIndex - cur) * strides[prop];
    }

    int valueIndex(int index, int prop) {
        return (index / strides[prop]) % properties.get(prop).m_6908_().size();
    }

    // Stand-in for StateDefinition.Builder: collects the properties of an owner.
    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... props) { // add
            for (Property<?> p : props) {
                for (Property<?> q : properties)
                    if (q.m_61708_().equals(p.m_61708_())) throw new IllegalArgumentException("Duplicate property " + p);
                properties.add(p);
            }
            return this;
        }

        /** Host-internal: builds the definition with the given state factory. */
        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
