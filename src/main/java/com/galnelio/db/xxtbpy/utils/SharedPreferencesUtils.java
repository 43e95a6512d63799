/*
 * Stores and reads typed values in Android SharedPreferences files, with the file chosen by name
 * on each call. Writes use commit, so each put waits for the write and returns whether it
 * succeeded. One application context, set by init and held in a static field, serves every call.
 * Calls made before init fail with a NullPointerException from throwInit; getJsonArray and the two
 * add helpers catch and print it. The JSON helpers read the stored string with a default, parse it
 * with fastjson, change it in memory and write the whole text back.
 */
package com.galnelio.db.xxtbpy.utils;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class SharedPreferencesUtils {
    //使用该方法前，需要init()方法，推荐init()放在application里
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Guard that runs first in every typed accessor before mContext is touched.
     */
    private static void throwInit() {
        if (mContext == null) {
            throw new NullPointerException("在使用该方法前，需要init()方法，推荐init()放在application里");
        }
    }

    /**
     * commit blocks the calling thread until the file is written, so the returned boolean is the
     * real write result.
     */
    public static boolean putBoolean(String name, String key, boolean bool) {
        throwInit();
        return mContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .edit()
                .putBoolean(key, bool)
                .commit();
    }

    public static boolean getBoolean(String name, String key, boolean defbool) {
        throwInit();
        return mContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .getBoolean(key, defbool);
    }

    public static boolean putString(String name, String key, String val) {
        throwInit();
        Log.d(TAG, name + ":" + key + ":" + val);
        return mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .edit()
                .putString(key, val)
                .commit();
    }

    public static String getString(String name, String key, String defaultVal) {
        throwInit();
        Log.d(TAG, name + ":" + key);
        return mContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .getString(key, defaultVal);
    }

    /**
     * Saves jstr.toString() as a plain string, so any object whose toString gives JSON, such as a
     * fastjson JSONObject, can be read back by getJsonObject; a null jstr throws
     * NullPointerException.
     */
    public static boolean putJsonObject(String name, String key, Object jstr) {
        throwInit();
        String val = jstr.toString();
        Log.e(TAG, "putJsonObject: " + val);
        return mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .edit()
                .putString(key, val)
                .commit();
    }

    /**
     * A missing key reads as "{}" and so returns an empty object, and OrderedField keeps the
     * stored key order. A stored value that is not a JSON object makes parseObject throw, and that
     * exception reaches the caller.
     */
    public static JSONObject getJsonObject(String name, String key) {
        throwInit();
        String str = mContext.
                getSharedPreferences(name, Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .getString(key, "{}");

        Log.e(TAG, "getJsonObject: " + str);
        return JSON.parseObject(str, Feature.OrderedField);
    }

    public static boolean putFloat(String name, String key, float val) {
        throwInit();
        return mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .edit()
                .putFloat(key, val)
                .commit();
    }

    public static float getFloat(String name, String key, float defval) {
        throwInit();
        return mContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .getFloat(key, defval);
    }

    public static boolean putInt(String name, String key, int val) {
        throwInit();
        return mContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .edit()
                .putInt(key, val)
                .commit();
    }

    public static int getInt(String name, String key, int defval) {
        throwInit();
        return mContext
                .getSharedPreferences(name, Context.MODE_PRIVATE)//MODE_PRIVATE内部文件
                .getInt(key, defval);
    }

    /**
     * A missing key reads as "[]"; any exception, including a parse failure or a call before init,
     * is printed and an empty array is returned instead.
     */
    public static JSONArray getJsonArray(String name, String key) {
        try {
            return JSONArray.parseArray(SharedPreferencesUtils.getString(name, key, "[]"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    public static void addInJsonArray(String name, String key, String id) {
        try {
            JSONArray cache = JSONArray.parseArray(SharedPreferencesUtils.getString(name, key, "[]"));
            // Appends without checking for duplicates, so adding "a" to ["a"] stores ["a","a"]; if
            // anything throws, nothing is written.
            cache.add(id);
            SharedPreferencesUtils.putString(name, key, cache.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addInJsonArrayAt(String name, String key, String id, int idx) {
        try {
            JSONArray cache = JSONArray.parseArray(SharedPreferencesUtils.getString(name, key, "[]"));
            // remove drops only the first equal entry before the insert, so idx counts positions
            // after removal: ["a","b","c"] with id "c" and idx 0 becomes ["c","a","b"]. An idx
            // above the shortened size throws inside the try, and nothing is saved.
            cache.remove(id);
            cache.add(idx, id);
            SharedPreferencesUtils.putString(name, key, cache.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFromJsonArray(String name, String key, String id) {
        // Without a try, parse and init failures reach the caller; only the first match is
        // removed, so ["a","b","a"] minus "a" gives ["b","a"].
        JSONArray cache = JSONArray.parseArray(SharedPreferencesUtils.getString(name, key, "[]"));
        cache.remove(id);
        SharedPreferencesUtils.putString(name, key, cache.toJSONString());
    }
}
