package com.galnelio.db.xxtbpy;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.galnelio.db.xxtbpy.net.OkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the running app: a 1920x1080 screen, the server stand-in up and empty, and the
 * process-wide state that a new process would start with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class AppCase {

    protected Host host;

    @Before
    public void newProcess() {
        // start() then reset(): the server carries over between tests, and reset() empties its
        // users, tokens and codes.
        StubServer.start();
        StubServer.reset();
        DangBeiPayActivity.setPayForTest(false);
        ShadowProcess.clearKilledProcesses();
        // These are static fields that live on in the same JVM. A new process would start with
        // them empty.
        App.TOKEN = "";
        App.vipPrice.clear();
        App.vipBuyList.clear();
        host = new Host();
    }

    /** A process ends with its requests: their answers must not reach the next test's app. */
    @After
    public void lastAnswersArrive() throws InterruptedException {
        // Reads the private static field "client" by name. Renaming that field breaks every test's
        // teardown.
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttp.class, "client");
        // Waits at most 200 × 10 ms = 2 s, then moves on even if calls are still running.
        for (int i = 0; i < 200 && client.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /** What a sign-in on an earlier run left in the preferences. */
    protected static void storeUnionid(String unionid) {
        RuntimeEnvironment.getApplication().getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE)
                .edit().putString("unionid", unionid).commit();
    }

    protected String text(int id) {
        return ((android.widget.TextView) host.front().findViewById(id)).getText().toString();
    }

    /** How many WebViews under root cancel their load when the page's certificate is refused. */
    protected static int cancelledOnCertificateError(View root) {
        int cancelled = 0;
        if (root instanceof WebView) {
            boolean[] cancel = {false};
            // Only cancel() is recorded. A client that calls proceed() or does nothing counts as
            // not cancelled.
            shadowOf((WebView) root).getWebViewClient().onReceivedSslError((WebView) root, new SslErrorHandler() {
                @Override
                public void cancel() {
                    cancel[0] = true;
                }
            }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("login", "unknown", "2026-01-01", "2027-01-01"), "https://open.weixin.qq.com/"));
            cancelled += cancel[0] ? 1 : 0;
        } else if (root instanceof ViewGroup) {
            // Walks the whole view tree, so WebViews nested at any depth are counted.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                cancelled += cancelledOnCertificateError(((ViewGroup) root).getChildAt(i));
            }
        }
        return cancelled;
    }
}
