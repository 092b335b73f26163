// Stand-in for Valkyrien Skies: EventEmitter (listeners called with each event emitted).
package org.valkyrienskies.core.impl.hooks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class EventEmitter<T> {
    private final List<Consumer<? super T>> listeners = new CopyOnWriteArrayList<>();

    public void on(Consumer<? super T> listener) {
        listeners.add(listener);
    }

    public void emit(T event) {
        for (Consumer<? super T> listener : listeners) {
            listener.accept(event);
        }
    }
}
