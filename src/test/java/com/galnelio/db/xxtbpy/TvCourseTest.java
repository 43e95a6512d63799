/*
 * Drives the older tv course screens: the detail with its episode pages, full-screen playback with
 * seek, pause and the end-of-video countdown, premium buying through the pay activity, favourites,
 * watch history and the daily minutes. Before each test the account, favourites and history
 * singletons are emptied. Videos are registered with Robolectric's ShadowMediaPlayer under the
 * play URL the test server gives per episode, so a test sets lengths first, then takes the shared
 * path of splash, sign-in by scan and the first micro course's detail, from which buyYearPlan
 * continues.
 */
package com.galnelio.db.xxtbpy;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.account.FavManager;
import com.galnelio.tv.account.WatchHistoryHelper;
import com.galnelio.tv.activities.SplashActivity;
import com.galnelio.tv.activities.login.LoginActivity;
import com.galnelio.tv.activities.main.MainActivity;
import com.galnelio.tv.activities.myfav.MyFavActivity;
import com.galnelio.tv.activities.payhistory.PayHistoryActivity;
import com.galnelio.tv.activities.videodetail.VideoController;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;
import com.galnelio.tv.activities.watchhistory.WatchHistoryActivity;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.bean.CourseInTotal;
import com.melveren.utillibrary.FileUtil;
import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older tv version's course detail, playback, favourites, history, study minutes and buying. */
public class TvCourseTest extends AppCase {

    /**
     * Episode code prefix; appending the episode number, as EP + "1", gives the rscode in the
     * media URL /media/<rscode>.mp4.
     */
    private static final String EP = "RSP_GEL_W001_RS_000";

    @Before
    public void freshSingletons() throws Exception {
        // AccountManager and WatchHistoryHelper hide their holder in a private static field, while
        // FavManager exposes its holder; nulling each holder's mInstance keeps state made by an
        // earlier test out of this one.
        for (Object s : new Object[]{field(AccountManager.class, "sSingleton"),
                FavManager.sSingletonFavManager, field(WatchHistoryHelper.class, "sSingleton")}) {
            Field f = Singleton.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(s, null);
        }
    }

