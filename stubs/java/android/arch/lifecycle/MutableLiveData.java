/*
 * Stand-in for android.arch.lifecycle's MutableLiveData (livedata, which the registry lacks).
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
