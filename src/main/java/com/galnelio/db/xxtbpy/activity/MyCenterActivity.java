/*
 * User centre screen for a focus-driven UI, where a focus change swaps a tile between its normal
 * and focused image. init() sizes the margins as fractions of the screen, wires five tiles to
 * click and focus handlers, and fills the name and avatar from App.user. It also registers a
 * receiver whose minute ticks refresh the study-time text. The activity remembers the last focused
 * tile and restores it in onResume. The information tile opens a confirmation dialog, and
 * confirming it finishes the activity with a logout result. The receiver registered in init() is
 * unregistered in onDestroy().
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.view.CustomDialog;

public class MyCenterActivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.centerTitle)
    TextView centerTitle;
    @BindView(R.id.centerHistory)
    RoundedImageView centerHistory;
    @BindView(R.id.centerCollect)
    RoundedImageView centerCollect;
    @BindView(R.id.centerSplit)
    ImageView centerSplit;

    @BindView(R.id.historyText)
    TextView historyText;
    @BindView(R.id.collectText)
    TextView collectText;
    @BindView(R.id.payText)
    TextView payText;
    @BindView(R.id.payHisText)
    TextView payHisText;
    @BindView(R.id.centerVipHis)
    RoundedImageView centerVipHis;
    @BindView(R.id.centerPay)
    RoundedImageView centerPay;
    @BindView(R.id.centerInformation)
    RoundedImageView centerInformation;

    @BindView(R.id.userLogout)
    TextView userLogout;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userToast)
    TextView userToast;

    /**
     * Built once in init() and then reused. Its title and message are overwritten each time
     * ShowConfirmDialog runs.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Registered at the end of the receiver setup in init() and unregistered in onDestroy(). Both
     * lifecycle methods depend on this single instance.
     */
    private TimeChangeReceiver timeChangeReceiver;
    private IntentFilter intentFilter;

    /**
     * The tile that last gained focus. It stays null until the first focus event, so onResume
     * falls back to centerHistory.
     */
    private View lastView;
    private String qq;
    /**
     * Screen size in pixels, read once in init(). Every margin below is a fraction of one of these
     * two values.
     */
    int width, height;


    @Override
    public void init() {
        super.init();

        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);
        // The null check keeps a single dialog instance if init() runs again on the same activity.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, "是否登录", "是否确定登录");
            confirmDialog.setIconVisible(View.GONE);
        }
        //注册监听系统时间改变的广播
        intentFilter = new IntentFilter();
        // Three actions are registered, but onReceive only acts on ACTION_TIME_TICK. Timezone and
        // time-change broadcasts arrive and fall through its switch without effect.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeReceiver = new MyCenterActivity.TimeChangeReceiver();
        // The receiver is registered in code because the system delivers ACTION_TIME_TICK only to
        // receivers registered from a Context, not from the manifest.
        registerReceiver(timeChangeReceiver, intentFilter);

        // The margins scale with the screen and the cast truncates. For example, a height of 1080
        // gives 1080 * 0.1055 = 113.94, so the top margin is 113 px. setLayoutParams is called
        // again so the view is laid out with the changed margins.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) centerTitle.getLayoutParams();
        layoutParams.setMargins(0, (int) (height * 0.1055), 0, 0);
        centerTitle.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) centerSplit.getLayoutParams();
        layoutParams1.setMargins(0, (int) (height * 0.172), 0, 0);
        centerSplit.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) centerHistory.getLayoutParams();
        layoutParams2.setMargins(0, (int) (height * 0.0648), 0, 0);
        centerHistory.setLayoutParams(layoutParams2);

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) historyText.getLayoutParams();
        layoutParams3.setMargins(0, 0, 0, (int) (height * 0.05037));
        historyText.setLayoutParams(layoutParams3);

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) centerCollect.getLayoutParams();
        // Horizontal gaps derive from width. On a 1920 px wide screen, 1920 * 0.0125 = 24 px here,
        // and 1920 * 0.0078125 = 15 px for centerPay below.
        layoutParams4.setMargins((int) (width * 0.0125), 0, 0, 0);
        centerCollect.setLayoutParams(layoutParams4);

        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) collectText.getLayoutParams();
        layoutParams5.setMargins(0, 0, 0, (int) (height * 0.05037));
        collectText.setLayoutParams(layoutParams5);

        ConstraintLayout.LayoutParams layoutParams6 = (ConstraintLayout.LayoutParams) centerPay.getLayoutParams();
        layoutParams6.setMargins((int) (width * 0.0078125), 0, 0, 0);
        centerPay.setLayoutParams(layoutParams6);

        ConstraintLayout.LayoutParams layoutParams7 = (ConstraintLayout.LayoutParams) payText.getLayoutParams();
        layoutParams7.setMargins(0, 0, 0, (int) (height * 0.05037));
        payText.setLayoutParams(layoutParams7);

        ConstraintLayout.LayoutParams layoutParams8 = (ConstraintLayout.LayoutParams) centerInformation.getLayoutParams();
        layoutParams8.setMargins(0, (int) (height * 0.0222), 0, 0);
        centerInformation.setLayoutParams(layoutParams8);

        ConstraintLayout.LayoutParams layoutParams9 = (ConstraintLayout.LayoutParams) userAvatar.getLayoutParams();
        // Both avatar margins come from width, so the inset is square. At 1920 px, 1920 * 0.0135 =
        // 25.92, which truncates to 25 px on each side.
        layoutParams9.setMargins((int) (width * 0.0135), (int) (width * 0.0135), 0, 0);
        userAvatar.setLayoutParams(layoutParams9);

        ConstraintLayout.LayoutParams layoutParams10 = (ConstraintLayout.LayoutParams) userName.getLayoutParams();
        layoutParams10.setMargins((int) (width * 0.00625), 0, 0, 0);
        userName.setLayoutParams(layoutParams10);

        ConstraintLayout.LayoutParams layoutParams11 = (ConstraintLayout.LayoutParams) userLogout.getLayoutParams();
        layoutParams11.setMargins(0, 0, (int) (width * 0.0135), 0);
        userLogout.setLayoutParams(layoutParams11);

        ConstraintLayout.LayoutParams layoutParams12 = (ConstraintLayout.LayoutParams) userToast.getLayoutParams();
        layoutParams12.setMargins(0, 0, 0, (int) (height * 0.087));
        userToast.setLayoutParams(layoutParams12);

        ConstraintLayout.LayoutParams layoutParams13 = (ConstraintLayout.LayoutParams) centerVipHis.getLayoutParams();
        layoutParams13.setMargins(0, (int) (height * 0.0222), 0, 0);
        centerVipHis.setLayoutParams(layoutParams13);

        // Each tile registers this activity as its focus listener, which keeps both the
        // highlighted image and lastView in step with focus.
        centerHistory.setOnFocusChangeListener(this);
        centerHistory.setOnClickListener(view -> {
            startActivity(new Intent(MyCenterActivity.this, MyHistoryActivity.class));
        });

        centerCollect.setOnFocusChangeListener(this);
        centerCollect.setOnClickListener(view -> {
            startActivity(new Intent(MyCenterActivity.this, MyCollectionActivity.class));
        });

        centerPay.setOnFocusChangeListener(this);
        centerPay.setOnClickListener(view -> {
            startActivity(new Intent(MyCenterActivity.this, VipPayActivity.class));
        });

        centerInformation.setOnFocusChangeListener(this);
        // Unlike the other tiles, this one starts no activity and opens the exit confirmation
        // instead.
        centerInformation.setOnClickListener(view -> {
            ShowConfirmDialog();
        });

        centerVipHis.setOnFocusChangeListener(this);
        centerVipHis.setOnClickListener(view -> {
            startActivity(new Intent(MyCenterActivity.this, VipHisActivity.class));
        });

        // App.user must be non-null here. A null name or image URL only leaves the layout's
        // default text or image in place.
        if (App.user.getUserName() != null) {
            userName.setText(App.user.getUserName());
        }
        if (App.user.getProfileImageURL() != null) {
            // The drawable Glide loads is applied to userAvatar by hand in onResourceReady, rather
            // than by passing the ImageView as the target.
            Glide.with(this)
                    .load(App.user.getProfileImageURL())
                    .placeholder(R.mipmap.unlogin)
                    .error(R.mipmap.unlogin)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            userAvatar.setImageDrawable(resource);
                        }
                    });
        }

        // Fills the study-time text right away, so it is not blank until the first minute tick.
        updateTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a child screen puts focus back on the tile that opened it, which also
        // restores that tile's focused image through onFocusChange.
        if (lastView != null)
            lastView.requestFocus();
        else
            centerHistory.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy() pairs with the registration in init(). Leaving
        // the receiver registered would keep this activity reachable after it is destroyed.
        unregisterReceiver(timeChangeReceiver);
        super.onDestroy();
    }

    /**
     * Resets all five tiles to their normal image, then switches the one matching id to its
     * focused image. An id outside the switch leaves every tile unhighlighted.
     */
    private void updateImage(int id) {
        centerHistory.setImageResource(R.mipmap.center_history);
        centerCollect.setImageResource(R.mipmap.center_collect);
        centerPay.setImageResource(R.mipmap.center_vippay);
        centerInformation.setImageResource(R.mipmap.center_information);
        centerVipHis.setImageResource(R.mipmap.center_viphis);

        switch (id) {
            case R.id.centerHistory:
                centerHistory.setImageResource(R.mipmap.center_history_focus);
                break;
            case R.id.centerCollect:
                centerCollect.setImageResource(R.mipmap.center_collect_focus);
                break;
            case R.id.centerPay:
                centerPay.setImageResource(R.mipmap.center_vippay_focus);
                break;
            case R.id.centerInformation:
                centerInformation.setImageResource(R.mipmap.center_information_focus);
                break;

            case R.id.centerVipHis:
                centerVipHis.setImageResource(R.mipmap.center_viphis_focus);

        }
    }

    //退出时的弹框
    public void ShowConfirmDialog() {
        // The message is built from userToast's current text, so it carries the study time shown
        // at the moment of the click.
        confirmDialog.setTitleText("是否退出", userToast.getText() + "，是否确定退出");
        confirmDialog.setOnDClickListener(new CustomDialog.onDClickListener() {
            @Override
            public void onClick(int value) {
                switch (value) {
                    // WINDOW_CLOSE only closes the dialog. Any value other than WINDOW_CLOSE or
                    // CLICK_SUBMIT is ignored and leaves the dialog open.
                    case CustomDialog.WINDOW_CLOSE:
                        confirmDialog.dismiss();
                        break;
                    case CustomDialog.CLICK_SUBMIT:
                        confirmDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("logout", 1);
                        // Result code -3, together with the extra logout = 1, lets the starting
                        // activity tell a confirmed logout apart from a plain back press.
                        setResult(-3, intent);
                        finish();
                        break;
                }
            }
        });
        // Skips show() if the dialog is already up, so a repeated click does not stack windows.
        if (!confirmDialog.isShowing())
            confirmDialog.show();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus matters. A losing view needs no handling, because the next gain
        // resets every tile image in updateImage.
        if (b) {
            updateImage(view.getId());
            lastView = view;
        }
    }

    class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK:
                    updateTime();
                    break;
            }
        }
    }

    private void updateTime() {
        // Skips the update if userToast is not bound, for example when a tick arrives without a
        // bound view.
        if (userToast != null) {
            SpannableString message = new SpannableString(getString(R.string.learnToday) + App.totalTime + "分钟");
            // Only the text after the learnToday prefix, the minute count plus its two-character
            // unit, is drawn at 30 dp. For example, with a 4-character prefix and a totalTime of
            // 12, the message has 8 characters and the span covers indices 4 to 8.
            message.setSpan(new AbsoluteSizeSpan(30, true), getString(R.string.learnToday).length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userToast.setText(message);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_center;
    }
}
