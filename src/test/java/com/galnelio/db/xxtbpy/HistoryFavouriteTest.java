/*
 * Drives the app under Robolectric through a host that starts activities, presses remote keys and
 * moves the clock on, and checks watch history, favourites and likes from end to end. Each test
 * starts from the emptied database the detail tests use. Some tests first store rows for one fixed
 * union id, on a separate thread that is joined. Tests then press keys or click views, wait on the
 * host's clock, and assert on the front activity, list counts, shown texts, toasts and stored
 * rows.
 */
package com.galnelio.db.xxtbpy;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.db.xxtbpy.activity.MainActivityV0;
import com.galnelio.db.xxtbpy.activity.MyCollectionActivityV1;
import com.galnelio.db.xxtbpy.activity.MyHistoryActivity;
import com.galnelio.db.xxtbpy.activity.VideoDetailActivityV1;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnelio.db.xxtbpy.db.Favourite;
import com.galnelio.db.xxtbpy.db.History;
import com.galnelio.db.xxtbpy.db.VideoDataBase;
import com.galnelio.db.xxtbpy.db.VideoLike;
import com.galnelio.db.xxtbpy.db.VideoLikeDao;
import com.galnelio.db.xxtbpy.utils.StringUtils;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Watch history, favourites and likes, as the detail page records them and the lists show them. */
public class HistoryFavouriteTest extends AppCase {

    /**
     * Reuses DetailTest's package code, so links, seeded rows and titles here refer to the same
     * package.
     */
    private static final String W001 = DetailTest.W001;

    @Before
    public void emptyDatabase() throws Exception {
        // A fresh DetailTest instance runs its emptyDatabase before each test here, so no rows
        // carry over between tests.
        new DetailTest().emptyDatabase();
    }

    private static final String SX1A = "RSP_TB_SX1A_RJ";

