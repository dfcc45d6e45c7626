// Stand-in for Forge's IEventBus (net.minecraftforge.eventbus.api): subscribe listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class subscribes its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Listener type is not readable from a lambda: events of other types are skipped on ClassCastException. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    /** Host-internal shortcut with an explicit event type. */
    default <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, eventType, consumer);
    }

    /** Delivers to every listener of the event's type or a supertype; returns true if canceled. */
    boolean post(Event event);
}
