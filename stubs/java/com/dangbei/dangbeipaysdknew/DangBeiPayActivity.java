// Stand-in for the Dangbei TV pay SDK's pay screen (com.dangbei.dangbeipaysdknew.DangBeiPayActivity),
// which no registry here serves. It is a stand-in, not the SDK: it shows nothing and takes no
// money. It answers at once with RESULT_OK and the extras "back" (int: 0 unpaid, 1 paid) and
// "Out_trade_no" (the "order" extra). It answers unpaid unless a test has called
// setPayForTest(true); then it first tells the merchant server (the server stand-in) by an HTTP
// GET to the "return_url" extra (the order's notify URL), waits for that, and answers paid.
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DangBeiPayActivity extends Activity {

    private static final String TAG = "DangBeiPayStandIn";
    private static volatile boolean payForTest = false;

    /**
     * Test hook only: true makes every following payment succeed (until set back to false);
     * false (the default) makes them come back unpaid.
     */
    public static void setPayForTest(boolean pay) {
        payForTest = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String order = in.getStringExtra("order");
        int back = 0;
        if (payForTest) {
            back = notifyServer(in.getStringExtra("return_url")) ? 1 : 0;
        }
        Log.i(TAG, "order " + order + " (" + in.getExtras() + ") answered back=" + back);
        Intent data = new Intent();
        data.putExtra("back", back);
        data.putExtra("Out_trade_no", order);
        setResult(RESULT_OK, data);
        finish();
    }

    /** GETs the notify URL on a background thread and waits for it; true on a 2xx answer. */
    private static boolean notifyServer(String url) {
        if (url == null || url.isEmpty()) return false;
        final boolean[] ok = {false};
        Thread t = new Thread(() -> {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                int code = c.getResponseCode();
                InputStream body = code < 400 ? c.getInputStream() : c.getErrorStream();
                if (body != null) {
                    byte[] buf = new byte[4096];
                    while (body.read(buf) != -1) { /* drain */ }
                    body.close();
                }
                ok[0] = code >= 200 && code < 300;
            } catch (Exception e) {
                Log.w(TAG, "notify " + url + " failed", e);
            } finally {
                if (c != null) c.disconnect();
            }
        }, "pay-notify");
        t.start();
        try {
            t.join(25000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ok[0];
    }
}
