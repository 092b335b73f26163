// Stand-in for Valkyrien Skies: VSEvents (the physics mod's own events).
package org.valkyrienskies.core.impl.hooks;

public final class VSEvents {
    public static final VSEvents INSTANCE = new VSEvents();

    private final EventEmitter<PhysTickEvent> physTickEvent = new EventEmitter<>();

    private VSEvents() {
    }

    /** Emitted once per physics step, after every server ship world has stepped. */
    public EventEmitter<PhysTickEvent> getPhysTickEvent() {
        return physTickEvent;
    }

    /** Carries nothing: that a step happened is the news. */
    public static final class PhysTickEvent {
    }
}
