/*
 * Drives the running app to check account behaviour: WeChat QR sign-in (from the home tab, from a
 * link clicked while signed out, and from the splash), token renewal and a renewal lost on the
 * network, the too-many-users answer, phone binding through the on-screen keypad, logout and exit,
 * and restoring learned minutes. Each test seeds StubServer and the stored "unionid" preference,
 * then acts with remote keys. It reads back views, toasts, preferences, App's static fields or
 * Learn rows. Room is only touched through background(), which runs the work on a new thread and
 * joins it, so each read or write has finished before the next assertion.
 */
package com.galnelio.db.xxtbpy;

import android.content.Context;
import android.view.View;

import com.galnelio.db.xxtbpy.activity.Login2Activity;
import com.galnelio.db.xxtbpy.activity.LoginActivity;
import com.galnelio.db.xxtbpy.activity.MainActivityV0;
import com.galnelio.db.xxtbpy.activity.PhoneBindActivity;
import com.galnelio.db.xxtbpy.activity.SplashActivity;
import com.galnelio.db.xxtbpy.activity.VideoDetailActivityV1;
import com.galnelio.db.xxtbpy.activity.VipPayActivity;
import com.galnelio.db.xxtbpy.db.Learn;
import com.galnelio.db.xxtbpy.db.LearnDao;
import com.galnelio.db.xxtbpy.db.VideoDataBase;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in by WeChat QR, token renewal, phone binding, logout, exit and learning time. */
public class AccountTest extends AppCase {

    /**
     * Index equals digit: type() presses KEYPAD[c - '0'], so '7' (55 - 48 = 7) presses phoneNum7;
     * a character other than 0-9 falls outside the array.
     */
    private static final int[] KEYPAD = {R.id.phoneNum0, R.id.phoneNum1, R.id.phoneNum2, R.id.phoneNum3,
            R.id.phoneNum4, R.id.phoneNum5, R.id.phoneNum6, R.id.phoneNum7, R.id.phoneNum8, R.id.phoneNum9};

    @Before
    public void noMinutesYet() {
        // App.totalTime is a static field, so it is zeroed here to give every test the same
        // starting count; the saved 7 and 9 and the restored 25 depend on it.
        App.totalTime = 0;
    }

    @Test
    public void homeTabWithoutTokenSignsInByQr() {
        // Ties scan code wx-ann to unionid union-ann and the name later shown in userName, as the
        // assertions below check.
        StubServer.wechatCode("wx-ann", "union-ann", "小安");
        host.start(MainActivityV0.class);
        // With no stored unionid, moving left to the personal centre opens LoginActivity instead
        // of the tab.
        host.key("DPAD_LEFT");
        assertTrue(host.front() instanceof LoginActivity);
        // Exactly two WebViews in the login window must cancel their load when the certificate is
        // refused.
        assertEquals(2, cancelledOnCertificateError(host.front().getWindow().getDecorView()));

        host.scan("wx-ann");
        host.waitSeconds(2);
        // Two seconds after the scan, the unionid behind the code is in the preferences.
        assertEquals("union-ann", storedUnionid());
        host.key("DPAD_LEFT");
        assertTrue(host.front().findViewById(R.id.homeView).isShown());
        assertEquals("小安", text(R.id.userName));
    }

    @Test
    public void linkClickedBeforeLoginIsOpenedAfterIt() {
        host.start(MainActivityV0.class);
        host.waitSeconds(1);
        host.link("http://127.0.0.1:8080/index.html?rscode=RSP_TB_SX1A_RJ");
        assertTrue(host.front() instanceof Login2Activity);
        assertEquals(2, cancelledOnCertificateError(host.front().getWindow().getDecorView()));

        host.scan("wx-ben");
        host.waitSeconds(2);
        // After sign-in the pending link's rscode is opened, its episodes file named "datajsonxx/"
        // + code + ".json".
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        assertEquals("datajsonxx/RSP_TB_SX1A_RJ.json", host.front().getIntent().getStringExtra("name"));
    }

    @Test
    public void okOnTheSplashSignsInThenOpensVipPay() {
        host.start(SplashActivity.class);
        host.key("ENTER");
        assertTrue(host.front() instanceof LoginActivity);

        host.scan("wx-cat");
        host.waitSeconds(2);
        // Sign-in started from the splash's OK continues to VipPayActivity, not to the home
        // screen.
        assertTrue(host.front() instanceof VipPayActivity);
    }

