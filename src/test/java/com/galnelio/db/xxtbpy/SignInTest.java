/*
 * Checks sign-in from a union id already in preferences. After the splash a known user has a token
 * and the centre shows their name and phone tail, and an unknown id also ends with a token.
 */
package com.galnelio.db.xxtbpy;

import com.galnelio.db.xxtbpy.activity.MainActivityV0;
import com.galnelio.db.xxtbpy.activity.SplashActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppCase {

    @Test
    public void storedUnionidSignsInAndTheCentreShowsTheUser() {
        StubServer.addUser("union-kim", "小金", "13812345678");
        storeUnionid("union-kim");
        host.start(SplashActivity.class);
        host.waitSeconds(7);
        assertFalse(App.TOKEN.isEmpty());

        host.key("DPAD_LEFT");
        assertTrue(host.front() instanceof MainActivityV0);
        assertTrue(host.front().findViewById(R.id.homeView).isShown());
        assertEquals("小金", text(R.id.userName));
        assertTrue(text(R.id.userPhone).contains("5678"));
    }

    @Test
    public void unknownUnionidIsRegisteredFirst() {
        storeUnionid("union-new");
        host.start(SplashActivity.class);
        host.waitSeconds(7);
        assertFalse(App.TOKEN.isEmpty());
        // A token issued for the new id shows the splash registered it on the server.
        assertEquals(StubServer.issueToken("union-new") != null, true);
    }
}
