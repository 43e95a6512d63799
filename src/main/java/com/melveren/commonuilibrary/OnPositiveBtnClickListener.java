package com.melveren.commonuilibrary;

import android.view.View;

/**
 * Used by BuyGoodsSuccessDialog; setting one replaces its default close.
 */
public interface OnPositiveBtnClickListener {
    /**
     * @param v           the button
     * @param concealable the dialog, to close it
     * @param contentView the dialog's content
     */
    void onPositiveBtnClick(View v, Concealable concealable, View contentView);
}
