/*
 * Shows a single full-screen loading popup over an activity and hides it again. The popup lives in
 * a static field, so any caller, such as LogCallBack when a response arrives, can dismiss it
 * without holding the activity.
 */
package com.galnelio.db.xxtbpy.net;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnelio.db.xxtbpy.R;

public class Loading {
    static PopupWindow loading;

    public static void showLoading(Activity activity){
        // Dismissing first matters because the field is overwritten below; otherwise the old popup
        // would stay on screen with no reference left to close it.
        dismissLoading();
        View contentView = activity.getLayoutInflater().inflate(R.layout.pop_loading_layout, null, false);
        try {
            // MATCH_PARENT size, with touchable on and outside touch off, makes the popup cover
            // the content view and take its touches.
            loading = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loading.setTouchable(true);
            loading.setOutsideTouchable(false);
            loading.setBackgroundDrawable(null);
            loading.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                    Gravity.TOP | Gravity.START, 0,0);
            loading.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLoading(){
        if(loading!=null){
            loading.dismiss();
        }
    }
}
