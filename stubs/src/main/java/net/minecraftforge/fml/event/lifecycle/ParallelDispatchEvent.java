// Stand-in for Forge's ParallelDispatchEvent (net.minecraftforge.fml.event.lifecycle): setup event with queued main-thread work.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /** Queues work the host runs after the event is posted (runEnqueuedWork). */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        synchronized (work) {
            work.add(() -> {
                try {
                    runnable.run();
                    future.complete(null);
                } catch (RuntimeException e) {
                    future.completeExceptionally(e);
                    throw e;
                }
            });
        }
        return future;
    }

    /** Host-internal: runs the queued work in order, on the caller's thread. */
    public void runEnqueuedWork() {
        List<Runnable> todo;
        synchronized (work) {
            todo = new ArrayList<>(work);
            work.clear();
        }
        todo.forEach(Runnable::run);
    }
}
