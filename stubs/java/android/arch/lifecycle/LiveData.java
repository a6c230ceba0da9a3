/*
 * Stand-in for android.arch.lifecycle's LiveData (livedata-core, which the registry lacks): the
 * members the support library calls. Observers get each value set while their owner is started.
 */
package android.arch.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private T value;
    private boolean hasValue;

    /**
     * Unlike the library, this stub ignores later lifecycle changes: no value when an owner starts
     * later, no removal on destroy.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.put(observer, owner);
        if (observers.size() == 1) {
            onActive();
        }
        if (hasValue && isStarted(owner)) {
            observer.onChanged(value);
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (observers.remove(observer) != null && observers.isEmpty()) {
            onInactive();
        }
    }

    protected void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> entry : new LinkedHashMap<>(observers).entrySet()) {
            if (isStarted(entry.getValue())) {
                entry.getKey().onChanged(value);
            }
        }
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private static boolean isStarted(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
