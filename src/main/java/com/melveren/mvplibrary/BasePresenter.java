package com.melveren.mvplibrary;

import com.melveren.networklibrary.HttpCallBack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and model while attached; requests made through BaseHttpCallBack are disposed
 * on detach, and mView is null afterwards.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected final String TAG = "DEBUG_CXD_" + getClass().getSimpleName();

    protected V mView;
    protected M mModel;
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public void attach(V view, M model) {
        mView = view;
        mModel = model;
    }

    public void detach() {
        mView = null;
        mModel = null;
        // clear rather than dispose keeps the container usable, so a presenter attached again can
        // start new requests.
        mDisposables.clear();
    }

    /**
     * Callback whose subscription belongs to this presenter.
     */
    public abstract class BaseHttpCallBack<T> implements HttpCallBack<T> {
        @Override
        public void addDisposable(Disposable disposable) {
            // Only requests made with this callback type are tracked; others run on after detach.
            mDisposables.add(disposable);
        }
    }
}
