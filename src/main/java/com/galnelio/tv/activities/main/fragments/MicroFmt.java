/*
 * Shows three fixed image cards from the layout, enlarges and outlines whichever one has focus,
 * and opens a video detail screen for the selected card. setUp gives each card this fragment as
 * its focus listener, points its up-navigation at R.id.tv_micro and attaches the base fragment's
 * shared key listener. onKeyDown then maps the selected card's view id to a fixed resource code.
 */
package com.galnelio.tv.activities.main.fragments;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melveren.mvplibrary.BaseFmt;
import com.melveren.utillibrary.ScreenUtil;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.login.LoginActivity;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;

public class MicroFmt extends BaseFmt implements View.OnFocusChangeListener {

    @Override
    protected void setUp(View v) {
        findViewById(R.id.riv_micro_1).setOnFocusChangeListener(this);
        findViewById(R.id.riv_micro_2).setOnFocusChangeListener(this);
        findViewById(R.id.riv_micro_3).setOnFocusChangeListener(this);

        findViewById(R.id.riv_micro_1).setNextFocusUpId(R.id.tv_micro);
        findViewById(R.id.riv_micro_2).setNextFocusUpId(R.id.tv_micro);
        findViewById(R.id.riv_micro_3).setNextFocusUpId(R.id.tv_micro);

        findViewById(R.id.riv_micro_1).setOnKeyListener(rootViewKeyListener);
        findViewById(R.id.riv_micro_2).setOnKeyListener(rootViewKeyListener);
        findViewById(R.id.riv_micro_3).setOnKeyListener(rootViewKeyListener);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Scales the card to 1.085 on focus and back to 1.0 on blur over 280 ms; the casts below
        // hold because only the three card views register this listener.
        view.animate().scaleY(hasFocus ? 1.085f : 1.0f).scaleX(hasFocus ? 1.085f : 1.0f).setDuration(280).start();

        if (hasFocus) {
            RoundedImageView riv = (RoundedImageView) view;
            riv.setBorderWidth((float) ScreenUtil.dip2px(3));
            riv.setBorderColor(Color.WHITE);
        } else {
            ((RoundedImageView) view).setBorderWidth(0f);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_micro;
    }

    @Override
    protected boolean onKeyDown(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {

            // The login check runs before the id switch, so a logged-out user gets the login
            // screen from any view and the key is consumed.
            if (AccountManager.get().notLogin()){
                LoginActivity.startForResult(this, true);
                return true;
            }

            // Each card id maps to one hard-coded code passed to the detail screen; any other view
            // id, and any other key, falls through to the base class.
            switch (v.getId()) {
                case R.id.riv_micro_1: {
                    VideoDetailActivity.startForResult(this, "RSP_GEL_W002");
                    return true;
                }
                case R.id.riv_micro_2: {
                    VideoDetailActivity.startForResult(this, "RSP_GEL_W001");
                    return true;
                }
                case R.id.riv_micro_3: {
                    VideoDetailActivity.startForResult(this, "RSP_GEL_W003");
                    return true;
                }
            }
        }

        return super.onKeyDown(v, keyCode, event);
    }
}
