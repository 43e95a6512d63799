package com.galnelio.db.xxtbpy.base;

import com.melveren.utillibrary.base.BaseApplication;

/**
 * Keeps the running Application in a static field so code without a Context can reach it.
 */
public class BaseCmdApp extends BaseApplication {
    static BaseCmdApp baseCmdApp;

    @Override
    public void onCreate() {
        super.onCreate();
        baseCmdApp = this;
    }

    /**
     * Crash reporting is started by App itself, so the base class gets an empty key and skips it.
     */
    @Override
    public String getBuglyKey() {
        return "";
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static BaseCmdApp getApp(){
        return baseCmdApp;
    }
}
