/*
 * Shows a text-only dialog whose height is a fixed fraction of the screen height and whose width
 * follows a 750:325 ratio to that height. The text comes from the constructor or `setContent` and
 * is copied into the view on each `onStart`. `onKeyDown` consumes every key and dismisses only on
 * Enter.
 */
package com.galnelio.db.xxtbpy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

public class DetailInfoDialog extends Dialog {

    private Context context;
    private View v;
    private TextView detail_content;
    private String content;


    public DetailInfoDialog(Context context,String content) {
        super(context, R.style.mDialog);
        this.context = context;
        this.content = content;
    }
    public DetailInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    protected DetailInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Applied at the next `onStart`; calling this while the dialog is showing does not update the
     * view.
     */
    public void setContent(String content){
        this.content = content;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null content leaves whatever text the view already shows.
        if(detail_content!=null&&content!=null)
            detail_content.setText(content);
    }

    private void init() {
        v = LayoutInflater.from(context).inflate(R.layout.detailinfo_dialog,null);
        setContentView(v);
        detail_content = v.findViewById(R.id.detail_content);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // For a screen height of 1080, the height is `(int)(649.99999908) = 649` and the width is
        // `(int)(1499.9999979) = 1499`, because both values are truncated.
        layoutParams.width = (int)(XinyaUtils.getScreenHeight(getContext())*0.601851851*750.0/325.0);
        layoutParams.height = (int)(XinyaUtils.getScreenHeight(getContext())*0.601851851);
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, is consumed by returning true; only Enter closes the dialog.
        if(keyCode==KeyEvent.KEYCODE_ENTER){
            dismiss();
        }
        return true;
    }

}
