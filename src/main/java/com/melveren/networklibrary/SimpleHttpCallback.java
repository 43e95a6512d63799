/*
 * Supplies an empty addDisposable, so a subclass implements only onSuccess and onNetworkErr.
 */
package com.melveren.networklibrary;

import io.reactivex.disposables.Disposable;

public abstract class SimpleHttpCallback<T> implements HttpCallBack<T> {
    @Override
    public void addDisposable(Disposable disposable) {

    }
}
