/*
 * Stores and reads per-attr activation data (token, code and serial) in the "Activate"
 * preferences, keying each value by a prefix plus the attr number, and maps attr numbers to
 * display labels. setActivate writes all three values together, and isActivate counts an attr as
 * activated only when both its code and its sn are non-empty.
 */
package com.galnelio.db.xxtbpy.manager;

import android.util.Log;

import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;

public class ActivateManager {

    /**
     * Key prefixes: for attr 6 the stored keys are TOKEN6, CODE6 and SN6.
     */
    public static String CODE = "CODE";
    public static String SN = "SN";
    private static String TOKEN = "TOKEN";

    public static void setActivate(int attr, String token, String code, String sn) {

        Log.d("Constraints", code);
        Log.d("Constraints", sn);

        SharedPreferencesUtils.putString("Activate", TOKEN + attr, token);
        SharedPreferencesUtils.putString("Activate", CODE + attr, code);
        SharedPreferencesUtils.putString("Activate", SN + attr, sn);
    }

    /**
     * The token is not checked, so an attr with a code and sn but an empty token still reports
     * true.
     */
    public static boolean isActivate(int attr) {
        String code = SharedPreferencesUtils.getString("Activate", CODE + attr, "");
        String sn = SharedPreferencesUtils.getString("Activate", SN + attr, "");

        Log.e("Constraints", "isActivate code: " + code);
        Log.e("Constraints", "isActivate sn: " + sn);

        if (code.isEmpty()) {
            return false;
        }

        if (sn.isEmpty()) {
            return false;
        }
        return true;
    }

    public static String getToken(int attr) {
        return SharedPreferencesUtils.getString("Activate", TOKEN + attr, "");
    }

    public static void setToken(int attr, String token) {
        SharedPreferencesUtils.putString("Activate", TOKEN + attr, token);
    }

    public static String getCode(int attr) {
        return SharedPreferencesUtils.getString("Activate", CODE + attr, "");
    }

    public static String getSN(int attr) {
        return SharedPreferencesUtils.getString("Activate", SN + attr, "");
    }

    public static String getName(int attr) {
        // Only attr values 1, 6, 25 and 35 have labels; any other value keeps this fallback label.
        String name = "未知";
        switch (attr) {
            case 1:
                name = "幼教";
                break;
            case 6:
                name = "小学";
                break;
            case 25:
                name = "初中";
                break;
            case 35:
                name = "高中";
                break;
        }

        return name;
    }
}
