/*
 * Holds the values that `App.initConfig` reads from the config asset, as static fields with plain
 * getters and setters, so any code can read them after startup.
 */
package com.galnelio.db.xxtbpy;

/**
 * `url`, `resourceUrl` and `recommend` start as empty strings. `pay` stays null until set, and the
 * int fields are 0 until set. `App.initConfig` sets the strings only when their key is present.
 */
public class Config {
    public static String url = "";
    public static int historySize;
    public static String resourceUrl = "";
    public static String pay;
    public static int orientation;
    public static int sleepTime;
    public static String recommend = "";

    public static String getRecommend() {
        return recommend;
    }

    public static void setRecommend(String recommend) {
        Config.recommend = recommend;
    }

    public static String getPay() {
        return pay;
    }

    public static void setPay(String pay) {
        Config.pay = pay;
    }

    public static String getResourceUrl() {
        return resourceUrl;
    }

    public static void setResourceUrl(String resourceUrl) {
        Config.resourceUrl = resourceUrl;
    }

    public static int getHistorySize() {
        return historySize;
    }

    public static int getSleepTime() {
        return sleepTime;
    }

    public static String getUrl() {
        return url;
    }

    public static int getOrientation() {
        return orientation;
    }

    public static void setHistorySize(int historySize) {
        Config.historySize = historySize;
    }

    public static void setSleepTime(int sleepTime) {
        Config.sleepTime = sleepTime;
    }

    public static void setUrl(String url) {
        Config.url = url;
    }

    public static void setOrientation(int orientation) {
        Config.orientation = orientation;
    }
}
