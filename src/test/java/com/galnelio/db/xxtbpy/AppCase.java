package com.galnelio.db.xxtbpy;

import android.content.Context;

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
        StubServer.start();
        StubServer.reset();
        DangBeiPayActivity.setPayForTest(false);
        ShadowProcess.clearKilledProcesses();
        App.TOKEN = "";
        App.vipPrice.clear();
        App.vipBuyList.clear();
        host = new Host();
    }

    /** A process ends with its requests: their answers must not reach the next test's app. */
    @After
    public void lastAnswersArrive() throws InterruptedException {
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttp.class, "client");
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
}
