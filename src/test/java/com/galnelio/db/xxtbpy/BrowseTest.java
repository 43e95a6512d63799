/*
 * Tests navigation from the home screen: its tab panels and clock, the recommend page's rscode
 * links into topics, micro lessons and packages, and the paged grade and topic lists. Each
 * signed-in test builds its user with signedInHome and moves focus with remote keys. Page labels
 * read "current  /  total", and the RecyclerView adapter count gives the items on the current
 * page. assertDetail identifies a package by the detail screen's "name" extra.
 */
package com.galnelio.db.xxtbpy;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.db.xxtbpy.activity.Login2Activity;
import com.galnelio.db.xxtbpy.activity.LoginActivity;
import com.galnelio.db.xxtbpy.activity.MainActivityV0;
import com.galnelio.db.xxtbpy.activity.ResourceActivity;
import com.galnelio.db.xxtbpy.activity.ResourceActivityV1;
import com.galnelio.db.xxtbpy.activity.SplashActivity;
import com.galnelio.db.xxtbpy.activity.VideoDetailActivityV1;
import com.galnelio.db.xxtbpy.activity.WKTActivity2;
import com.galnelio.db.xxtbpy.activity.ZTKTActivity;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing from the home screen: its tabs, the web page's links, and the package lists. */
public class BrowseTest extends AppCase {

    /**
     * Tests append the code: "ztkt", "wkt" or a package code such as RSP_GEL_W001.
     */
    private static final String PAGE = "http://127.0.0.1:8080/recommend/index.html?rscode=";

    private void signedInHome() {
        // This user has a bound phone; seven seconds let the splash sign in and hand over to
        // MainActivityV0.
        StubServer.addUser("union-lin", "小林", "13900001111");
        storeUnionid("union-lin");
        host.start(SplashActivity.class);
        host.waitSeconds(7);
        assertTrue(host.front() instanceof MainActivityV0);
    }

    private void keys(String... names) {
        for (String k : names) {
            host.key(k);
        }
    }

    private boolean shown(int id) {
        return host.front().findViewById(id).isShown();
    }

    private int items(int id) {
        return ((RecyclerView) host.front().findViewById(id)).getAdapter().getItemCount();
    }

    /** The detail screen is started with the package's episodes file. */
    private void assertDetail(String code) {
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        assertEquals("datajsonxx/" + code + ".json", host.front().getIntent().getStringExtra("name"));
    }

    @Test
    public void tabsSwitchPanelsTheClockRunsAndBackAsksFirst() {
        signedInHome();
        assertTrue(shown(R.id.homeWeb));
        // Clock as "9:05" or "21:05", date as month, day and weekday.
        assertTrue(text(R.id.bottomTime).matches("\\d{1,2}:\\d{2}"));
        assertTrue(text(R.id.bottomDate).matches("\\d+月\\d+日 周.*"));

        // Each right shows the next panel and hides the one before; the third panel lists 6 items.
        host.key("DPAD_RIGHT");
        assertTrue(shown(R.id.primaryView) && !shown(R.id.homeWeb));
        host.key("DPAD_RIGHT");
        assertTrue(shown(R.id.childView) && !shown(R.id.primaryView));
        assertEquals(6, items(R.id.childView));
        host.key("DPAD_RIGHT");
        assertTrue(shown(R.id.seniorView) && !shown(R.id.childView));
        // Four lefts from the last panel pass the third, second and web panels and land on
        // homeView.
        keys("DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT");
        assertTrue(shown(R.id.homeView) && !shown(R.id.homeWeb));
        // no watch history yet: the empty picture instead of the list
        assertTrue(shown(R.id.nodata) && !shown(R.id.history_list));

        host.key("BACK");
        // BACK on home only asks: the dialog opens and MainActivityV0 stays in front.
        assertTrue(host.dialog() instanceof ConfirmDialog);
        assertTrue(host.front() instanceof MainActivityV0);
    }

    @Test
    public void signedOutTheCentreAndTheWebLinksAskToLogIn() {
        host.start(SplashActivity.class);
        host.waitSeconds(7);
        // Signed out, a topics link leads to Login2Activity; after BACK the personal centre leads
        // to LoginActivity.
        host.link(PAGE + "ztkt");
        assertTrue(host.front() instanceof Login2Activity);
        host.key("BACK");
        assertTrue(host.front() instanceof MainActivityV0);
        host.key("DPAD_LEFT");
        assertTrue(host.front() instanceof LoginActivity);
    }

    @Test
    public void webLinksOpenTopicsMicroLessonsAndPackages() {
        signedInHome();
        host.link(PAGE + "wkt");
        assertTrue(host.front() instanceof WKTActivity2);
        host.key("BACK");
        host.link(PAGE + "RSP_NONE");
        // A code with no package only shows a toast.
        assertEquals("找不到该资源包", ShadowToast.getTextOfLatestToast());
        host.link(PAGE + "RSP_GEL_W001");
        assertDetail("RSP_GEL_W001");
        // The title extra is the package's name from the catalogue.
        assertEquals("趣味数学微课", host.front().getIntent().getStringExtra("title"));
    }

