/*
 * Tracks network state through one lazily created instance. The constructor registers a broadcast
 * receiver for Wi-Fi and connectivity changes. Each broadcast re-checks availability and, when the
 * network is up, calls every registered callback once and then empties the list.
 * isNetWorkAvailable can also be called directly: it tries the active NetworkInfo first, then the
 * validated capability, then a ping. checkIsUrlAvailable probes a URL on a new thread and delivers
 * its result through the application's main handler.
 */
package com.melveren.networklibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Patterns;

import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.Singleton;
import com.melveren.utillibrary.base.BaseApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetworkHelper {
    private String                   TAG            = NetworkHelper.class.getSimpleName();
    /**
     * Listeners here are one-shot: onNetworkAvailable clears this list after notifying, so a
     * caller that wants a later notice must register again.
     */
    private List<OnNetworkAvailableCallback> callbackList   = new ArrayList<>();
    private ConnectivityManager cm;
    private WifiManager         wm;
    /**
     * The instance is built on the first get(), and its constructor calls BaseApplication.get(),
     * so that call must already work by then.
     */
    private static Singleton<NetworkHelper> sNetworkHelperSingleton = new Singleton<NetworkHelper>() {
        @Override
        protected NetworkHelper create() {
            return new NetworkHelper();
        }
    };

    public static NetworkHelper get() {
        return sNetworkHelperSingleton.get();
    }

    private NetworkHelper() {
        cm = (ConnectivityManager) BaseApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BaseApplication.get().registerReceiver(new NetworkReceive(),intentFilter);
    }

    public void register(OnNetworkAvailableCallback callback) {
        callbackList.add(callback);
    }

    public void unRegister(OnNetworkAvailableCallback callback) {
        callbackList.remove(callback);
    }
    public void removeAllRegister(){
        callbackList.clear();
    }

    /**
     * The checks run in order of preference. On API 23 and above with no active NetworkInfo,
     * availability means the active network reports VALIDATED. Below API 23 the method pings once,
     * which blocks the calling thread for up to the one-second deadline.
     */
    public boolean isNetWorkAvailable() {

        boolean availableFlag;

        NetworkInfo activeNet = cm.getActiveNetworkInfo ();
        if (activeNet != null) {
            // Both conditions are required, so a network that is available but still connecting
            // counts as down.
            availableFlag = activeNet.isAvailable () && activeNet.isConnected ();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork ();
                NetworkCapabilities nc = cm.getNetworkCapabilities (network);
                if (nc == null) {
                    availableFlag = false;
                } else {
                    // VALIDATED means the system has confirmed internet access on this network,
                    // not merely that a network is attached.
                    availableFlag = nc.hasCapability (NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            } else {
                int exit = -1;
                try {
                    // One PING request to alidns
                    exit = Runtime.getRuntime ().exec ("ping -c 1 -w 1 223.5.5.5").waitFor ();
                    Log.i (TAG, "Process:" + exit);
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace ();
                }

                // Only exit 0 (a reply came) counts as available; 1 means no reply, and -1 stays
                // when the ping could not run or was interrupted.
                availableFlag = exit == 0;
            }
        }

        Log.d (TAG, "isNetWorkAvailable() returned: " + availableFlag);
        return availableFlag;
    }

    /**
     * The url must be non-null, and the pattern must match the whole string, so an address
     * embedded in surrounding text returns false.
     */
    public boolean isUrlLegal(String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Only a response code of exactly 200 reports true. For example, 404, 204 or a failed
     * connection all give false.
     */
    public void checkIsUrlAvailable(final String url, final CheckIsUrlAvailableCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The value 0 remains when opening the connection or reading the code throws,
                // which the final comparison turns into false.
                int code = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url)
                            .openConnection();
                    code = conn.getResponseCode();
                    conn.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int responseCode = code;
                // The result is posted to the main handler, so the callback runs on that handler's
                // thread rather than on the worker thread.
                BaseApplication.get().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checked(responseCode == HttpURLConnection.HTTP_OK);
                    }
                });
            }
        }).start();
    }

    private static class NetworkReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every Wi-Fi or connectivity broadcast triggers a fresh check. While the check
            // returns false, nothing is dispatched and the callbacks stay registered.
            if (NetworkHelper.get().isNetWorkAvailable())
                NetworkHelper.get().onNetworkAvailable();
        }
    }

    public interface CheckIsUrlAvailableCallback {
        void checked(boolean valid);
    }

    private void onNetworkAvailable() {
        // A callback must not call register or unRegister from inside onNetworkAvailable, because
        // changing the list during this for-each loop throws ConcurrentModificationException.
        for (OnNetworkAvailableCallback callback : callbackList) {
            callback.onNetworkAvailable();
        }
        callbackList.clear();
    }

    public interface OnNetworkAvailableCallback {
        void onNetworkAvailable();
    }
}
