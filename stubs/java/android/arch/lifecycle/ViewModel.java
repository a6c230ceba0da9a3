/*
 * Stand-in for android.arch.lifecycle's ViewModel (viewmodel, which the registry lacks).
 */
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
