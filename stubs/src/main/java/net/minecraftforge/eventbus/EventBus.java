// Stand-in for Forge's EventBus (net.minecraftforge.eventbus): a plain synchronous event bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** type == null: listener from addListener(Consumer), its type found by trying; event classes it refused are kept. */
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler,
                            Set<Class<?>> refused) {
        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {
            this(type, priority, receiveCanceled, handler, ConcurrentHashMap.newKeySet());
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private volatile List<Listener> snapshot = List.of();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + (statics
                            ? " must be static, register() was called with a class" : " must not be static, register() was called with an instance"));
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
                }
                m.setAccessible(true);
                Object instance = statics ? null : target;
                add(new Listener(params[0], sub.priority(), sub.receiveCanceled(), event -> invoke(m, instance, event)));
            }
            if (statics) break;
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error er) throw er;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(new Listener(null, EventPriority.NORMAL, false, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCanceled, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener listener) {
        // Stable insertion by priority: after every listener of the same or a higher priority.
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= listener.priority.ordinal()) i++;
        listeners.add(i, listener);
        snapshot = List.copyOf(listeners);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : snapshot) {
            // Forge reads a plain Consumer listener's event type when it is added. Here the type
            // is learned by trying: each event class whose cast failed is remembered in refused,
            // so later posts of that class skip the listener.
            if (l.type != null ? !l.type.isInstance(event) : l.refused.contains(event.getClass())) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                l.handler.accept(event);
                continue;
            }
            try {
                l.handler.accept(event);
            } catch (ClassCastException e) {
                // The lambda's own cast failed (top frame is this bus, the lambda frame being hidden):
                // the listener wants another event type. Anything thrown deeper is the listener's.
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) throw e;
                l.refused.add(event.getClass());
            }
        }
        return event.isCanceled();
    }
}
