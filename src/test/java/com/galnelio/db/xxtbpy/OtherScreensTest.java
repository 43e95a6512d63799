/*
 * Starts screens that no screen of the app opens itself, by class or by explicit intent as the
 * system would, and checks what each shows and where its keys lead. Each test starts with empty
 * database tables. The sign-in tests go through MainActivity's login dialog and feed its web view
 * the redirect the sign-in page would make. The collection test seeds one favourite through
 * TVDataModel before the list screen opens.
 */
package com.galnelio.db.xxtbpy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.db.xxtbpy.activity.ErrorActivity;
import com.galnelio.db.xxtbpy.activity.MainActivity;
import com.galnelio.db.xxtbpy.activity.MainActivityV0;
import com.galnelio.db.xxtbpy.activity.MainActivityV1;
import com.galnelio.db.xxtbpy.activity.MyCenterActivity;
import com.galnelio.db.xxtbpy.activity.MyCollectionActivity;
import com.galnelio.db.xxtbpy.activity.MyHistoryActivity;
import com.galnelio.db.xxtbpy.activity.MyHistoryActivityV1;
import com.galnelio.db.xxtbpy.activity.VideoDetailActivityV1;
import com.galnelio.db.xxtbpy.activity.VipHisActivity;
import com.galnelio.db.xxtbpy.activity.VipPayActivity;
import com.galnelio.db.xxtbpy.db.VideoDataBase;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.view.CustomDialog;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens no xxtbpy screen starts, started as Android starts a registered activity. */
public class OtherScreensTest extends AppCase {

