/*
 * Checks the app without AppCase's setup: the manifest starts App, and Config holds the local
 * server's addresses, the pay name and a sleep time of 45. The second test records every list
 * posted to getPreHistoryList, then writes one episode twice from a worker thread.
 */
package com.galnelio.db.xxtbpy;

import android.app.Application;
import android.os.Looper;

import com.galnelio.db.xxtbpy.db.History;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsFromManifestWithConfig() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertEquals("http://127.0.0.1:8080/us/api/v1", Config.getUrl());
        assertEquals("VIP", Config.getPay());
        assertEquals("http://127.0.0.1:8080/recommend/index.html", Config.getRecommend());
        assertEquals(45, Config.getSleepTime());
    }

    @Test
    public void watchedEpisodeComesBackInLatestHistory() throws Exception {
        TVDataModel model = new TVDataModel(RuntimeEnvironment.getApplication());
        List<List<History>> posted = new ArrayList<>();
        model.getPreHistoryList().observeForever(posted::add);
        // The screens call the DAO from worker threads; Room refuses the main thread.
        Thread worker = new Thread(() -> {
            // The same file and episode are written twice, with progress 1000 then 5000 of 60000.
            model.updateOrAdd("datajsonxx/RSP_GEL_W001.json", "RSP_GEL_W001_RS_0002", "第二课",
                    "dataimagexx/RSP_GEL_W001.jpg", 1000L, 60000L);
            model.updateOrAdd("datajsonxx/RSP_GEL_W001.json", "RSP_GEL_W001_RS_0002", "第二课",
                    "dataimagexx/RSP_GEL_W001.jpg", 5000L, 60000L);
            model.updateSixList();
        });
        worker.start();
        worker.join();
        // Values posted from the worker reach the observer only once the paused main looper runs
        // its queue.
        shadowOf(Looper.getMainLooper()).idle();

        List<History> latest = posted.get(posted.size() - 1);
        // One entry carrying the later progress, 5000: the second write updated the row instead of
        // adding one.
        assertEquals(1, latest.size());
        assertEquals("RSP_GEL_W001_RS_0002", latest.get(0).getVideoCode());
        assertEquals(5000L, latest.get(0).getVideoProgress());
    }
}
