package com.melveren.utillibrary;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.melveren.utillibrary.base.BaseApplication;

import java.util.UUID;

/**
 * Device and install identifiers used for crash reports.
 */
public class DeviceUtil {
    private static final String KEY_UUID = "DEVICE_UUID";

    /**
     * The "CHANNEL" meta-data of the application in the manifest, or "default" when absent.
     */
    public static String getChannelName() {
        try {
            BaseApplication app = BaseApplication.get();
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Read with get, so a numeric CHANNEL, which the manifest stores as a number, is
            // accepted too.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }

    /**
     * ANDROID_ID when the device has one, otherwise a random UUID made once and kept in the
     * preferences.
     */
    public static String getUUID() {
        String id = Settings.Secure.getString(BaseApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored UUID.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The "" default picks the String getter; PreferencesUtil.init must have run.
        id = PreferencesUtil.getParam(KEY_UUID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // Saved so later calls return the same id until the app's data is cleared.
            PreferencesUtil.saveParam(KEY_UUID, id);
        }
        return id;
    }
}