    @Test
    public void expiredTokenIsRenewedAndTheCallRepeated() {
        signedIn("union-eve", "小伊");
        String expired = App.TOKEN;
        StubServer.expireTokens();
        // Renaming the user means the name on screen can only come from a user request made after
        // the renewal.
        StubServer.addUser("union-eve", "小伊伊", null);

        // Leaving home for the phone screen and coming back makes home ask for the user again.
        press(R.id.centerPhone);
        host.key("BACK");   // the home screen asks for the user again, with the expired token
        host.waitSeconds(2);
        // The renewed token must differ from the expired one and not be empty.
        assertNotEquals(expired, App.TOKEN);
        assertFalse(App.TOKEN.isEmpty());
        assertEquals("小伊伊", text(R.id.userName));
    }

    @Test
    public void aRenewalLostOnTheNetworkFailsTheCall() {
        StubServer.addUser("union-eve", "小伊", null);
        storeUnionid("union-eve");
        App.TOKEN = StubServer.issueToken("union-eve");
        StubServer.expireTokens();
        TVViewModel model = new TVViewModel(RuntimeEnvironment.getApplication());
        String url = Config.url;
        try {
            model.getResult();
            // The first call reaches the server and is answered as expired; only the renewal it
            // sets off sees the unreachable url.
            model.getUserInfo(App.TOKEN);
            Config.url = "http://127.0.0.1:9";   // the server is out of reach once the call is sent
            host.waitSeconds(2);
        } finally {
            // Config.url is restored in finally, so later code reaches the server even if a step
            // above throws.
            Config.url = url;
        }
        // A renewal that cannot reach the server ends the call with "user fail".
        assertEquals("user fail", model.getResult().getValue());
    }

