/*
 * Checks the launch path. The splash is still in front five seconds after starting and has given
 * way to MainActivityV0 two seconds later, with the five tab views shown and the second one
 * focused. Backing out and confirming then leaves home closed.
 */
package com.galnelio.db.xxtbpy;

import com.galnelio.db.xxtbpy.activity.MainActivityV0;
import com.galnelio.db.xxtbpy.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppCase {

    @Test
    public void countdownOpensHomeWithItsFiveTabs() {
        host.start(SplashActivity.class);
        host.waitSeconds(5);
        assertTrue(host.front() instanceof SplashActivity);

        host.waitSeconds(2);
        assertTrue(host.front() instanceof MainActivityV0);
        assertEquals("我的", text(R.id.home));
        for (int tab : new int[]{R.id.home, R.id.child, R.id.primary, R.id.junior, R.id.senior}) {
            assertTrue(host.front().findViewById(tab).isShown());
        }
        // Focus starts on the child tab, not on the first tab in the row.
        assertTrue(host.front().findViewById(R.id.child).isFocused());

        // leaving the app from home: the splash does not open home again
        host.key("BACK");
        host.key("DPAD_CENTER");   // 确定
        host.waitSeconds(3);
        assertFalse(host.front() instanceof MainActivityV0);
    }
}
