/*
 * Sets up app-wide state when the process starts: crash reporting and preferences first, then the
 * static `instance` and `user`, a one-minute tick handler, and the asset config copied into
 * `Config`. Activity callbacks raise and lower `applicationState` on resume and pause, and store
 * the resumed activity in `MyActivityManager`. The tick reads that counter to count foreground
 * minutes in `watchTime` and `totalTime`. Other code shares the static fields (`TOKEN`, `user`,
 * `config`, the VIP lists) directly and reaches this object through `getInstance()`, which is null
 * until `onCreate` has run.
 */
package com.galnelio.db.xxtbpy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.galnelio.db.xxtbpy.base.BaseCmdApp;
import com.galnelio.db.xxtbpy.bean.Goods;
import com.galnelio.db.xxtbpy.bean.User;
import com.galnelio.db.xxtbpy.manager.MyActivityManager;
import com.galnelio.db.xxtbpy.utils.AssetsUtils;
import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;
import com.galnelio.db.xxtbpy.view.ToastEyeDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class App extends BaseCmdApp {


    public static String orderNo;
    public static String APPID = "YOUR_WECHAT_APP_ID";
    public static int SERVER_HOST = 0;
    public static int totalTime = 0;
    private static App instance;
    public static String SP_NAME = "XinyaJY";

    private ToastEyeDialog toastEyeDialog;
    public static boolean isError = false;


    public static String TOKEN = "";

    public static String unionId = "";

    public static String ACTIVATE_CODE = "";

    public static String ACTIVATE_SN = "";


    public static User user;

    public static JSONObject config = new JSONObject();

    public static List<Goods> vipPrice = new ArrayList<>();

    public static List<Goods> vipBuyList = new ArrayList<>();

    /**
     * Minute limit for `watchTime`. `initConfig` replaces it with the configured `sleepTime`, and
     * fastjson's `getIntValue` gives 0 when that key is absent.
     */
    int sleepTime = 900;

    int watchTime = 0;

    public static String getToken() {
        return TOKEN;
    }


    public static App getAppContext() {
        return instance;
    }

    public static App getInstance(){
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed after the base context is attached and before any class from
        // a secondary dex is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        SharedPreferencesUtils.init(getApplicationContext());
        instance = this;
        isError = false;
        SERVER_HOST = 2;
        user = new User();
        // The first tick is only queued here; it runs after `onCreate` returns, so `initConfig`
        // has already set `sleepTime` by then.
        handler.sendEmptyMessage(0);
        initConfig();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                applicationState++;
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                applicationState--;
            }
        });
    }

    private void initConfig() {
        // Only the four string settings are guarded by `containsKey`, so a missing key leaves the
        // `Config` default. Orientation, history size and sleep time are always written, as 0 when
        // absent.
        config = AssetsUtils.getJson(this, "config/config.json");
        if (config.containsKey("url")) {
            Config.setUrl(config.getString("url"));
        }
        if (config.containsKey("resourceUrl")) {
            Config.setResourceUrl(config.getString("resourceUrl"));
        }
        if (config.containsKey("pay")) {
            Config.setPay(config.getString("pay"));
        }

        if (config.containsKey("recommend")) {
            Config.setRecommend(config.getString("recommend"));
        }
        Config.setOrientation(config.getIntValue("orientation"));
        Config.setHistorySize(config.getIntValue("historySize"));
        Config.setSleepTime(config.getIntValue("sleepTime"));
        sleepTime = Config.getSleepTime();
    }

    /**
     * Starts at -1 and each resume/pause pair moves it up and back, so it is 0 only while one
     * activity is resumed (app in the foreground).
     */
    int applicationState = -1;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick counts one minute only while `applicationState` is 0. Both branches
            // reschedule the same 60 000 ms tick; passing `sleepTime` only resets `watchTime`.
            // Example: with `sleepTime` 900, the 901st counted minute sets `watchTime` back to 0,
            // while `totalTime` keeps growing.
            if (msg.what == 0) {
                if (applicationState == 0) {
                    watchTime++;
                    totalTime++;
                }
                if (watchTime > sleepTime) {
                    watchTime = 0;
                    handler.sendEmptyMessageDelayed(0, 1000 * 60);
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000 * 60);
                }
            } else if (msg.what == 1) {

            }
        }
    };


    /**
     * 返回当前的服务地址类型
     */
    private int getCurrentHostType() {
        return SERVER_HOST;
    }

    /**
     * 课程包总表(datajsonxx/rsp-apk.json)的文本，第一次读取后缓存
     */
    private String rspApk;

    /**
     * Reads the asset text on the first call and reuses it afterwards; if the read yields null,
     * the next call reads again.
     */
    public String getRsp_apk() {
        if (rspApk == null) {
            rspApk = AssetsUtils.readAssetsText(this, "datajsonxx/rsp-apk.json");
        }
        return rspApk;
    }

}
