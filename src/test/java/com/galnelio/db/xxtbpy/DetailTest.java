/*
 * Tests the course detail screen, always reached through the home page link with a signed-in user:
 * package facts, episodes grouped in ranges of eight, playback, full screen, VIP gates and
 * auto-advance. Before each test every Room table is emptied and the toast record reset. boughtVip
 * buys VIP through StubServer's HTTP endpoints. ShadowMediaPlayer's media info provider gives
 * episodes a six-second length so completion comes quickly. Playback is judged by the URI handed
 * to the VideoView, built by media() from an episode code.
 */
package com.galnelio.db.xxtbpy;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnelio.db.xxtbpy.activity.SplashActivity;
import com.galnelio.db.xxtbpy.activity.VideoDetailActivityV1;
import com.galnelio.db.xxtbpy.activity.VipPayActivity;
import com.galnelio.db.xxtbpy.db.VideoDataBase;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.view.DetailInfoDialog;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course detail: the package, playback through the server's play URL, VIP gates, completion. */
public class DetailTest extends AppCase {

    /**
     * Ten episodes; the first is free to play.
     */
    static final String W001 = "RSP_GEL_W001";

    @Before
    public void emptyDatabase() throws Exception {
        // clearAllTables must not run on the main thread, so it runs on a joined thread.
        Thread t = new Thread(() -> VideoDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        t.start();
        t.join();
        // Resetting keeps shownToastCount and the latest toast from carrying over between tests.
        ShadowToast.reset();
    }

    /** Signs in with a stored WeChat id and opens a package from the home page's link. */
    static void signIn(Host host) {
        StubServer.addUser("union-kim", "小金", null);
        storeUnionid("union-kim");
        host.start(SplashActivity.class);
        // Seven seconds let the splash sign in and reach the home screen.
        host.waitSeconds(7);
    }

    static void openLink(Host host, String rscode) {
        // For W001 this opens baseUrl + "/index.html?rscode=RSP_GEL_W001", then gives the detail
        // two seconds to load.
        host.link(StubServer.baseUrl() + "/index.html?rscode=" + rscode);
        host.waitSeconds(2);
    }

    /** A month of VIP bought on the server (order/pay, then what its notify URL does). */
    static void boughtVip() throws Exception {
        // The user must exist before a token can be issued for it.
        StubServer.addUser("union-kim", "小金", null);
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + "/us/api/v1/order/pay?token="
                + StubServer.issueToken("union-kim")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"goods\":[{\"id\":4,\"count\":1}],\"provider\":\"Dbpay\",\"method\":\"OTHER\"}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes next() return the whole answer as one token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The order number from the pay answer is marked paid, and that must succeed.
        assertTrue(StubServer.markPaid(JSON.parseObject(body).getString("consumeOrderNo")));
    }

    static View item(Host host, int list, int position) {
        RecyclerView.ViewHolder h = ((RecyclerView) host.front().findViewById(list)).findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for an item not laid out; the message names
        // the position.
        assertNotNull("item " + position, h);
        return h.itemView;
    }

    private String playing() {
        VideoView v = host.front().findViewById(R.id.videoView);
        // The shadow records the URI last set on the VideoView.
        return shadowOf(v).getVideoURIString();
    }

    private VideoView video() {
        return host.front().findViewById(R.id.videoView);
    }

    private static String media(String code) {
        // "RSP_GEL_W001_RS_0001" gives baseUrl + "/media/RSP_GEL_W001_RS_0001.mp4".
        return StubServer.baseUrl() + "/media/" + code + ".mp4";
    }

    @Test
    public void openingAPackageShowsItsPagesOfEightAndPlaysTheFreeEpisode() {
        signIn(host);
        openLink(host, W001);
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        assertEquals("趣味数学微课", text(R.id.detailTitle));
        assertTrue(text(R.id.detailMeans).contains("集数：10集"));
        assertEquals("1-8", ((TextView) item(host, R.id.centerList, 0).findViewById(R.id.item_Content)).getText().toString());
        // Ten episodes: the first range reads "1-8", and the episode list shows its 8.
        assertEquals(8, ((RecyclerView) host.front().findViewById(R.id.bottomList)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) host.front().findViewById(R.id.recommendList)).getAdapter().getItemCount() > 0);
        assertEquals("收藏", text(R.id.detailCollect));
        assertTrue(text(R.id.detailInfo).startsWith("王芳老师"));
        assertEquals(media(W001 + "_RS_0001"), playing());
        assertTrue(video().isPlaying());
        assertEquals("正在播放第1集", text(R.id.detailPlaying));

        host.key("DPAD_UP");
        host.key("DPAD_RIGHT");
        // The second range holds the other 10 - 8 = 2 episodes.
        assertEquals(2, ((RecyclerView) host.front().findViewById(R.id.bottomList)).getAdapter().getItemCount());

        // A long description ends in "..." and a button that opens the full text in
        // DetailInfoDialog.
        assertTrue(text(R.id.detailInfo).endsWith("..."));
        assertTrue(host.front().findViewById(R.id.detailInfoBtn).isShown());
        host.front().findViewById(R.id.detailInfoBtn).performClick();
        host.settle();
        assertTrue(host.dialog() instanceof DetailInfoDialog);
        assertTrue(host.describe().contains("从教多年"));
    }

