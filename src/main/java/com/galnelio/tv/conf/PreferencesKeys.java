/*
 * Holds one preference key constant, implicitly public static final.
 */
package com.galnelio.tv.conf;

public @interface PreferencesKeys {
    /**
     * 继续看事件 对应的key
     */
    String WATCH_TIME = "_WATCH_TIME";
}
