package com.melveren.mvplibrary;

/**
 * Screen with a presenter and a model; both are made and attached before setUp runs, and the
 * presenter is detached when the screen is destroyed.
 */
public abstract class MvpAct<P extends BasePresenter, M extends BaseModel> extends BaseAct implements BaseView {

    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract M createModel();

    @SuppressWarnings("unchecked")
    @Override
    void beforeSetUp() {
        // Runs from BaseAct.onCreate before setContentView; skipped when needFinishRightNow is
        // set.
        mPresenter = createPresenter();
        mPresenter.attach(this, createModel());
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        // Null when onCreate returned early for needFinishRightNow.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
