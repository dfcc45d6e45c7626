// Stand-in for Forge's LazyOptional (net.minecraftforge.common.util): a lazily resolved, invalidatable value.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * LazyOptional resolves without a lock here, unlike Forge's, which locks so the supplier runs once
 * even across threads.
 */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T resolved;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T getValue() {
        if (!valid || supplier == null) return null;
        if (resolved == null) {
            resolved = supplier.get();
            if (resolved == null) throw new IllegalStateException("Supplier of LazyOptional returned null");
        }
        return resolved;
    }

    public boolean isPresent() {
        return getValue() != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }

    public Optional<T> filter(Predicate<? super T> predicate) {
        return resolve().filter(predicate);
    }

    /**
     * Forge's invalidate also runs the listeners added with addListener; this stub keeps none.
     */
    public void invalidate() {
        if (this == EMPTY) return;
        valid = false;
    }
}