    /**
     * Reads the item count from the adapter of the RecyclerView with this id on the front
     * activity; a missing view or an unset adapter ends in a NullPointerException.
     */
    private int count(int list) {
        return ((RecyclerView) host.front().findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * One second on the host's clock lets the click's background work and any activity it starts
     * land before the next assertion.
     */
    private void click(int id) {
        host.front().findViewById(id).performClick();
        host.waitSeconds(1);
    }

    /** Rows an earlier run left: episode n of W001, watched hoursAgo hours ago. */
    private static void watched(long hoursAgo, int... episodes) throws Exception {
        // Read once, so every row in one call is timed from the same instant.
        long now = System.currentTimeMillis();
        Thread t = new Thread(() -> {
            for (int n : episodes) {
                History h = new History();
                h.setUnionId("union-kim");
                h.setVideoTitle("第" + n + "讲");
                h.setVideoCover("/dataimagexx/" + W001 + ".jpg");
                // Episode 3 gets the code W001_RS_0003, and the parent code points at the
                // package's JSON asset; the row stored in the third test has neither and is not
                // found.
                h.setVideoCode(W001 + "_RS_000" + n);
                h.setVideoPCode("datajsonxx/" + W001 + ".json");
                // Each episode is set n seconds further back: with hoursAgo 0, episode 1 is 1 s
                // old and episode 5 is 5 s old, while hoursAgo 72 puts a row three days back.
                h.setVideoTime(now - hoursAgo * 3600_000L - n * 1000L);
                h.setVideoTotalTime(600_000);
                VideoDataBase.getInstance(RuntimeEnvironment.getApplication()).getHistoryDao().insertHistory(h);
            }
        });
        t.start();
        t.join();
    }

    /** What the detail screen's favourite button left: the first n packages of a type. */
    private static void collected(int n, String type) throws Exception {
        // Packages of the given rsptype are favourited in file order until n are added, or fewer
        // if the asset holds fewer of that type.
        JSONArray all = JSON.parseArray(StringUtils.readAssetsText(RuntimeEnvironment.getApplication(), "datajsonxx/rsp-apk.json"));
        // Stores the same union id that favourites() later queries, before any favourite is
        // toggled.
        storeUnionid("union-kim");
        background(() -> {
            TVDataModel model = new TVDataModel(RuntimeEnvironment.getApplication());
            int added = 0;
            for (int i = 0; i < all.size() && added < n; i++) {
                JSONObject p = all.getJSONObject(i);
                if (type.equals(p.getString("rsptype"))) {
                    // The cover path is built from rspcode, and the third argument is left empty.
                    model.toggleFavourite(p.getString("rspcode"), p.getString("rspname"), "", p.getString("xueke"),
                            type, p.getString("jiaoshi"), "dataimagexx/" + p.getString("rspcode") + ".jpg");
                    added++;
                }
            }
        });
    }

    private static List<Favourite> favourites() throws Exception {
        List<List<Favourite>> out = new ArrayList<>();
        // The list holds the result because the lambda can't assign a local; the join in
        // background() ensures it is filled before get(0).
        background(() -> out.add(VideoDataBase.getInstance(RuntimeEnvironment.getApplication())
                .getFavouriteDao().getAllFavourite("union-kim")));
        return out.get(0);
    }

    @Test
    public void leavingTheDetailRecordsHistoryThatReopensThePackage() {
        DetailTest.signIn(host);
        // Opening the package and backing out to home records the one history row that the home
        // list then shows.
        DetailTest.openLink(host, W001);
        host.key("BACK");
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MainActivityV0);
        assertEquals(1, count(R.id.history_list));

        click(R.id.history_all);
        assertTrue(host.front() instanceof MyHistoryActivity);
        // A row watched moments ago falls under today.
        assertEquals(1, count(R.id.today));
        DetailTest.item(host, R.id.today, 0).performClick();
        host.waitSeconds(2);
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        // The detail page reopened from history reports episode 1 as playing.
        assertEquals("正在播放第1集", text(R.id.detailPlaying));
    }

    @Test
    public void homeShowsTheLatestFiveAndTheHistoryScreenSplitsTodayFromEarlier() throws Exception {
        // Five rows from now and one from three days ago make six rows in all.
        watched(0, 1, 2, 3, 4, 5);
        watched(24 * 3, 6);
        DetailTest.signIn(host);
        host.key("DPAD_LEFT");
        // The home list holds only five of the six rows.
        assertEquals(5, count(R.id.history_list));

        click(R.id.history_all);
        assertEquals(5, count(R.id.today));
        // The three-day-old row is the only one under earlier.
        assertEquals(1, count(R.id.earlier));
        DetailTest.item(host, R.id.today, 1).performClick();
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MyHistoryActivity);
        // No VIP was bought in this test, so opening a row stays on the history screen and a toast
        // asks for an order first.
        assertEquals("该资源需要订购才能观看，请先订购", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHistoryRowWithoutItsPackageIsNotFoundOnEitherList() throws Exception {
        // Buys VIP first, so the toast seen below is the missing-package one and not the order
        // prompt.
        DetailTest.boughtVip();
        // a row with no parent package whose video code has no "_RS_"
        background(() -> {
            History h = new History();
            h.setUnionId("union-kim");
            h.setVideoTitle("第1讲");
            h.setVideoCode(W001 + "_0001");
            h.setVideoPCode("");
            h.setVideoTime(System.currentTimeMillis());
            h.setVideoTotalTime(600_000);
            VideoDataBase.getInstance(RuntimeEnvironment.getApplication()).getHistoryDao().insertHistory(h);
        });
        DetailTest.signIn(host);
        host.key("DPAD_LEFT");
        DetailTest.item(host, R.id.history_list, 0).performClick();
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MainActivityV0);
        // The home row opens nothing, and a toast says the package can't be found.
        assertEquals("找不到该资源包", ShadowToast.getTextOfLatestToast());

        click(R.id.history_all);
        // Cleared so the next assertion sees a toast raised by the history screen, not the one
        // left from home.
        ShadowToast.reset();
        DetailTest.item(host, R.id.today, 0).performClick();
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MyHistoryActivity);
        assertEquals("找不到该资源包", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHistoryScreenShowsWhatWasWatchedWhileItWasOpen() {
        DetailTest.signIn(host);
        click(R.id.history_all);
        assertTrue(host.front() instanceof MyHistoryActivity);
        // With no history yet, the nodata view shows.
        assertTrue(host.front().findViewById(R.id.nodata).isShown());
        // Starts the detail activity directly on top of the history screen by explicit intent,
        // with name set to the package's JSON path.
        host.start(new Intent().setClassName("com.galnelio.db.xxtbpy", VideoDetailActivityV1.class.getName())
                .putExtra("name", "datajsonxx/" + W001 + ".json").putExtra("title", "趣味数学微课"));
        host.waitSeconds(2);
        host.key("BACK");
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MyHistoryActivity);
        assertEquals(1, count(R.id.today));
        assertTrue(host.front().findViewById(R.id.today).isShown());
        // After BACK the history screen is in front again and shows the new row in place of
        // nodata.
        assertFalse(host.front().findViewById(R.id.nodata).isShown());
    }

    @Test
    public void theCollectButtonTogglesAndTheCollectionOpensThePackage() {
        DetailTest.signIn(host);
        DetailTest.openLink(host, SX1A);
        click(R.id.detailCollect);
        assertEquals("已收藏", text(R.id.detailCollect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        host.key("BACK");

        // On home, centerHistory opens the collection screen.
        click(R.id.centerHistory);
        assertTrue(host.front() instanceof MyCollectionActivityV1);
        assertEquals(1, count(R.id.tb_content));
        DetailTest.item(host, R.id.tb_content, 0).performClick();
        host.waitSeconds(2);
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        // The detail reopened from the collection shows the package as collected, and a second
        // click takes the favourite back.
        assertEquals("已收藏", text(R.id.detailCollect));
        click(R.id.detailCollect);
        assertEquals("收藏", text(R.id.detailCollect));
    }

    @Test
    public void aRecommendationIsCollectedUnderItsOwnName() throws Exception {
        DetailTest.signIn(host);
        DetailTest.openLink(host, W001);
        // The first recommendation opens another package; the title check below confirms it is no
        // longer W001's.
        DetailTest.item(host, R.id.recommendList, 0).performClick();
        host.waitSeconds(2);
        String title = text(R.id.detailTitle);
        assertFalse(title.equals("趣味数学微课"));
        click(R.id.detailCollect);
        List<Favourite> saved = favourites();
        assertEquals(1, saved.size());
        // Exactly one favourite is stored, titled after the recommendation and not after the
        // package opened first.
        assertEquals(title, saved.get(0).getVideoTitle());
    }

    @Test
    public void theCollectionStartsAtItsFirstPageAgainOnReturn() throws Exception {
        // Thirteen packages fill two pages: the counts below show one item on page two and twelve
        // on page one.
        collected(13, "同步精讲");
        DetailTest.signIn(host);
        click(R.id.centerHistory);
        assertEquals("1  /  2", text(R.id.page));
        click(R.id.pageNext);
        assertEquals("2  /  2", text(R.id.page));
        assertEquals(1, count(R.id.tb_content));
        DetailTest.item(host, R.id.tb_content, 0).performClick();
        host.waitSeconds(2);
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        host.key("BACK");
        host.waitSeconds(1);
        assertEquals(12, count(R.id.tb_content));
        // Returning from the detail page puts the collection back on page one with twelve items.
        assertEquals("1  /  2", text(R.id.page));
    }

    @Test
    public void aTopicTabKeepsItsPagerAfterReturning() throws Exception {
        collected(1, "专题课堂");
        DetailTest.signIn(host);
        click(R.id.centerHistory);
        // DPAD_RIGHT moves to the topic tab, where the single topic package and the pager show.
        host.key("DPAD_RIGHT");
        assertTrue(host.front().findViewById(R.id.zt_content).isShown());
        assertTrue(host.front().findViewById(R.id.page).isShown());
        DetailTest.item(host, R.id.zt_content, 0).performClick();
        host.waitSeconds(2);
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        host.key("BACK");
        host.waitSeconds(1);
        assertTrue(host.front().findViewById(R.id.zt_content).isShown());
        assertTrue(host.front().findViewById(R.id.page).isShown());
        assertFalse(host.front().findViewById(R.id.nodata).isShown());
    }

    @Test
    public void theLikeButtonCountsTheUsersLikeOnceAndTakesItBack() {
        DetailTest.signIn(host);
        DetailTest.openLink(host, W001);
        int likes = Integer.parseInt(text(R.id.detailVideoLike));
        // Count and colour are read before liking, so the test holds for any starting count.
        int plain = ((TextView) host.front().findViewById(R.id.detailVideoLike)).getCurrentTextColor();
        click(R.id.detailVideoLike);
        assertEquals(likes + 1, Integer.parseInt(text(R.id.detailVideoLike)));
        assertEquals(host.front().getColor(R.color.textGold),
                ((TextView) host.front().findViewById(R.id.detailVideoLike)).getCurrentTextColor());
        click(R.id.detailVideoLike);
        // A second click takes the like back, restoring both the count and the plain colour.
        assertEquals(likes, Integer.parseInt(text(R.id.detailVideoLike)));
        assertEquals(plain, ((TextView) host.front().findViewById(R.id.detailVideoLike)).getCurrentTextColor());
    }

    @Test
    public void anotherUsersLongerIdIsNotTheUsersLike() throws Exception {
        String code = "datajsonxx/" + W001 + ".json";
        VideoLike row = new VideoLike();
        row.setVideoCode(code);
        // This id contains the signed-in id inside it, with a leading bar and one more letter, yet
        // it belongs to another user.
        row.setUnionId("|union-kimi");
        row.setVideoLike(10);
        row.setVideoLikeTime(System.currentTimeMillis());
        background(() -> likes().insertVideoLike(row));
        DetailTest.signIn(host);
        DetailTest.openLink(host, W001);
        assertEquals("10", text(R.id.detailVideoLike));
        // The textChoose colour, not gold, shows that the stored like isn't the signed-in user's.
        assertEquals(host.front().getColor(R.color.textChoose),
                ((TextView) host.front().findViewById(R.id.detailVideoLike)).getCurrentTextColor());

        click(R.id.detailVideoLike);
        assertEquals("11", text(R.id.detailVideoLike));
        click(R.id.detailVideoLike);
        // Liking raises 10 to 11, and taking the like back returns it to 10.
        assertEquals("10", text(R.id.detailVideoLike));
        List<?>[] rows = new List<?>[1];
        // An array slot holds the rows because the lambda can't assign a local.
        background(() -> rows[0] = likes().getVideoLike(code));
        // The other user's row is still stored under its own id after the user's like is taken
        // back.
        assertEquals("|union-kimi", ((VideoLike) rows[0].get(0)).getUnionId());
    }

    private static VideoLikeDao likes() {
        // Reaches the like DAO through the app's database instance.
        return VideoDataBase.getInstance(RuntimeEnvironment.getApplication()).getVideoLikeDao();
    }

    /** Room answers off the main thread only, as the app's own callers run it. */
    private static void background(Runnable r) throws InterruptedException {
        // join blocks until r ends, so its writes are seen once this returns; an exception thrown
        // in r ends the thread without reaching the caller.
        Thread t = new Thread(r);
        t.start();
        t.join();
    }
}
