/*
 * Shows the user's package status in one text view: the premium time when the account is premium,
 * otherwise a fixed notice. BaseFmt inflates fmt_me and then calls setUp, which finds the view and
 * fills it, and the text is filled again each time the tab is shown.
 */
package com.galnelio.tv.activities.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.melveren.mvplibrary.BaseFmt;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;

//我的
public class MeFmt extends BaseFmt {

    private TextView tv_me_premium;

    @Override
    protected void setUp(View v) {
        tv_me_premium = findViewById(R.id.tv_me_premium);
        showPremium();
    }

    /**
     * The tab is hidden and shown again, so the package state is refreshed each time it shows.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view is found only in setUp, so a visibility change before the view exists is
        // skipped rather than dereferencing null.
        if (!hidden && tv_me_premium != null) {
            showPremium();
        }
    }

    private void showPremium() {
        tv_me_premium.setText(AccountManager.get().isPremium() ? AccountManager.get().getPremiumTime() : "您尚未订购任何套餐");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_me;
    }
}