    private static Object field(Class<?> c, String name) throws Exception {
        // A static field, so get is passed null; an absent name throws NoSuchFieldException and
        // fails the setup.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The device's video at the play URL the server gives for this episode: ms long, rendering at once. */
    private static void video(String rscode, int ms) {
        // Length in ms and no preparation delay.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        // Reports rendering start 1 ms into playback, so the detail sees the picture begin almost
        // at once.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The key must be exactly the URL the app passes to the player: the server base, /media/,
        // the rscode and .mp4.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "/media/" + rscode + ".mp4"), info);
    }

    /** Splash, home, the 微课堂 tab, WeChat sign-in from its first tile, then that tile's course. */
    private void signInAndOpenMicroCourse() {
        host.start(SplashActivity.class);
        // Six seconds take the splash past its countdown to home; three rights reach the 微课堂 tab
        // and down selects its first tile, which opens LoginActivity while signed out.
        host.waitSeconds(6);
        for (String k : new String[]{"DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "ENTER"}) {
            host.key(k);
        }
        assertTrue(host.front() instanceof LoginActivity);
        host.scan("code-kim");
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MainActivity);
        // ENTER on home after sign-in opens the tile's course.
        host.key("ENTER");
        host.waitSeconds(1);
        assertTrue(host.front() instanceof VideoDetailActivity);
    }

    /** From the detail's top buttons: 订购套餐, the first (12-month) plan, paid, success dialog. */
    private void buyYearPlan() {
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertEquals("您尚未订购任何套餐", text(R.id.tv_buy_good_sec_title));
        // Makes the pay activity report a paid order; without it, as in
        // unpaidDangbeiResultLeavesTheUserWithoutPlan, the payment fails.
        DangBeiPayActivity.setPayForTest(true);
        host.key("ENTER");
        host.waitSeconds(3);
        // Three seconds for the order to go through; the success dialog's ENTER returns to the
        // detail.
        assertNotNull(host.dialog());
        host.key("ENTER");
        assertTrue(host.front() instanceof VideoDetailActivity);
    }

    private static int image(View v) {
        // The resource id Robolectric records for the image's drawable, compared with R.drawable
        // or R.mipmap ids; the view must be an ImageView.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Collects every TextView in the open dialog's tree and joins their texts, each followed by a
     * bar, such as title|content|, for contains checks; with no dialog open it throws.
     */
    private String dialogText() {
        StringBuilder sb = new StringBuilder();
        List<View> all = new ArrayList<>();
        Host.collect(host.dialog().getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void detailPlaysTheServersUrlFullScreenSeeksPausesAndReplaysForNonPremium() {
        video(EP + "1", 15_000);
        signInAndOpenMicroCourse();
        ViewGroup tabs = host.front().findViewById(R.id.ll_period_content);
        // Ten episodes in pages of eight give two range tabs, the second labelled 9-10, and two
        // pager pages.
        assertEquals(2, tabs.getChildCount());
        assertEquals("9-10", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewPager) host.front().findViewById(R.id.vp)).getAdapter().getCount());
        host.waitSeconds(2);
        assertFalse(host.front().findViewById(R.id.iv_loading).isShown());
        // After two seconds the 15 000 ms video is rendering and its length shows as 00:15.
        assertEquals("00:15", text(R.id.tv_video_duration));
        assertTrue(((ImageView) host.front().findViewById(R.id.svga_1)).getDrawable() != null);

        host.key("ENTER"); // 全屏播放
        assertEquals(1920, host.front().findViewById(R.id.cl_video_root).getWidth());
        host.key("DPAD_RIGHT");
        // Right seeks ten seconds: about 2 s played plus 10 plus the 1 s wait is near 00:13, so
        // 00:12 leaves slack; mm:ss strings compare in time order.
        assertEquals("快进10秒", ShadowToast.getTextOfLatestToast());
        host.waitSeconds(1);
        assertTrue(text(R.id.tv_cur_seek).compareTo("00:12") >= 0);
        // ENTER pauses, showing the play icon, and no end countdown appears while paused.
        host.key("ENTER");
        assertEquals(R.drawable.ic_play, image(host.front().findViewById(R.id.iv_video_play_state)));
        host.waitSeconds(4);
        assertFalse(host.front().findViewById(R.id.fl_auto_play_root).isShown());
        host.key("ENTER");
        assertEquals(R.drawable.ic_pause, image(host.front().findViewById(R.id.iv_video_play_state)));
        // Resumed near 00:13, the video passes its 15 s end within three more seconds; a
        // non-premium user is offered a replay, which five seconds later restarts episode 1.
        host.waitSeconds(3);
        assertTrue(host.front().findViewById(R.id.fl_auto_play_root).isShown());
        assertEquals("后重新播放", text(R.id.tv_countdown_des));
        host.waitSeconds(5);
        assertEquals("第1讲 数的认识", text(R.id.tv_video_title));
        assertFalse(host.front().findViewById(R.id.iv_loading).isShown());
    }

    @Test
    public void playingOnWithTheRemoteAfterAPauseMovesTheProgressOn() {
        video(EP + "1", 600_000);
        signInAndOpenMicroCourse();
        host.waitSeconds(2);
        host.key("ENTER"); // 全屏播放
        host.key("ENTER"); // pause
        host.key("ENTER"); // play on
        // Position read right after resuming; it must grow while playing on.
        String playedOnAt = text(R.id.tv_cur_seek);
        host.waitSeconds(3);
        assertTrue(text(R.id.tv_cur_seek).compareTo(playedOnAt) > 0);
    }

    @Test
    public void progressMovesOnWhenTheDetailComesBackToTheFront() {
        video(EP + "1", 600_000);
        signInAndOpenMicroCourse();
        host.waitSeconds(2);
        host.key("DPAD_RIGHT");
        // Opening the buying screen puts the detail in the background; BACK must resume playback
        // there.
        host.key("ENTER"); // 订购套餐
        host.key("BACK");
        assertTrue(host.front() instanceof VideoDetailActivity);
        String backAt = text(R.id.tv_cur_seek);
        host.waitSeconds(3);
        assertTrue(text(R.id.tv_cur_seek).compareTo(backAt) > 0);
    }

    @Test
    public void aStreamOfUnknownLengthPlaysWithAnEmptyProgressBar() {
        // Length -1 for an unknown length; buffering is scheduled at ten minutes, well past the
        // test, so playback does not end.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(-1, 0);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        info.scheduleInfoAtOffset(600_000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0); // live: no end here
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "/media/" + EP + "1.mp4"), info);
        signInAndOpenMicroCourse();
        host.waitSeconds(3);
        assertTrue(text(R.id.tv_cur_seek).compareTo("00:01") >= 0);
        // Time still advances, but the bar stays at 0 with no length to scale by.
        assertEquals(0, ((ProgressBar) host.front().findViewById(R.id.sb_video)).getProgress());
    }

