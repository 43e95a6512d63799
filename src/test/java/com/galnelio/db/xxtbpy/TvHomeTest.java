/*
 * Tests the older tv home reached from its splash, with TvCase clearing the account singleton
 * first. The countdown lands between 4.5 and 5.5 seconds, the clock line follows its format and
 * the remote moves across the tabs. OK on the splash opens buying. BACK at home shows today's
 * minutes, and on confirm the app signs out and ends the process.
 */
package com.galnelio.db.xxtbpy;

import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.SplashActivity;
import com.galnelio.tv.activities.buygoods.BuyGoodsActivity;
import com.galnelio.tv.activities.login.LoginActivity;
import com.galnelio.tv.activities.main.MainActivity;
import com.melveren.utillibrary.PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TvHomeTest extends TvCase {

    /**
     * Null-checked, since a tab's views need not be in the front activity's layout.
     */
    private boolean shows(int id) {
        View v = host.front().findViewById(id);
        return v != null && v.isShown();
    }

    @Test
    public void countdownOpensTheFiveTabsWhichTheRemoteSwitches() {
        host.start(SplashActivity.class);
        host.waitSeconds(4.5);
        assertTrue(host.front() instanceof SplashActivity);
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MainActivity);
        assertTrue(host.front().findViewById(R.id.tv_recommend).isFocused());
        assertTrue(shows(R.id.wv));
        String clock = text(R.id.tv_time);
        Calendar c = Calendar.getInstance();
        // Time, a newline, then month (Calendar's is zero-based, hence plus one) and day, one
        // weekday character after 周 and one of the parts of the day.
        assertTrue(clock, clock.matches("\\d{1,2}:\\d\\d\n" + (c.get(Calendar.MONTH) + 1) + "月"
                + c.get(Calendar.DATE) + "日 周.(凌晨|早上|上午|中午|下午|傍晚|晚上)"));

        host.key("DPAD_RIGHT");
        assertTrue(shows(R.id.primary1) && !shows(R.id.wv));
        host.key("DPAD_RIGHT");
        assertTrue(shows(R.id.ll_special_top) && !shows(R.id.primary1));
        host.key("DPAD_RIGHT");
        assertTrue(shows(R.id.riv_micro_1) && !shows(R.id.ll_special_top));

        // Signed out, the "me" tab asks for the WeChat sign-in instead.
        keys("DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT");
        assertTrue(host.front() instanceof LoginActivity);
        assertFalse(host.front().findViewById(R.id.tv_login_tips_title).isShown());
    }

    @Test
    public void okOnTheSplashOpensBuyingWithTheGoodsList() {
        host.start(SplashActivity.class);
        host.key("DPAD_CENTER");
        assertTrue(host.front() instanceof BuyGoodsActivity);
        assertEquals("您尚未订购任何套餐", text(R.id.tv_buy_good_sec_title));
        assertEquals("12个月", text(R.id.tv_buy_goods_item_time_y));

        host.key("BACK");
        assertTrue(host.front() instanceof MainActivity);
    }

    @Test
    public void backShowsTodaysMinutesAndConfirmSignsOutAndEnds() throws Exception {
        signedInBefore("union-tv", "电视用户");
        Calendar c = Calendar.getInstance();
        // The key matches the app's daily counter for today: year, zero-based month and day joined
        // by hyphens, with seven minutes already watched.
        PreferencesUtil.saveParam("" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DATE)
                + "_WATCH_TIME", 7);
        // One token per user: the last check only passes if signing out released the token on the
        // server.
        StubServer.setMaxTokens(1);
        home();
        String token = AccountManager.get().getToken();
        assertNotNull(token);

        host.key("BACK");
        TextView content = host.dialog().findViewById(R.id.tv_common_dialog_content);
        assertEquals("您今天已学习7分钟\n确定退出程序吗？", content.getText().toString());
        // 确定 (the dialog's sizes follow its text, which these tests don't measure: clicked)
        host.dialog().findViewById(R.id.tv_common_dialog_negative).performClick();
        host.waitSeconds(1);
        assertNull(host.front());
        assertNull(AccountManager.get().getToken());
        // Confirming clears the token, leaves no activity and kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The server let the token go: with one token allowed, the account gets a new one.
        AccountManager.get().initTokenAndGoodsStatusIfSignedIn(null);
        host.waitSeconds(1);
        assertNotNull(AccountManager.get().getToken());
    }
}
