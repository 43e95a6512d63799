/*
 * Defines the callback contract for a request: a success value, a network error given as a
 * throwable plus message, and a hook that receives a Disposable.
 */
package com.melveren.networklibrary;

import io.reactivex.disposables.Disposable;

public interface HttpCallBack<T> {

    public void onSuccess(T t);

    public void onNetworkErr(Throwable e, String err);

    public void addDisposable(Disposable disposable);
}
