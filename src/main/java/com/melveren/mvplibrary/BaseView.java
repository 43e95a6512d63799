package com.melveren.mvplibrary;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {

    /**
     * BaseAct provides both, so MvpAct screens get them without extra code.
     */
    void showCommonLoadingDialog(String msg);

    void dismissCommonLoadingDialog();
}