    @Test
    public void aPackageOfExactlyEightEpisodesHasOnePage() {
        signIn(host);
        openLink(host, "RSP_TB_YW1A_RJ");
        // Eight episodes give 8 / 8 = 1 range, with no empty second one.
        assertEquals(1, ((RecyclerView) host.front().findViewById(R.id.centerList)).getAdapter().getItemCount());
        assertTrue(text(R.id.detailMeans).contains("集数：8集"));
    }

    @Test
    public void withoutAStoredWechatIdTheDetailCloses() {
        host.start(new Intent().setClassName("com.galnelio.db.xxtbpy", VideoDetailActivityV1.class.getName())
                .putExtra("name", "datajsonxx/" + W001 + ".json").putExtra("title", "趣味数学微课"));
        // Without a stored unionid the screen closes as soon as it is started.
        assertFalse(host.front() instanceof VideoDetailActivityV1);
    }

    @Test
    public void thePositionPollEndsWithTheScreen() throws InterruptedException {
        signIn(host);
        openLink(host, W001);
        Activity detail = host.front();
        host.key("BACK");
        assertTrue(detail.isDestroyed());
        Handler poll = ReflectionHelpers.getField(detail, "progressHandler");
        Thread.sleep(1500);
        // After 1.5 s no message 0 waits in progressHandler, so the position poll stopped with the
        // screen.
        assertFalse(poll.hasMessages(0));
    }

    @Test
    public void fullScreenPausesSeeksAndGoesBack() {
        signIn(host);
        openLink(host, W001);
        host.front().findViewById(R.id.detailFull).performClick();
        host.settle();
        // Full screen gives a width of 1920, the test screen's width at mdpi; going back restores
        // 800.
        assertEquals(1920, host.front().findViewById(R.id.videoLayout).getLayoutParams().width);
        assertTrue(host.front().findViewById(R.id.media_controller).isShown());

        // ENTER toggles between pause and play.
        host.key("ENTER");
        assertFalse(video().isPlaying());
        host.key("ENTER");
        assertTrue(video().isPlaying());
        int before = video().getCurrentPosition();
        host.key("DPAD_RIGHT");
        // One right jumps at least 12,000 ms ahead.
        assertTrue(video().getCurrentPosition() >= before + 12_000);

        host.key("BACK");
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        assertEquals(800, host.front().findViewById(R.id.videoLayout).getLayoutParams().width);
        assertTrue(video().isPlaying());
    }

    @Test
    public void withoutVipAPaidEpisodeAsksToBuyAndLeadsToVipPay() {
        signIn(host);
        openLink(host, W001);
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertTrue(host.dialog() instanceof ConfirmDialog);
        // The paid second episode opens ConfirmDialog while the first keeps playing.
        assertEquals(media(W001 + "_RS_0001"), playing());

        host.dialog().findViewById(R.id.submit).performClick();
        host.settle();
        assertTrue(host.front() instanceof VipPayActivity);
    }

    @Test
    public void theServerRefusingAPaidEpisodeAsksToBuy() {
        signIn(host);
        openLink(host, W001);
        VideoDetailActivityV1 detail = (VideoDetailActivityV1) host.front();
        // Asks the screen's own model to check episode 2 directly; without VIP the server refuses
        // it.
        new ViewModelProvider(detail, new TVViewModel.Factory(detail.getApplication())).get(TVViewModel.class)
                .checkVideo(W001 + "_RS_0002");
        host.waitSeconds(1);
        assertTrue(host.dialog() instanceof ConfirmDialog);
        assertEquals(media(W001 + "_RS_0001"), playing());
    }

    @Test
    public void withVipTheCountdownPlaysTheNextEpisodeAndTheLastOneStops() throws Exception {
        boughtVip();
        // VIP is bought before sign-in so App.user carries vipTime; each episode lasts 6000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        signIn(host);
        openLink(host, W001);
        assertTrue(App.user.getVipTime() > 0);
        host.front().findViewById(R.id.detailFull).performClick();
        host.waitSeconds(4.5);
        // After 4.5 s the six-second episode is near its end, and the completion view shows a
        // countdown to the next episode.
        assertTrue(host.front().findViewById(R.id.complete).isShown());
        assertTrue(text(R.id.autoPlayTextView).endsWith("s后播放下一集"));
        host.waitSeconds(6);
        // Six more seconds let the countdown end and episode 2 start.
        assertEquals(media(W001 + "_RS_0002"), playing());
        assertEquals("正在播放第2集", text(R.id.detailPlaying));

        host.key("BACK");
        host.key("DPAD_UP");
        host.key("DPAD_RIGHT");
        // Out of full screen, up and right show the 9-10 range; its item 1 is episode 10.
        item(host, R.id.bottomList, 1).performClick();
        host.waitSeconds(1);
        assertEquals(media(W001 + "_RS_0010"), playing());
        assertEquals("正在播放第10集", text(R.id.detailPlaying));
        int toasts = ShadowToast.shownToastCount();
        host.waitSeconds(6.5);
        assertEquals("已是最后一集", ShadowToast.getTextOfLatestToast());
        // At the last episode's end exactly one toast appears, and episode 10 stays loaded.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(media(W001 + "_RS_0010"), playing());
    }
}
