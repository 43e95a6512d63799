/*
 * Receives key events from course cells, with a course position computed by the caller.
 */
package com.galnelio.tv.activities.videodetail;

import android.view.KeyEvent;
import android.view.View;

public interface MyOnKeyListener {
    boolean onKey(View v, int keyCode, KeyEvent event, int pos);
}