    @Test
    public void aFailedRequestForTheVideoAddressIsShown() {
        video(EP + "1", 2_000);
        signInAndOpenMicroCourse();
        // The 2 s video ends and its replay countdown asks the stopped server for the address
        // again; nine seconds cover the end and the countdown.
        StubServer.stop(); // no network when the replay asks for the address again
        host.waitSeconds(9);
        assertEquals("获取资源失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidEpisodeAsksANonPremiumUserToBuy() {
        signInAndOpenMicroCourse();
        host.key("DPAD_DOWN"); // range tab 1-8
        host.key("DPAD_DOWN"); // episode 1
        // Episode 2 needs a plan, so ENTER shows the buy prompt; right moves to its buy button,
        // which opens the buying screen, checked by class name.
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertNotNull(host.dialog());
        assertTrue(dialogText().contains("您未订购任何套餐"));
        host.key("DPAD_RIGHT");
        host.key("ENTER"); // 去订购套餐
        assertEquals("com.galnelio.tv.activities.buygoods.BuyGoodsActivity", host.front().getClass().getName());
    }

    @Test
    public void buyingAPlanMakesThePremiumUserWatchOnToTheNextEpisode() {
        video(EP + "1", 3_000);
        video(EP + "2", 600_000);
        signInAndOpenMicroCourse();
        buyYearPlan();
        assertTrue(AccountManager.get().isPremium());
        assertTrue(text(R.id.tv_buy_premium).startsWith("剩余："));
        // Episode 1 lasts 3 s and episode 2 ten minutes; after buying, the end countdown offers
        // the next episode instead of a replay, and six seconds later episode 2 plays.
        host.waitSeconds(3);
        assertEquals("后自动播放下一集", text(R.id.tv_countdown_des));
        host.waitSeconds(6);
        assertEquals("第2讲 加法", text(R.id.tv_video_title));
        assertFalse(host.front().findViewById(R.id.iv_loading).isShown());
    }

    @Test
    public void unpaidDangbeiResultLeavesTheUserWithoutPlan() {
        signInAndOpenMicroCourse();
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        // Choosing the plan without the paid flag gives a failed pay result, shown as a toast,
        // with no success dialog and no plan.
        host.key("ENTER");
        host.waitSeconds(2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(host.dialog());
        assertFalse(AccountManager.get().isPremium());
    }

    @Test
    public void purchaseHistoryListsThePaidOrder() {
        signInAndOpenMicroCourse();
        buyYearPlan();
        host.start(PayHistoryActivity.class);
        host.waitSeconds(1);
        assertEquals("12个月套餐订购", text(R.id.tv_pay_his_item_title));
        assertEquals("￥198.0", text(R.id.tv_pay_his_item_price));
        // Order date in yyyy-MM-dd for today, so the check assumes buying and reading happen on
        // the same day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), text(R.id.tv_pay_his_item_time));
    }

    @Test
    public void favouritesAreAddedAndRemovedFromTheDetailAndListedByTab() {
        signInAndOpenMicroCourse();
        // Two rights from 全屏播放 reach the favourite button. The first course is added, the third
        // added too, then the first is reopened and removed, so only RSP_GEL_W003 is left.
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(R.id.tv_add_to_fav));
        host.key("BACK");
        host.key("DPAD_RIGHT"); // the third micro course
        host.key("ENTER");
        host.waitSeconds(1);
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        host.key("BACK");
        host.key("DPAD_LEFT");
        host.key("ENTER");
        host.waitSeconds(1);
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT");
        assertEquals("已收藏", text(R.id.tv_add_to_fav));
        host.key("ENTER");
        assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());

        host.start(MyFavActivity.class);
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT"); // 微课堂
        // Two rights reach the 微课堂 tab; one favourite fills one page, 1/1.
        assertEquals("1/1", text(R.id.tv_page_state));
        List<CourseInTotal> favs = FavManager.get().getAllFav();
        assertEquals(1, favs.size());
        assertEquals("RSP_GEL_W003", favs.get(0).getRspcode());
        assertEquals("微课堂", favs.get(0).getRsptype());
        host.key("DPAD_DOWN"); // the tab's only cover
        host.key("ENTER");
        host.waitSeconds(1);
        assertTrue(host.front() instanceof VideoDetailActivity);
        assertEquals("第1讲 字母歌", text(R.id.tv_video_title)); // RSP_GEL_W003's first episode
    }

