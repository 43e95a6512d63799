package com.galnelio.db.xxtbpy;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.galnelio.db.xxtbpy.activity.ExchangeActivity2;
import com.galnelio.db.xxtbpy.activity.MainActivityV0;
import com.galnelio.db.xxtbpy.activity.SplashActivity;
import com.galnelio.db.xxtbpy.activity.VideoDetailActivityV1;
import com.galnelio.db.xxtbpy.activity.VipHisActivity;
import com.galnelio.db.xxtbpy.activity.VipPayActivity;
import com.galnelio.db.xxtbpy.db.VideoDataBase;
import com.galnelio.db.xxtbpy.view.ToastDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying VIP from the personal centre, what it opens, the purchase history and the redeem-code screen. */
public class VipTest extends AppCase {

    /** The database outlives a test in this JVM: no watch history from an earlier test. */
    @Before
    public void emptyDatabase() throws InterruptedException {
        Thread t = new Thread(() -> VideoDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        t.start();
        t.join();
    }

    /** A stored WeChat id signs in on the launcher; the home page's 我的 tab, focus on its first tile. */
    private void signedInCentre() {
        StubServer.addUser("union-vip", "小维", "13800001111");
        storeUnionid("union-vip");
        host.start(SplashActivity.class);
        host.waitSeconds(7);
        host.key("DPAD_LEFT");
        host.key("DPAD_DOWN");
    }

    /** From the centre's first tile: the pay tile, slot 1 (a year), paid; back on the home page. */
    private void buyYear() {
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        host.waitSeconds(2);
        DangBeiPayActivity.setPayForTest(true);
        host.key("ENTER");
        host.waitSeconds(3);
        host.key("DPAD_CENTER");
    }

    @Test
    public void aPlanBecomesVipOnlyWhenItIsPaid() {
        signedInCentre();
        host.key("DPAD_RIGHT");
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        host.waitSeconds(2);
        assertTrue(host.front() instanceof VipPayActivity);
        assertEquals("12个月", text(R.id.vipTime1));
        assertEquals("￥198.00", text(R.id.vipPrice1));
        assertEquals("6个月", text(R.id.vipTime2));
        assertEquals("3个月", text(R.id.vipTime3));
        assertEquals("1个月", text(R.id.vipTime4));
        assertEquals("￥25.00", text(R.id.vipPrice4));
        String noVip = text(R.id.payToast);

        host.key("ENTER");                       // the billing stand-in answers unpaid
        host.waitSeconds(3);
        String unpaid = App.orderNo;
        assertEquals("0", StubServer.orderStatus(unpaid));
        assertNull(host.dialog());
        assertEquals(0, App.user.getVipTime());
        assertEquals(noVip, text(R.id.payToast));

        DangBeiPayActivity.setPayForTest(true);
        host.key("ENTER");
        host.waitSeconds(3);
        assertTrue(host.dialog() instanceof ToastDialog);
        assertTrue(App.user.getVipTime() >= 364);
        assertEquals("套餐剩余时间" + App.user.getVipTime() + "天", text(R.id.payToast));
        assertEquals("0", StubServer.orderStatus(unpaid));

        host.key("DPAD_CENTER");                 // the dialog's OK leaves the pay screen
        assertTrue(host.front() instanceof MainActivityV0);
    }

    @Test
    public void afterAPurchaseAPaidEpisodePlays() {
        signedInCentre();
        buyYear();
        host.key("DPAD_UP");
        for (int i = 0; i < 4; i++) host.key("DPAD_RIGHT");
        host.key("DPAD_DOWN");
        host.key("ENTER");
        host.waitSeconds(3);
        assertTrue(host.front() instanceof VideoDetailActivityV1);
        RecyclerView episodes = host.front().findViewById(R.id.bottomList);
        episodes.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        host.key("ENTER");
        host.waitSeconds(3);
        assertNull(host.dialog());
        String uri = shadowOf((VideoView) host.front().findViewById(R.id.videoView)).getVideoURIString();
        assertTrue(uri, uri.endsWith("RS_0002.mp4"));
    }

    @Test
    public void theVipHistoryListsThePaidOrder() {
        signedInCentre();
        buyYear();
        host.key("DPAD_DOWN");
        host.key("ENTER");
        host.waitSeconds(2);
        assertTrue(host.front() instanceof VipHisActivity);
        RecyclerView list = host.front().findViewById(R.id.vipHisList);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("年度超级会员", rowText(row, R.id.itemVipName));
        assertEquals("￥198.00", rowText(row, R.id.itemVipPrice));
        assertTrue(rowText(row, R.id.itemVipDate).matches("\\d{4}-\\d\\d-\\d\\d"));
        TextView provider = row.findViewById(R.id.itemVipPayType);
        assertEquals("支付方式：在线支付", provider.getText().toString());
        assertTrue(provider.getTop() < row.getHeight());
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRedeemKeypadFillsTheTenBoxes() {
        signedInCentre();
        host.key("DPAD_RIGHT");
        host.key("ENTER");
        assertTrue(host.front() instanceof ExchangeActivity2);
        host.key("ENTER");                       // 1
        host.key("DPAD_RIGHT");
        host.key("ENTER");                       // 2
        host.key("DPAD_RIGHT");
        host.key("ENTER");                       // 3
        assertEquals("123", boxes());
        for (int i = 0; i < 3; i++) host.key("DPAD_DOWN");
        host.key("ENTER");                       // 删除
        assertEquals("12", boxes());
        host.key("DPAD_LEFT");
        host.key("DPAD_LEFT");
        host.key("ENTER");                       // 清空
        assertEquals("", boxes());
        host.key("DPAD_RIGHT");
        ShadowToast.reset();
        for (int i = 0; i < 9; i++) host.key("ENTER");
        assertNull(ShadowToast.getTextOfLatestToast());
        host.key("ENTER");
        assertEquals("0000000000", boxes());
        assertEquals("兑换码不存在或者APP版本不是最新版本", ShadowToast.getTextOfLatestToast());
        host.key("ENTER");
        assertEquals("0000000000", boxes());
    }

    private String boxes() {
        StringBuilder sb = new StringBuilder();
        int[] ids = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5,
                R.id.code6, R.id.code7, R.id.code8, R.id.code9, R.id.code10};
        for (int id : ids) sb.append(text(id));
        return sb.toString();
    }
}
