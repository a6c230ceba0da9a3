/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: delivers a posted
 * event on the main thread to each registered @Subscriber method of the same tag whose parameter
 * takes the event.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {

    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        main.post(() -> {
            for (Object subscriber : subscribers) {
                // Only public methods are found, whereas the library scans each class's declared
                // methods up its superclasses.
                for (Method method : subscriber.getClass().getMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation != null && annotation.tag().equals(tag) && method.getParameterTypes().length == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(subscriber, event);
                        } catch (ReflectiveOperationException e) {
                            // Rethrows on the main thread, whereas the library prints the stack
                            // trace and continues.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
