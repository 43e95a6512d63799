package com.galnelio.db.xxtbpy;

import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.SplashActivity;
import com.galnelio.tv.activities.main.MainActivity;
import com.galnelio.tv.conf.ConfigFiles;
import com.melveren.utillibrary.Singleton;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** A test of the older tv screens, started from their splash as by explicit intent. */
public abstract class TvCase extends AppCase {

    /** A new process has no AccountManager yet (the singleton would outlive the test). */
    @Before
    public void noAccountYet() throws Exception {
        // Clears the instance held by AccountManager's Singleton by reflection. Renaming
        // sSingleton or mInstance makes every TvCase test fail in setup.
        Field f = AccountManager.class.getDeclaredField("sSingleton");
        f.setAccessible(true);
        Field instance = Singleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(f.get(null), null);
    }

    /** What a WeChat sign-in on an earlier run left: the user on the server and user_info.json. */
    protected static void signedInBefore(String unionid, String nickname) throws Exception {
        StubServer.addUser(unionid, nickname, "13800000000");
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), ConfigFiles.USER_INFO);
        // The parent folders are created first, so a path with a folder in it can be written.
        f.getParentFile().mkdirs();
        // unionid and nickname are pasted into the JSON unescaped, so callers pass values without
        // quotes or backslashes.
        Files.write(f.toPath(), ("{\"unionid\":\"" + unionid + "\",\"nickname\":\"" + nickname + "\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The splash, then its countdown, to the home screen. */
    protected void home() {
        host.start(SplashActivity.class);
        // 5.5 s is past the splash countdown, which TvHomeTest shows still running at 4.5 s.
        host.waitSeconds(5.5);
        assertTrue(host.front() instanceof MainActivity);
    }

    protected void keys(String... names) {
        for (String k : names) {
            host.key(k);
        }
    }

    protected String extra(String name) {
        return host.front().getIntent().getStringExtra(name);
    }
}
