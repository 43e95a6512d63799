package com.galnelio.db.xxtbpy;

import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.login.LoginActivity;
import com.galnelio.tv.activities.main.MainActivity;
import com.galnelio.tv.conf.ConfigFiles;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TvLoginTest extends TvCase {

    private void toLogin() {
        home();
        host.key("DPAD_LEFT");
        assertTrue(host.front() instanceof LoginActivity);
    }

    @Test
    public void scanRegistersTheWeChatUserAndSignsIn() throws Exception {
        StubServer.wechatCode("tv-code", "union-scan", "小明");
        toLogin();
        assertEquals(1, cancelledOnCertificateError(host.front().getWindow().getDecorView()));
        host.scan("tv-code");
        host.waitSeconds(1);

        assertTrue(host.front() instanceof MainActivity);
        assertNotNull(AccountManager.get().getToken());
        assertNotNull(AccountManager.get().getGoodsDetail());
        assertNotNull("registered", StubServer.issueToken("union-scan"));
        File info = new File(RuntimeEnvironment.getApplication().getFilesDir(), ConfigFiles.USER_INFO);
        assertTrue(new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8).contains("union-scan"));

        host.key("DPAD_LEFT");
        assertTrue(host.front() instanceof MainActivity);
        assertEquals("您尚未订购任何套餐", text(R.id.tv_me_premium));
    }

    @Test
    public void knownUserIsSignedInThoughRegisterRefusesButNoTokenKeepsTheQrPage() {
        StubServer.addUser("union-old", "老用户", "13900000000");
        StubServer.wechatCode("old-code", "union-old", "老用户");
        StubServer.setMaxTokens(0);
        toLogin();
        host.scan("old-code");
        host.waitSeconds(1);

        assertTrue(host.front() instanceof LoginActivity);
        assertNull(AccountManager.get().getToken());
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("登录失败：") && toast.contains("太多的用户使用此账号"));

        StubServer.setMaxTokens(3);
        host.scan("old-code");
        host.waitSeconds(1);
        assertTrue(host.front() instanceof MainActivity);
        assertNotNull(AccountManager.get().getToken());
    }
}
