// Working replacement for RongIM's bundled io.rong.eventbus.EventBus (the EventBus 2.x API):
// hands every call on to greenrobot's de.greenrobot.event.EventBus 2.4.0, so subscribers keep
// their public onEventMainThread(BurroEvent) methods.
package io.rong.eventbus;

public class EventBus {

    private static final EventBus defaultInstance = new EventBus();

    /**
     * Uses greenrobot's default bus, unlike RongIM's separate one.
     */
    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
