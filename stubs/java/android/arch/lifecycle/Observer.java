/*
 * Stand-in for android.arch.lifecycle's Observer (livedata-core, which the registry lacks).
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
