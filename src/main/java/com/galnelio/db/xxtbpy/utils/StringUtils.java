package com.galnelio.db.xxtbpy.utils;

import android.content.Context;

public class StringUtils {

    //读取assets中的文本; on failure returns the marker "读取错误，请检查文件名"
    public static String readAssetsText(Context context, String filename) {
        return AssetsUtils.readAssetsText(context, filename);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
