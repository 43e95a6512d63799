/*
 * Shows a splash image loaded from a remote address and runs a once-per-second countdown that
 * opens the main page when it reaches zero. A Handler drives the countdown: each message either
 * decrements countTime and schedules the next one, or starts MainActivityV0. onResume starts that
 * chain and onPause cancels it. If a unionid is stored, init asks TVViewModel to update the token,
 * and the result strings it publishes can end the countdown early; pressing center or enter opens
 * the main page aimed at login or vip, depending on the stored login state.
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.gg)
    ImageView gg;
    @BindView(R.id.btngif)
    ImageView btngif;
    @BindView(R.id.countText)
    TextView countText;

    TVViewModel tvViewModel;
    Handler mHandler = new Handler();
    /**
     * Set when the confirm key is pressed while a unionid is stored but no token exists yet, so a
     * later login result opens the vip target; cleared whenever a page is opened from that key
     * press.
     */
    boolean isToVip = false;
    // 倒计时秒数
    int countTime = 6;

    /**
     * Created with the no-argument constructor on the main thread, so messages run there. Every
     * message has what 0, which removeMessages(0) cancels; the branch that opens the main page
     * schedules nothing, so the chain stops there and countTime stays 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            XinyaUtils.e(TAG, "counting " + countTime);
            if (countTime <= 0) {
                // 跳转到首页
                Intent intent = new Intent(SplashActivity.this, MainActivityV0.class);
                startActivity(intent);
            } else {
                countTime--;
                countText.setText(countTime + "s后跳转");
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    @Override
    public int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    public void init() {
        super.init();

        // 加载启动页图片
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE );
        // If the remote image fails to load, the bundled splash drawable is shown instead.
        Glide.with(this)
                .load("http://cdn.example/app/cfgpage/xxtbpy/splash.jpg")
                .error(R.drawable.splash)
                .apply(options)
                .into(gg);

        tvViewModel = new ViewModelProvider(this,
                new TVViewModel.Factory(getApplication())
                ).get(TVViewModel.class);
        // Result strings are compared in turn; unknown values, and login without a pending confirm
        // press, change nothing and the countdown goes on. Each handled case cancels the countdown
        // before opening the main page, so the countdown cannot open it a second time.
        tvViewModel.getResult().observe(this, c -> {

            // 用户过多，清除登录信息返回
            if (c.equals("user too much")) {
                handler.removeMessages(0);
                XinyaUtils.toast(SplashActivity.this, "太多的用户使用此账号");
                SharedPreferences sp = getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
                sp.edit().putString("unionid", "").apply();
                Intent intent = new Intent(SplashActivity.this, MainActivityV0.class);
                startActivity(intent);
                return ;
            }
            // 已登录且用户按过确认键时，跳转到会员页面
            if (c.equals("login") && isToVip) {
                handler.removeMessages(0);
                isToVip = false;
                Intent intent = new Intent(SplashActivity.this, MainActivityV0.class);
                intent.putExtra("toActivity", "vip");
                startActivity(intent);
            } else if (c.equals("token fail")) {
                // token验证失败
                handler.removeMessages(0);
                Intent intent = new Intent(SplashActivity.this, MainActivityV0.class);
                startActivity(intent);
            } else if (c.equals("registerUser fail")) {
                handler.removeMessages(0);
                Intent intent = new Intent(SplashActivity.this, MainActivityV0.class);
                startActivity(intent);
            }
        });

        // 初始化获取UNIONID
        SharedPreferences sp = getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
        String unionid = sp.getString("unionid", "");
        if (!unionid.isEmpty()) {
            tvViewModel.updateToken(unionid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置定期跳转
        // A finished countdown has opened the main page already; coming back does not open it again.
        if (countTime > 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        Glide.with(this).load(R.mipmap.btn_gif).into(btngif);
    }

    @Override
    public void onPause() {
        // Removing what 0 stops the chain while paused; onResume restarts it from the current
        // countTime, so the countdown resumes rather than starting over.
        super.onPause();
        // 取消定时跳转
        handler.removeMessages(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XinyaUtils.e(TAG, "onKeyDown "+keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                SharedPreferences sp = getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE);
                String unionid = sp.getString("unionid", "");
                isToVip = true;
                if (unionid.isEmpty()) {
                    // 未登录则跳转到登录页面
                    handler.removeMessages(0);
                    isToVip = false;
                    Intent intent = new Intent(SplashActivity.this, MainActivityV0.class);
                    intent.putExtra("toActivity", "login");
                    startActivity(intent);
                } else {
                    if (App.TOKEN != null && !App.TOKEN.isEmpty()) {
                        // 已有token，直接跳转到会员页面
                        handler.removeMessages(0);
                        isToVip = false;
                        Intent intent = new Intent(SplashActivity.this, MainActivityV0.class);
                        intent.putExtra("toActivity", "vip");
                        startActivity(intent);
                    }

                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
