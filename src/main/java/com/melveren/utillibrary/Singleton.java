package com.melveren.utillibrary;

/**
 * Lazily creates one instance on the first get(); creation is synchronized, so concurrent callers
 * get the same object.
 */
public abstract class Singleton<T> {
    private T mInstance;

    protected abstract T create();

    public final T get() {
        synchronized (this) {
            // A create() that returns null is called again on the next get().
            if (mInstance == null) {
                mInstance = create();
            }
            return mInstance;
        }
    }
}
