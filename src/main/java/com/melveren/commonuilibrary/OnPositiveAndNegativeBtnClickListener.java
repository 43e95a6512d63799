package com.melveren.commonuilibrary;

import android.view.View;

/**
 * The third argument is the view that had focus before the dialog showed, or null; listeners give
 * focus back to it.
 */
public interface OnPositiveAndNegativeBtnClickListener {

    /**
     * The dialog stays open until the listener calls conceal on the second argument.
     */
    void onNegativeBtnClick(View view, Concealable dialog, View focusView);

    void onPositiveBtnClick(View view, Concealable dialog, View focusView);
}
