package com.melveren.utillibrary;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melveren.utillibrary.base.BaseApplication;

/**
 * Screen size and window helpers; sizes come from the application's display metrics.
 */
public class ScreenUtil {

    /**
     * Hides the status and navigation bars; they come back on touch, so callers repeat this when
     * the window regains focus.
     */
    public static void fullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The LAYOUT_ flags lay the content out as if the bars were hidden, so it does not jump
        // when they reappear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void keepScreenOn(Window window) {
        // Holds only while this window is shown; nothing here clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static int getWidth() {
        return getMetrics().widthPixels;
    }

    public static int getHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 px.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    private static DisplayMetrics getMetrics() {
        return BaseApplication.get().getResources().getDisplayMetrics();
    }
}