    @Test
    public void tooManyUsersClearsTheStoredUnionid() {
        StubServer.addUser("union-max", "小马", null);
        // With a limit of one and one token already issued, the splash's own sign-in is the second
        // and is refused.
        StubServer.setMaxTokens(1);
        StubServer.issueToken("union-max");
        storeUnionid("union-max");
        host.start(SplashActivity.class);
        host.waitSeconds(2);

        assertTrue(host.front() instanceof MainActivityV0);
        assertEquals("太多的用户使用此账号", ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and clears the stored unionid, yet the app still reaches
        // MainActivityV0; the centre then leads to login.
        assertEquals("", storedUnionid());
        host.key("DPAD_LEFT");
        assertTrue(host.front() instanceof LoginActivity);
    }

    @Test
    public void phoneIsBoundFromTheCentre() {
        signedIn("union-pam", "小潘");
        assertEquals("未绑定手机号", text(R.id.userPhone));
        press(R.id.centerPhone);
        assertTrue(host.front() instanceof PhoneBindActivity);

        type("13900001111");
        // Eleven digits show grouped 3-4-4; after binding the centre shows the middle four masked,
        // "139 **** 1111".
        assertEquals("139 0000 1111", text(R.id.phoneType));
        press(R.id.GetCode);
        // The code StubServer recorded for this number is typed back on the same keypad.
        type(StubServer.lastSmsCode("13900001111"));
        host.waitSeconds(1);
        host.key("DPAD_CENTER");   // OK on "您已成功绑定手机号"
        assertEquals("13900001111", App.user.getMobilePhone());
        assertTrue(host.front() instanceof MainActivityV0);
        assertEquals("139 **** 1111", text(R.id.userPhone));
    }

    @Test
    public void emptyShortNumberOrWrongCodeBindsNothing() {
        host.start(PhoneBindActivity.class);
        press(R.id.GetCode);
        // An empty number is refused with the invalid-number toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type("1390000");
        press(R.id.GetCode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.lastSmsCode("1390000"));
        // Seven digits are also refused: no SMS code is recorded and the code field stays hidden.
        assertFalse(host.front().findViewById(R.id.codeLayout).isShown());

        // Appended to the seven digits already typed, this makes 13900001111.
        type("1111");
        press(R.id.GetCode);
        String sent = StubServer.lastSmsCode("13900001111");
        // Changes only the first character: '9' becomes '0', any other becomes '9', so "4821" is
        // typed as "9821" and never matches.
        type((sent.charAt(0) == '9' ? "0" : "9") + sent.substring(1));
        assertEquals("验证码不正确，请检查是否输错", ShadowToast.getTextOfLatestToast());
        // A wrong code gives a toast and no success dialog.
        assertNull(host.dialog());
    }

    @Test
    public void logoutSavesTheMinutesAndSignsOut() throws Exception {
        signedIn("union-lou", "小楼");
        App.totalTime = 7;
        press(R.id.centerInformation);
        host.key("DPAD_CENTER");   // 是否确定退出此账号

        assertTrue(App.TOKEN.isEmpty());
        assertEquals("", storedUnionid());
        // The minutes counted before logout are saved in the user's Learn row.
        assertEquals(7, learnRows("union-lou").get(0).getLearnToday());
        host.key("DPAD_LEFT");
        assertTrue(host.front() instanceof LoginActivity);
    }

    @Test
    public void backOnHomeExitsAndSavesTheMinutes() throws Exception {
        signedIn("union-eli", "小艾");
        App.totalTime = 9;
        host.key("BACK");
        host.key("DPAD_CENTER");   // 是否确定退出

        // Confirming the exit leaves no activity in front, and the minutes are still saved.
        assertNull(host.front());
        assertEquals(9, learnRows("union-eli").get(0).getLearnToday());
    }

    @Test
    public void todaysMinutesAreRestoredAfterLoginAndKeepCounting() throws Exception {
        Learn today = new Learn();
        today.setUnionId("union-lea");
        today.setLearnToday(25);
        // lastLogin set to now marks the row as today's.
        today.setLastLogin(System.currentTimeMillis());
        background(() -> dao().insertLearn(today));
        StubServer.addUser("union-lea", "小乐", null);
        storeUnionid("union-lea");

        host.start(MainActivityV0.class);
        host.waitSeconds(2);
        assertEquals(25, App.totalTime);
        host.waitSeconds(60);
        // A minute later the count has gone on from the restored 25 to 26.
        assertEquals(26, App.totalTime);
    }

    @Test
    public void minutesOfAnEarlierDayAreNotRestoredAndOneRowIsKept() throws Exception {
        TVDataModel model = new TVDataModel(RuntimeEnvironment.getApplication());
        Learn yesterday = new Learn();
        yesterday.setUnionId("union-old");
        yesterday.setLearnToday(40);
        // One day's worth of milliseconds (24 * 3600 * 1000 = 86,400,000) before now, so the row
        // carries an earlier day's time.
        yesterday.setLastLogin(System.currentTimeMillis() - 24 * 3600 * 1000L);
        background(() -> dao().insertLearn(yesterday));
        storeUnionid("union-old");

        App.totalTime = 3;
        background(model::getLearnT);
        // The earlier day's 40 minutes are not restored; the 3 already counted stay.
        assertEquals(3, App.totalTime);
        background(() -> model.updateLearn("union-old", 5));
        background(model::getLearnT);
        assertEquals(5, App.totalTime);
        // Writing 5 for today is read back as 5, and the unionid still has one row, so the old row
        // was replaced, not joined by a second.
        assertEquals(1, learnRows("union-old").size());
    }

    /** A known user whose unionid an earlier run stored, on the home screen's personal centre. */
    private void signedIn(String unionid, String name) {
        StubServer.addUser(unionid, name, null);
        storeUnionid(unionid);
        host.start(MainActivityV0.class);
        // Two seconds let the stored unionid sign in before the test moves left to the personal
        // centre.
        host.waitSeconds(2);
        host.key("DPAD_LEFT");
        assertEquals(name, text(R.id.userName));
    }

    /** The remote moves to the button and presses OK. */
    private void press(int id) {
        View v = host.front().findViewById(id);
        // press fails here if the view cannot take focus, instead of pressing whatever holds
        // focus.
        assertTrue(v.requestFocus());
        host.key("DPAD_CENTER");
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            press(KEYPAD[c - '0']);
        }
    }

    private static String storedUnionid() {
        // An absent key and a cleared one both read as "", which is what the logout and
        // too-many-users tests compare with.
        return RuntimeEnvironment.getApplication().getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE)
                .getString("unionid", "");
    }

    private static LearnDao dao() {
        return VideoDataBase.getInstance(RuntimeEnvironment.getApplication()).getLearnDao();
    }

    private static List<Learn> learnRows(String unionid) throws InterruptedException {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        Object[] rows = new Object[1];
        background(() -> rows[0] = dao().getLearnList(unionid));
        @SuppressWarnings("unchecked") List<Learn> list = (List<Learn>) rows[0];
        return list;
    }

    /** Room answers off the main thread only, as the app's own callers run it. */
    private static void background(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        // join makes the thread's writes, such as rows[0], visible here; an exception inside r
        // ends only that thread and is not rethrown, so it shows up as a failing assertion
        // afterwards.
        t.join();
    }
}
