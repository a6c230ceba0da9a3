/*
 * Stand-in for android.arch.lifecycle's ViewModelStore (viewmodel, which the registry lacks).
 */
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {

    private final HashMap<String, ViewModel> map = new HashMap<>();

    /**
     * Unlike the library, replacing a model here skips the old one's onCleared.
     */
    final void put(String key, ViewModel viewModel) {
        map.put(key, viewModel);
    }

    final ViewModel get(String key) {
        return map.get(key);
    }

    public final void clear() {
        for (ViewModel viewModel : map.values()) {
            viewModel.onCleared();
        }
        map.clear();
    }
}
