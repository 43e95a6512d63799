/*
 * Shows a full-screen splash image with a five-second countdown, then opens MainActivity when the
 * countdown ends or when the user presses DPAD center or Enter. The countdown runnable and the key
 * handler both go through startToMain, and its alreadyGo flag lets only the first of them start
 * MainActivity. If the countdown ends while the app is in the background, waitUntilForeground
 * defers the jump to onResume.
 */
package com.galnelio.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveren.mvplibrary.BaseAct;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseActLifecycle;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.main.MainActivity;

public class SplashActivity extends BaseAct{

    private boolean waitUntilForeground;
    private boolean alreadyGo;
    private TextView tv_skip;
    /**
     * Seconds left, decremented before display, so the label reads 4, 3, 2, 1, 0 over five
     * one-second ticks and the jump happens on the tick that reaches 0.
     */
    private int time = 5;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            tv_skip.setText((--time)+"秒后跳转");
            if(time == 0){
                if(BaseActLifecycle.get().isAppForeground()){
                    startToMain(false);
                }else {
                    waitUntilForeground = true;
                }
            }else {
                mHandler.postDelayed(mCountdown,1000);
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isTaskRoot is false when this splash is launched into a task that already holds other
        // activities; the flag is set before super.onCreate runs.
        if (!isTaskRoot()) {
            needFinishRightNow = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ScreenUtil.fullScreen(getWindow());
        tv_skip = findViewById(R.id.tv_skip);
        // 启动时取账号状态(登录过则取 token 和已购套餐, 否则只取商品列表), 倒计时或按 OK 之后用到
        AccountManager.get();
        Glide.with(this)
                .load("http://www.splash-host.example/app/cfgpage/xxtbpy/splash.jpg")
                .placeholder(R.mipmap.img_splash)
                .into((ImageView)findViewById(R.id.iv_splash));
        mHandler.postDelayed(mCountdown,1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(waitUntilForeground){
            startToMain(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)){
            // A key press passes true, so MainActivity receives GO_CHARGE_EXTRA as true; the
            // countdown path always passes false.
            startToMain(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startToMain(boolean forward) {
        if(!alreadyGo){
            alreadyGo  = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.GO_CHARGE_EXTRA,forward);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            ScreenUtil.fullScreen(getWindow());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending countdown tick so it cannot update tv_skip or start MainActivity after
        // this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
