package com.galnelio.db.xxtbpy.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils sInstance = new PermissionsUtils();

    private PermissionsUtils() {

    }

    public static PermissionsUtils getInstance() {
        return sInstance;
    }

    /**
     * Calls passPermissions when every permission is already granted. Otherwise the missing ones
     * are requested from the user and forbidPermissions is called, since they are not granted yet;
     * the user's answer goes to the activity's onRequestPermissionsResult.
     */
    public void checkPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissions();
        } else {
            ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
            permissionsResult.forbidPermissions();
        }
    }

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }
}
