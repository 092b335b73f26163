// Stand-in for Forge: LazyOptional, a capability value built on first use that its owner can invalidate.
package net.minecraftforge.common.util;

import java.util.Optional;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private T resolved;
    private boolean isValid = true;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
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

    private synchronized T getValue() {
        if (!isValid || supplier == null) {
            return null;
        }
        if (resolved == null) {
            T value = supplier.get();
            if (value == null) {
                throw new IllegalStateException("Supplier of a LazyOptional returned null");
            }
            resolved = value;
        }
        return resolved;
    }

    public boolean isPresent() {
        return getValue() != null;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T value = getValue();
        if (value != null) {
            consumer.accept(value);
        }
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }

    public void invalidate() {
        synchronized (this) {
            if (this == EMPTY) {
                return;
            }
            // No invalidation listeners run here; Forge's LazyOptional also notifies each listener
            // added through addListener.
            isValid = false;
            resolved = null;
        }
    }
}
