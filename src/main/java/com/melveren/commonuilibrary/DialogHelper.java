package com.melveren.commonuilibrary;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.galnelio.db.xxtbpy.R;

/**
 * Shared by the dialogs of this package.
 */
class DialogHelper {

    /**
     * The activity whose window holds the view: the content view's context is the activity even
     * when the view itself was made with another context.
     */
    static Activity findActivity(View anyViewInWindow) {
        View content = anyViewInWindow.getRootView().findViewById(android.R.id.content);
        Context c = (content != null ? content : anyViewInWindow).getContext();
        // Unwraps layers such as theme wrappers until an Activity is found; a context that is not
        // a wrapper ends the loop.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("view is not in an activity's window");
    }

    /**
     * TV buttons have no pressed look, so focus is shown by the background colour.
     */
    static void setFocusBg(View btn) {
        // Sets the unfocused colour up front, since the listener fires only on a focus change.
        btn.setBackgroundResource(R.color.common_btn_normal);
        // This replaces any focus listener the button already had.
        btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setBackgroundResource(hasFocus ? R.color.common_btn_focused : R.color.common_btn_normal);
            }
        });
    }
}