    @Test
    public void specialFavouritesArePagedBySixAndThePreviousArrowStaysOffOnTheFirstPage() throws Exception {
        List<CourseInTotal> all = GsonUtil.toList(App.getInstance().getRsp_apk(), CourseInTotal.class);
        int n = 0;
        for (CourseInTotal c : all) {
            // n only counts 专题课堂 courses, since && skips n++ for others; n++ < 7 holds for n from
            // 0 to 6, so seven are added, which at six a page gives 1/2.
            if ("专题课堂".equals(c.getRsptype()) && n++ < 7) {
                c.setCoverUrl("output/" + c.getRspcode() + ".jpg");
                FavManager.get().addToFav(c);
            }
        }
        host.start(MyFavActivity.class);
        host.key("DPAD_RIGHT"); // 专题
        assertEquals("1/2", text(R.id.tv_page_state));
        View pre = host.front().findViewById(R.id.iv_pre_page_state);
        pre.requestFocus();
        // settle lets the focus request take effect before the check.
        host.settle();
        assertTrue(pre.isFocused());
        // On the first page the previous arrow, though focused, shows its disabled image.
        assertEquals(R.mipmap.ic_pre_page_cant_enter, image(pre));
        host.front().findViewById(R.id.iv_next_page_state).requestFocus();
        host.key("ENTER");
        assertEquals("2/2", text(R.id.tv_page_state));
    }

    @Test
    public void watchHistoryShowsTodaysProgressAndReopensTheEpisodeThere() {
        video(EP + "1", 600_000);
        signInAndOpenMicroCourse();
        // Eight seconds of a ten-minute video; after leaving the detail, the stored position must
        // be at least 5 000 ms.
        host.waitSeconds(8);
        host.key("BACK");
        host.start(WatchHistoryActivity.class);
        host.waitSeconds(1);
        assertTrue(text(R.id.tv_history_duration_1).endsWith("/10:00"));
        int saved = WatchHistoryHelper.get().getAllHistories().get(0).getHistory().getCurSeek();
        assertTrue(saved >= 5000);
        host.key("ENTER");
        host.waitSeconds(1.5);
        assertTrue(host.front() instanceof VideoDetailActivity);
        assertEquals("第1讲 数的认识", text(R.id.tv_video_title));
        // Reopened from history, playback resumes at or after the saved position, compared as
        // mm:ss.
        assertTrue(text(R.id.tv_cur_seek).compareTo(VideoController.timeToMS(saved)) >= 0);
    }

    @Test
    public void historyOfTheNinthEpisodeOpensTheSecondPage() throws Exception {
        List<CourseInJson> eps = GsonUtil.toList(FileUtil.toString(
                App.getInstance().getAssets().open("RSP_GEL_W001.json")), CourseInJson.class);
        // Index 8 is the ninth episode, 30 000 ms of 600 000 shown as 00:30/10:00; at eight per
        // page it falls on the second page, so pager item 1 and the second tab are selected.
        WatchHistoryHelper.get().updateHistory(eps.get(8), 30_000, 600_000);
        host.start(WatchHistoryActivity.class);
        assertEquals("00:30/10:00", text(R.id.tv_history_duration_1));
        host.key("ENTER");
        assertTrue(host.front() instanceof VideoDetailActivity);
        assertEquals(1, ((ViewPager) host.front().findViewById(R.id.vp)).getCurrentItem());
        ViewGroup tabs = host.front().findViewById(R.id.ll_period_content);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void eightEpisodesMakeOnePage() {
        // Opened straight by course code; this course has eight episodes, so one page and one tab.
        host.start(new Intent().setClassName("com.galnelio.db.xxtbpy", VideoDetailActivity.class.getName())
                .putExtra("RSP_CODE_EXTRA", "RSP_TB_YW1A_RJ"));
        assertEquals(1, ((ViewGroup) host.front().findViewById(R.id.ll_period_content)).getChildCount());
        assertEquals(1, ((ViewPager) host.front().findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void playingAMinuteShowsInTheExitDialog() {
        video(EP + "1", 600_000);
        signInAndOpenMicroCourse();
        // 62 seconds of playback count as one minute in the exit dialog shown by BACK on home.
        host.waitSeconds(62);
        host.key("BACK");
        assertTrue(host.front() instanceof MainActivity);
        host.key("BACK");
        assertTrue(dialogText().contains("您今天已学习1分钟"));
    }
}
