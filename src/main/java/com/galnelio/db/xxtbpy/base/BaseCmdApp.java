package com.galnelio.db.xxtbpy.base;

import android.app.Application;

/**
 * Keeps the running Application in a static field so code without a Context can reach it.
 */
public class BaseCmdApp extends Application {
    static BaseCmdApp baseCmdApp;

    @Override
    public void onCreate() {
        super.onCreate();
        baseCmdApp = this;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static BaseCmdApp getApp(){
        return baseCmdApp;
    }
}
