/*
 * A process-wide singleton remembers the most recent activity passed to setCurrentActivity through
 * a weak reference, so that activity can still be garbage-collected, and uses it to post short
 * toasts on the UI thread.
 */
package com.galnelio.db.xxtbpy.manager;

import android.app.Activity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class MyActivityManager {
    private static MyActivityManager sInstance = new MyActivityManager();

    private WeakReference<Activity> sCurrentActivityWeakRef;

    private MyActivityManager() {

    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        // The reference is null until setCurrentActivity is first called; after that, get()
        // returns null once the activity has been collected.
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }

    public void showToast(final String toast) {
        // The Runnable looks the activity up again when it runs, so the toast uses whatever
        // activity is current at that moment.
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(
                        getCurrentActivity(),
                        toast,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
