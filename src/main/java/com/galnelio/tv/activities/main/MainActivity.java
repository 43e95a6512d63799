/*
 * Hosts the main TV screen: five tab TextViews switch among five fragments as focus moves, a
 * broadcast receiver keeps a clock TextView current, and back press asks for confirmation while
 * showing today's study minutes. Fragments are reused from the FragmentManager by their class
 * simple name, so a recreated activity does not add duplicates. Each tab carries its indicator
 * view and fragment index as tags, which onFocusChange reads. Focusing the me tab while logged out
 * starts LoginActivity and moves focus back to the recommend tab.
 */
package com.galnelio.tv.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melveren.commonuilibrary.CommonDialog;
import com.melveren.commonuilibrary.Concealable;
import com.melveren.commonuilibrary.OnPositiveAndNegativeBtnClickListener;
import com.melveren.mvplibrary.MvpAct;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.PreferencesUtil;
import com.melveren.utillibrary.ScreenUtil;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.buygoods.BuyGoodsActivity;
import com.galnelio.tv.activities.login.LoginActivity;
import com.galnelio.tv.activities.main.fragments.MeFmt;
import com.galnelio.tv.activities.main.fragments.MicroFmt;
import com.galnelio.tv.activities.main.fragments.RecommendFmt;
import com.galnelio.tv.activities.main.fragments.SpecialFmt;
import com.galnelio.tv.activities.main.fragments.SyncFmt;
import com.galnelio.tv.conf.PreferencesKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends MvpAct<MainContract.Presenter, MainContract.Model>
        implements View.OnFocusChangeListener, MainContract.View {

    /**
     * The key text differs from the constant's name; when the extra is true, setUp immediately
     * starts BuyGoodsActivity.
     */
    public static final String GO_CHARGE_EXTRA = "FORWARD_EXTRA";

    /**
     * Indexed 0–4 in the order me, recommend, sync, special, micro; these indexes match the
     * fmt_position tags set in initView.
     */
    private List<Fragment> fragments;
    private TextView tv_me;
    private TextView tv_recommend;
    private TextView tv_sync;
    private TextView tv_special;
    private TextView tv_micro;

    @Override
    protected MainContract.Presenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected MainContract.Model createModel() {
        return new MainModel();
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ScreenUtil.fullScreen(getWindow());

        // Must come before initView, because requestFocus there fires onFocusChange and
        // replaceFmt, which read this list.
        findOrCreateFragments();

        initView();

        if (getIntent().getBooleanExtra(GO_CHARGE_EXTRA, false)) {
            BuyGoodsActivity.startForResult(this);
        }

        registerTimeBrc();
    }

    /**
     * find or create fragments
     */
    private void findOrCreateFragments() {
        fragments = new ArrayList<>();

        // Looks fragments up by the same simple-name tag that replaceFmt uses when adding them, so
        // already-added fragments are found after recreation.
        MeFmt meFound = (MeFmt) getSupportFragmentManager().findFragmentByTag(MeFmt.class.getSimpleName());
        RecommendFmt recommendFmtFound = (RecommendFmt) getSupportFragmentManager().findFragmentByTag(RecommendFmt.class.getSimpleName());
        SyncFmt syncFmtFound = (SyncFmt) getSupportFragmentManager().findFragmentByTag(SyncFmt.class.getSimpleName());
        SpecialFmt specialFmtFound = (SpecialFmt) getSupportFragmentManager().findFragmentByTag(SpecialFmt.class.getSimpleName());
        MicroFmt microFmtFound = (MicroFmt) getSupportFragmentManager().findFragmentByTag(MicroFmt.class.getSimpleName());

        // New instances are only created here; replaceFmt adds each one the first time its tab
        // gains focus.
        MeFmt meFmt = meFound == null ? new MeFmt() : meFound;
        RecommendFmt recommendFmt = recommendFmtFound == null ? new RecommendFmt() : recommendFmtFound;
        SyncFmt syncFmt = syncFmtFound == null ? new SyncFmt() : syncFmtFound;
        SpecialFmt specialFmt = specialFmtFound == null ? new SpecialFmt() : specialFmtFound;
        MicroFmt microFmt = microFmtFound == null ? new MicroFmt() : microFmtFound;

        fragments.add(meFmt);
        fragments.add(recommendFmt);
        fragments.add(syncFmt);
        fragments.add(specialFmt);
        fragments.add(microFmt);
    }

    private void initView() {
        tv_me = findViewById(R.id.tv_me);
        tv_recommend = findViewById(R.id.tv_recommend);
        tv_sync = findViewById(R.id.tv_sync);
        tv_special = findViewById(R.id.tv_special);
        tv_micro = findViewById(R.id.tv_micro);

        tv_me.setOnFocusChangeListener(this);
        tv_recommend.setOnFocusChangeListener(this);
        tv_sync.setOnFocusChangeListener(this);
        tv_special.setOnFocusChangeListener(this);
        tv_micro.setOnFocusChangeListener(this);

        // Each tab gets two tags: its indicator view under tab_bottom_view and its list index
        // under fmt_position; the string resource ids serve only as unique tag keys.
        tv_me.setTag(R.string.tab_bottom_view, findViewById(R.id.iv_me_bottom));
        tv_me.setTag(R.string.fmt_position, 0);

        tv_recommend.setTag(R.string.tab_bottom_view, findViewById(R.id.iv_recommend_bottom));
        tv_recommend.setTag(R.string.fmt_position, 1);

        tv_sync.setTag(R.string.tab_bottom_view, findViewById(R.id.iv_sync_bottom));
        tv_sync.setTag(R.string.fmt_position, 2);

        tv_special.setTag(R.string.tab_bottom_view, findViewById(R.id.iv_special_bottom));
        tv_special.setTag(R.string.fmt_position, 3);

        tv_micro.setTag(R.string.tab_bottom_view, findViewById(R.id.iv_micro_bottom));
        tv_micro.setTag(R.string.fmt_position, 4);

        // Initial focus on recommend shows RecommendFmt first through onFocusChange.
        tv_recommend.requestFocus();
    }

    /**
     * show the fragment at the given position, hiding the current one
     */
    private void replaceFmt(int fragmentPosition) {
        // Returns early if the target is already the current fragment; otherwise hides the current
        // one, and adds the target tagged by simple name on first use or shows it if already
        // added.
        Fragment hidden = getCurFmt();
        Fragment toShow = fragments.get(fragmentPosition);
        if (toShow == hidden) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (hidden != null) ft.hide(hidden);
        if (!toShow.isAdded()) {
            ft.add(R.id.fl_fmt_container, toShow, toShow.getClass().getSimpleName());
        } else {
            ft.show(toShow);
        }

        // commitNow applies the transaction before returning, so the next focus change sees the
        // updated fragment state.
        ft.commitNow();
    }

    private void registerTimeBrc() {
        // Listens for the per-minute tick and for changes to the system time; ACTION_TIME_TICK is
        // delivered only to receivers registered in code, as here.
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        bcr = new TimeBroadcastReceiver(findViewById(R.id.tv_time));
        registerReceiver(bcr, timeFilter);

        // Called directly with nulls to draw the clock at once; onReceive ignores both arguments.
        bcr.onReceive(null, null);
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");

        // Assumes this listener is set only on the five tabs, each carrying both tags from
        // initView.
        final TextView tv = (TextView) v;
        final View bottomView = (View) tv.getTag(R.string.tab_bottom_view);
        final int fmtPos = (int) tv.getTag(R.string.fmt_position);

        if (hasFocus) {
            // For the me tab while logged out, focus is pulled back to recommend, so me is neither
            // highlighted nor shown.
            if (tv == tv_me && AccountManager.get().notLogin()) {
                LoginActivity.startForResult(this, false);
                tv_recommend.requestFocus();
            } else {
                // Focused tab: scales to 1.15 over 280 ms, turns white, shows its indicator and
                // its fragment.
                tv.animate().scaleX(1.15f).scaleY(1.15f).setDuration(280).start();
                tv.setTextColor(Color.WHITE);
                bottomView.setVisibility(View.VISIBLE);
                // replace fragment
                replaceFmt(fmtPos);
            }
        } else {
            // Styling is reset only while one of the tabs holds focus; when focus leaves the tab
            // row, the last tab keeps its highlighted look.
            if (focusOnTab()) {
                tv.animate().scaleX(1f).scaleY(1f).setDuration(280).start();
                tv.setTextColor(0xFFB2B6CC);
                bottomView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @return true if tab has focus
     */
    private boolean focusOnTab() {
        // hasFocus is true when the view itself or one of its descendants is focused.
        return tv_me.hasFocus() ||
                tv_recommend.hasFocus() ||
                tv_sync.hasFocus() ||
                tv_special.hasFocus() ||
                tv_micro.hasFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ScreenUtil.fullScreen(getWindow());
        }
    }

    @Override
    public void onBackPressed() {

        Calendar c = Calendar.getInstance();
        // The key prefix is year-month-day, with Calendar.MONTH used zero-based as returned; the
        // stored minutes default to 0.
        String date = "" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DATE);
        String toastMsg = "今天已学习" +
                PreferencesUtil.getParam(date + PreferencesKeys.WATCH_TIME, 0) + "分钟";

        // The first text is passed as the negative label, so onNegativeBtnClick exits and
        // onPositiveBtnClick only closes the dialog.
        CommonDialog.make(getWindow().getDecorView())
                .setContent("您" + toastMsg + "\n确定退出程序吗？")
                .setNegativeAndPositiveText("确定", "我再看看")
                .setPositiveAndNegativeBtnClickListener(new OnPositiveAndNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClick(View view, Concealable dialog, View btn) {
                        if (btn != null) btn.requestFocus();
                        dialog.conceal();

                        // With a token, finishes only after eraseTokenIfNeedThenKillSelf runs the
                        // callback, keeping a waiting dialog up until then; without a token,
                        // finishes at once.
                        if (AccountManager.get().getToken() != null) {
                            showCommonLoadingDialog("请稍等...");
                            AccountManager.get().eraseTokenIfNeedThenKillSelf(new Runnable() {
                                @Override
                                public void run() {
                                    dismissCommonLoadingDialog();
                                    MainActivity.this.finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onPositiveBtnClick(View view, Concealable dialog, View btn) {
                        if (btn != null) btn.requestFocus();
                        dialog.conceal();
                        android.util.Log.i(TAG, "onPositiveBtnClick: " + btn);
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in registerTimeBrc; bcr is assigned in setUp, so it is set
        // by the time this runs.
        unregisterReceiver(bcr);

        // A null callback: nothing runs here after the erase step.
        AccountManager.get().eraseTokenIfNeedThenKillSelf(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    private TimeBroadcastReceiver bcr;
    /**
     * A static nested class holds only the TextView, not an implicit reference to the activity.
     */
    public static class TimeBroadcastReceiver extends BroadcastReceiver {

        private TextView tv_time;

        public TimeBroadcastReceiver(TextView tv_time) {
            this.tv_time = tv_time;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Bands on the 24-hour value (<6, <9, <12, <14, <18, <20, otherwise the last label),
            // chosen before the hour is converted below.
            String periodOfDay = hour < 6 ? "凌晨" : hour < 9 ? "早上" : hour < 12 ? "上午" : hour < 14 ? "中午" : hour < 18 ? "下午" : hour < 20 ? "傍晚" : "晚上";
            // Converts to a 12-hour display: 15 becomes 3, and values up to 12 are unchanged.
            hour = hour > 12 ? hour - 12 : hour;
            String minuteString = String.valueOf(minute);

            // Pads minutes to two digits, so 15:07 gives "3:07\n". The second line is month+1,
            // day, weekday and period label.
            String timeStr = "" + hour + ':' + (minute < 10 ? "0" + minute : minuteString) + "\n";
            String dateStr = "" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日 " + getWeekday(c.get(Calendar.DAY_OF_WEEK)) + periodOfDay;
            String res = timeStr + dateStr;

            Spannable ss = new SpannableString(res);
            // The time line, newline included, is 24dp in 0xFFB2B6CC; the rest is 12dp in
            // 0xFF9DA0AF. true means the size is in dip.
            ss.setSpan(new AbsoluteSizeSpan(24, true), 0, timeStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFB2B6CC), 0, timeStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), timeStr.length(), res.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFF9DA0AF), timeStr.length(), res.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tv_time.setText(ss);
        }

        /**
         * Maps Calendar.DAY_OF_WEEK 1 (Sunday) through 7 (Saturday) to weekday labels; any other
         * value gives "".
         */
        private String getWeekday(int day) {
            String ret = "";
            switch (day) {
                case 1:
                    ret = "周日";
                    break;
                case 2:
                    ret = "周一";
                    break;
                case 3:
                    ret = "周二";
                    break;
                case 4:
                    ret = "周三";
                    break;
                case 5:
                    ret = "周四";
                    break;
                case 6:
                    ret = "周五";
                    break;
                case 7:
                    ret = "周六";
                    break;
            }
            return ret;
        }
    }
}