    @Test
    public void gradeTileShowsSubjectsTwelveAPage() {
        signedInHome();
        keys("DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "ENTER");
        assertTrue(host.front() instanceof ResourceActivity);
        // This key path reaches the tile whose p1 extra is 一年级.
        assertEquals("一年级", host.front().getIntent().getStringExtra("p1"));
        assertEquals(3, items(R.id.resBanner));
        assertEquals(4, items(R.id.resContent));
        // Before any subject is chosen, 4 items fit on one page.
        assertEquals("1  /  1", text(R.id.page));

        host.key("DPAD_RIGHT");
        assertEquals(12, items(R.id.resContent));
        // Twelve items a page: the second page holds 1, so 13 packages make ceil(13 / 12) = 2
        // pages.
        assertEquals("1  /  2", text(R.id.page));
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        assertTrue(host.front().findViewById(R.id.pageNext).isFocused());
        host.key("ENTER");
        assertEquals("2  /  2", text(R.id.page));
        assertEquals(1, items(R.id.resContent));
        // the last page: no further page
        host.front().findViewById(R.id.pageNext).performClick();
        host.settle();
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
        assertEquals("2  /  2", text(R.id.page));

        keys("DPAD_UP", "ENTER");
        // From next, up and ENTER open the last page's single package.
        assertDetail("RSP_TB_SX1B_SJ2");
    }

    @Test
    public void theGradesSubjectsLoadedAgainKeepTheirTabs() throws Exception {
        signedInHome();
        keys("DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "ENTER");
        ResourceActivity grade = (ResourceActivity) host.front();
        // Asked with the screen as owner, ViewModelProvider returns the model already kept for it,
        // so the reload below posts to the lists the screen shows.
        TVDataModel model = new ViewModelProvider(grade, new TVDataModel.Factory(grade.getApplication())).get(TVDataModel.class);
        // what the screen's onCreate runs again when it is created anew with its view model
        Thread t = new Thread(() -> model.getGradePackage("datajsonxx/rsp-apk.json",
                grade.getIntent().getStringExtra("p1"), grade.getIntent().getStringExtra("p2")));
        t.start();
        t.join();
        host.settle();
        // Loading the same grade again still shows 3 banner items, with no duplicates.
        assertEquals(3, items(R.id.resBanner));
    }

    @Test
    public void gradeTileWithoutPackagesShowsAnEmptyScreen() {
        signedInHome();
        // what the 初一 tile starts: the catalogue has no junior packages
        host.start(new Intent().setClassName("com.galnelio.db.xxtbpy", ResourceActivity.class.getName())
                .putExtra("p1", "2").putExtra("p2", "21").putExtra("name", "初一"));
        host.waitSeconds(1);
        assertTrue(host.front() instanceof ResourceActivity);
        assertEquals(0, items(R.id.resBanner));
        assertEquals(0, items(R.id.resContent));
    }

    @Test
    public void topicEntryListsItsPackagesSixAPage() {
        signedInHome();
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "ENTER");
        assertTrue(host.front() instanceof ResourceActivityV1);
        assertEquals("状元大课堂人教版", text(R.id.title));
        assertEquals(6, items(R.id.resContent));
        // Six a page: 7 packages make two pages, the second with 1.
        assertEquals("1  /  2", text(R.id.page));
        keys("DPAD_DOWN", "DPAD_DOWN");
        assertTrue(host.front().findViewById(R.id.pageNext).isFocused());
        host.key("ENTER");
        assertEquals("2  /  2", text(R.id.page));
        assertEquals(1, items(R.id.resContent));
        // grade order puts the sixth grade's package last
        keys("DPAD_UP", "ENTER");
        assertDetail("RSP_ZT_ZYDKT06");
    }

    @Test
    public void topicsScreenPagesByKeysAndOpensAnEntry() {
        signedInHome();
        host.link(PAGE + "ztkt");
        assertTrue(host.front() instanceof ZTKTActivity);
        assertEquals(6, items(R.id.resContent));
        assertEquals("1  /  3", text(R.id.page));
        // On this screen two downs from the grid's top turn to page 2, without a next button.
        keys("DPAD_DOWN", "DPAD_DOWN");
        assertEquals("2  /  3", text(R.id.page));
        keys("DPAD_UP", "ENTER");
        assertTrue(host.front() instanceof ResourceActivityV1);
        // focus went back to the grid's remembered cell: the second row's first
        assertEquals("格灵少儿英语", text(R.id.title));
        assertEquals(1, items(R.id.resContent));
    }

    @Test
    public void microLessonTilesOpenTheirPackages() {
        signedInHome();
        host.link(PAGE + "wkt");
        // Two rights and ENTER open the third tile's package.
        keys("DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        assertDetail("RSP_GEL_W003");
        keys("BACK", "BACK");
        // After two BACKs, this path reaches the tile for RSP_GEL_W001.
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "ENTER");
        assertDetail("RSP_GEL_W001");
    }
}
