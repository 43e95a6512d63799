/*
 * Base class for the app's Application, publishing itself as a static instance in onCreate.
 * Startup initialises preferences, records the main thread and its handler, starts crash reporting
 * when a key is given and registers the activity lifecycle tracker. showToast uses the recorded
 * thread and handler to run on the main thread with one reused Toast.
 */
package com.melveren.utillibrary.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.melveren.utillibrary.DeviceUtil;
import com.melveren.utillibrary.PreferencesUtil;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication get() {
        return sInstance;
    }

    private Handler mMainHandler;
    private Thread mMainThread;

    /**
     * Subclasses supply the crash-report key; null or empty turns crash reporting off.
     */
    public abstract String getBuglyKey();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PreferencesUtil.init(this);
        // A Handler built with no looper binds to the current thread, which here is the main
        // thread.
        mMainHandler = new Handler();
        mMainThread = Thread.currentThread();
        if (!TextUtils.isEmpty(getBuglyKey())) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setUploadProcess(true);
            CrashReport.setAppChannel(this, DeviceUtil.getChannelName());
            CrashReport.initCrashReport(this, getBuglyKey(), true, strategy);
            CrashReport.setUserId(DeviceUtil.getUUID());
        }
        registerActivityLifecycleCallbacks(BaseActLifecycle.get());
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public void setViewElevationFor21(View view, float elevation) {
        //for android 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevation);
        }
    }

    private Toast toast;

    public void showToast(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // One Toast is created lazily and reused, so a new message replaces the current
                // text.
                if (toast == null) {
                    toast = Toast.makeText(BaseApplication.this, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        // Calls from other threads are posted to the main thread; main-thread calls show the toast
        // at once.
        if (Thread.currentThread() != mMainThread) {
            mMainHandler.post(show);
        } else {
            show.run();
        }
    }
}
