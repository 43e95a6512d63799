/*
 * Confirmation dialog with text, an optional picture and two buttons, configured by chained
 * setters and then show(). show() records the screen's focused view, displays the dialog and
 * focuses the positive button. A click on either button goes to the listener, together with that
 * recorded view. With no listener, either button simply closes the dialog. The dialog stays
 * cancelable, so the back key closes it without calling the listener.
 */
package com.melveren.commonuilibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.galnelio.db.xxtbpy.R;

/**
 * 通用的确认对话框: CommonDialog.make(view).setContent(..).setNegativeAndPositiveText(..)
 * .setPositiveAndNegativeBtnClickListener(..).show(). Any view of the screen's window will do.
 */
public class CommonDialog implements Concealable {

    private final Activity mActivity;
    private final Dialog mDialog;
    private final ImageView iv_top;
    private final TextView tv_content;
    private final TextView tv_negative;
    private final TextView tv_positive;
    private OnPositiveAndNegativeBtnClickListener mListener;
    /**
     * Focused view of the screen when the dialog showed, handed to the listener.
     */
    private View mFocusBefore;

    public static CommonDialog make(View anyViewInWindow) {
        return new CommonDialog(DialogHelper.findActivity(anyViewInWindow));
    }

    private CommonDialog(Activity activity) {
        mActivity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.common_dialog, null);
        iv_top = content.findViewById(R.id.iv_common_dialog_top);
        tv_content = content.findViewById(R.id.tv_common_dialog_content);
        tv_negative = content.findViewById(R.id.tv_common_dialog_negative);
        tv_positive = content.findViewById(R.id.tv_common_dialog_positive);
        DialogHelper.setFocusBg(tv_negative);
        DialogHelper.setFocusBg(tv_positive);
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button calls the listener's negative method; without a listener it
                // only closes the dialog.
                if (mListener != null) mListener.onNegativeBtnClick(v, CommonDialog.this, mFocusBefore);
                else conceal();
            }
        });
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the negative button, but this one calls the positive method.
                if (mListener != null) mListener.onPositiveBtnClick(v, CommonDialog.this, mFocusBefore);
                else conceal();
            }
        });
        // Unlike BuyGoodsSuccessDialog, setCancelable is not called here, so back closes the
        // dialog.
        mDialog = new Dialog(activity, R.style.CommonDialog);
        mDialog.setContentView(content);
    }

    /**
     * Picture above the text; without it the dialog shows text only.
     */
    public CommonDialog setTopBg(@DrawableRes int resId) {
        iv_top.setImageResource(resId);
        iv_top.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setContent(String content) {
        tv_content.setText(content);
        return this;
    }

    public CommonDialog setNegativeAndPositiveText(String negative, String positive) {
        tv_negative.setText(negative);
        tv_positive.setText(positive);
        return this;
    }

    /**
     * A single listener serves both buttons. Passing null makes both buttons just close the dialog
     * again.
     */
    public CommonDialog setPositiveAndNegativeBtnClickListener(OnPositiveAndNegativeBtnClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The positive button gets the focus.
     */
    public CommonDialog show() {
        // Returns early without showing and without updating mFocusBefore.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) return this;
        // Recorded again on each show, so a reused dialog hands over the latest focus. It is null
        // when nothing on the screen has focus.
        mFocusBefore = mActivity.getCurrentFocus();
        mDialog.show();
        // The positive button is focused first, so pressing OK straight away confirms.
        tv_positive.requestFocus();
        return this;
    }

    @Override
    public void conceal() {
        // Dismisses only while showing, so extra calls do nothing.
        if (mDialog.isShowing()) mDialog.dismiss();
    }
}