    @Before
    public void emptyDatabase() throws InterruptedException {
        // The clearing runs on a separate thread that is joined before any test body, so no rows
        // from an earlier test remain.
        Thread t = new Thread(() -> VideoDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        t.start();
        t.join();
    }

    @Test
    public void mainActivityShowsItsGridAndTheLoginDialog() {
        host.start(MainActivity.class);
        RecyclerView grid = host.front().findViewById(R.id.tv_recyclerView);
        // The adapter holds fifty tiles, but only those laid out become children, so any positive
        // child count is enough.
        assertEquals(50, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0);   // the adapter binds no text: plain tiles
        assertTrue(host.front().findViewById(R.id.tv_login).isFocused());
        host.key("DPAD_CENTER");
        assertTrue(host.dialog() instanceof CustomDialog);
        assertEquals(1, cancelledOnCertificateError(host.dialog().getWindow().getDecorView()));
        host.key("BACK");                        // the dialog's close
        assertNull(host.dialog());
        assertTrue(host.front() instanceof MainActivity);
        // The second BACK, with no dialog open, asks for confirmation rather than finishing the
        // activity.
        host.key("BACK");                        // asks before leaving
        assertTrue(host.dialog() instanceof ConfirmDialog);
        assertTrue(host.front() instanceof MainActivity);
    }

    /** The WeChat page in MainActivity's login dialog redirects with this URL, as after a scan. */
    private void dialogRedirect(String query) {
        host.start(MainActivity.class);
        host.key("DPAD_CENTER");
        WebView web = host.dialog().findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        String redirect = Uri.decode(page.replaceAll(".*redirect_uri=([^&]*).*", "$1"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + query);
        // Two seconds for the exchange of the code with the server.
        host.waitSeconds(2);
    }

    @Test
    public void aScanInMainActivitysLoginDialogSignsIn() {
        // The server answers this code with the given union id and nickname.
        StubServer.wechatCode("dlg-code", "union-dlg", "小东");
        dialogRedirect("?code=dlg-code&state=STATE");
        // A successful sign-in closes the dialog, keeps the union id in the app's preferences and
        // sets the token.
        assertNull(host.dialog());
        assertEquals("union-dlg", RuntimeEnvironment.getApplication().getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", ""));
        assertFalse(App.TOKEN.isEmpty());
    }

    @Test
    public void aRedirectWithTheStateFirstSignsInToo() {
        StubServer.wechatCode("dlg-code2", "union-dlg2", "小南");
        // The same exchange with the parameters swapped, so the code must be read wherever it sits
        // in the query.
        dialogRedirect("?state=STATE&code=dlg-code2");
        assertEquals("union-dlg2", RuntimeEnvironment.getApplication().getSharedPreferences(App.SP_NAME, Context.MODE_PRIVATE).getString("unionid", ""));
    }

    @Test
    public void theScreensWithNoJobOpen() {
        assertTrue(host.start(MainActivityV1.class) instanceof MainActivityV1);
        assertTrue(host.start(MyHistoryActivityV1.class) instanceof MyHistoryActivityV1);
    }

    @Test
    public void myCenterTilesOpenTheirScreensAndLogoutAnswersTheCaller() {
        Activity centre = host.start(MyCenterActivity.class);
        assertTrue(host.describe().contains("今日已学习"));
        // From the first tile the remote walks the grid: ENTER opens history, then right to
        // collection, right to VIP pay, down to VIP history and left to the logout tile, with BACK
        // returning to the centre in between.
        host.key("ENTER");
        assertTrue(host.front() instanceof MyHistoryActivity);
        host.key("BACK");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertTrue(host.front() instanceof MyCollectionActivity);
        host.key("BACK");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertTrue(host.front() instanceof VipPayActivity);
        host.key("BACK");
        host.key("DPAD_DOWN");
        host.key("ENTER");
        assertTrue(host.front() instanceof VipHisActivity);
        host.key("BACK");
        host.key("DPAD_LEFT");
        host.key("ENTER");
        assertTrue(host.dialog() instanceof ConfirmDialog);
        assertTrue(host.describe().contains("是否退出"));
        host.key("DPAD_CENTER");                 // 确定
        assertTrue(centre.isFinishing());
        // Confirming logout finishes the centre with result code -3 and an int extra logout of 1
        // for its caller.
        assertEquals(-3, shadowOf(centre).getResultCode());
        assertEquals(1, shadowOf(centre).getResultIntent().getIntExtra("logout", 0));
    }

    @Test
    public void myCollectionListsTheFavouritesAndOpensOne() throws InterruptedException {
        storeUnionid("union-fav");
        // what the detail screen's favourite button left in the database
        Thread t = new Thread(() -> new TVDataModel(RuntimeEnvironment.getApplication()).toggleFavourite(
                "RSP_GEL_W001", "趣味数学微课", "", "数学", "微课堂", "王芳老师", "dataimage/RSP_GEL_W001.jpg"));
        // The favourite is stored off the main thread and joined, so it exists before the list
        // screen loads.
        t.start();
        t.join();
        host.start(MyCollectionActivity.class);
        host.waitSeconds(1);
        RecyclerView list = host.front().findViewById(R.id.myCollections);
        assertEquals(1, list.getAdapter().getItemCount());
        host.key("ENTER");
        host.waitSeconds(2);
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        // The detail gets the course's json path, datajsonxx/ plus the course code plus .json, not
        // the code itself.
        assertEquals("datajsonxx/RSP_GEL_W001.json", host.front().getIntent().getStringExtra("name"));
        assertEquals("趣味数学微课", text(R.id.detailTitle));
        assertTrue(host.describe().contains("第1讲 数的认识"));
    }

    @Test
    public void theErrorScreenFromTheHomeExtraClosesOnItsButton() {
        StubServer.addUser("union-err", "小错", null);
        // An error extra of -1 with a valid token makes MainActivityV0 show ErrorActivity instead
        // of home; its focused button returns to MainActivityV0.
        host.start(new Intent(Intent.ACTION_MAIN).setClassName("com.galnelio.db.xxtbpy", MainActivityV0.class.getName())
                .putExtra("error", -1).putExtra("token", StubServer.issueToken("union-err")));
        assertTrue(host.front() instanceof ErrorActivity);
        assertTrue(host.describe().contains("出错了"));
        assertTrue(host.front().findViewById(R.id.errBtn).isFocused());
        host.key("ENTER");
        assertTrue(host.front() instanceof MainActivityV0);
    }
}
