/*
 * Stand-in for android.arch.lifecycle's ViewModelStoreOwner (viewmodel, which the registry lacks).
 */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
