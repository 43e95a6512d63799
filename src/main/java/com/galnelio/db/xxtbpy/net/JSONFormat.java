/*
 * Logs one request's URL, status code and body at debug level under the tag JSONFormat.
 */
package com.galnelio.db.xxtbpy.net;

import android.util.Log;

public class JSONFormat {
    private static final String TAG = "JSONFormat";

    //打印请求地址、状态码和返回内容
    public static void print(String url, String code, String body) {
        Log.d(TAG, url + " " + code + "\n" + body);
    }
}
