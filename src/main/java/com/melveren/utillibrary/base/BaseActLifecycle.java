/*
 * Singleton lifecycle callback that BaseApplication registers in onCreate; it logs activity events
 * and keeps one flag for whether an activity of the app is in the foreground. Create and resume
 * set the flag, pause clears it, and the remaining callbacks leave it unchanged.
 */
package com.melveren.utillibrary.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.Singleton;

public class BaseActLifecycle implements Application.ActivityLifecycleCallbacks {

    private static Singleton<BaseActLifecycle> sSingleton = new Singleton<BaseActLifecycle>() {
        @Override
        protected BaseActLifecycle create() {
            return new BaseActLifecycle();
        }
    };

    /**
     * Log tag shared by every message from this class.
     */
    private final String TAG = "DEBUG_CXD_" + BaseActLifecycle.class.getSimpleName();

    public static BaseActLifecycle get() {
        return sSingleton.get();
    }

    /**
     * When moving from one activity to another, the old one's pause clears it and the new one's
     * resume sets it again, so it ends true.
     */
    private boolean isAppForeground;

    public boolean isAppForeground() {
        return isAppForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated: " + activity);
        // Set on creation as well, so the flag is true before the first resume.
        isAppForeground = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.w(TAG, "onActivityResumed: " + activity);
        isAppForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.w(TAG, "onActivityPaused: " + activity);
        isAppForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i(TAG, "onActivityDestroyed: " + activity);
    }
}
