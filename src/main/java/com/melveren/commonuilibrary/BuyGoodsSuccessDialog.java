/*
 * Success notice with one button, shown over the activity that holds a given view. The constructor
 * builds the layout, the dialog and the click handling once, and show() displays it and moves
 * focus to the button. A click goes to the listener when one is set and otherwise closes the
 * dialog.
 */
package com.melveren.commonuilibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnelio.db.xxtbpy.R;

/**
 * 订购成功提示: one button; closing it is left to the listener.
 */
public class BuyGoodsSuccessDialog implements Concealable {

    private final Activity mActivity;
    private final Dialog mDialog;
    private final View mContentView;
    private final TextView tv_positive;
    private OnPositiveBtnClickListener mListener;

    public static BuyGoodsSuccessDialog make(View anyViewInWindow) {
        // findActivity throws IllegalArgumentException when the view is not in an activity's
        // window.
        return new BuyGoodsSuccessDialog(DialogHelper.findActivity(anyViewInWindow));
    }

    private BuyGoodsSuccessDialog(Activity activity) {
        mActivity = activity;
        mContentView = LayoutInflater.from(activity).inflate(R.layout.buy_goods_success_dialog, null);
        tv_positive = mContentView.findViewById(R.id.tv_buy_goods_success_positive);
        DialogHelper.setFocusBg(tv_positive);
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a listener is set, the button no longer closes the dialog by itself, so the
                // listener must call conceal.
                if (mListener != null) mListener.onPositiveBtnClick(v, BuyGoodsSuccessDialog.this, mContentView);
                else conceal();
            }
        });
        mDialog = new Dialog(activity, R.style.CommonDialog);
        mDialog.setContentView(mContentView);
        // the screen behind only closes through the button
        mDialog.setCancelable(false);
    }

    public BuyGoodsSuccessDialog setOnPositiveBtnClickListener(OnPositiveBtnClickListener listener) {
        mListener = listener;
        return this;
    }

    public BuyGoodsSuccessDialog show() {
        // Does nothing while the activity is finishing or destroyed, so showing never targets a
        // dead window; it still returns this.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) return this;
        mDialog.show();
        // Focus goes to the button so the remote's OK key reaches it.
        tv_positive.requestFocus();
        return this;
    }

    @Override
    public void conceal() {
        // Dismisses only while showing, so calling this twice or before show is harmless.
        if (mDialog.isShowing()) mDialog.dismiss();
    }
}
