/*
 * A modal dialog that inflates the toast_dialog layout, fills about half the screen's width and
 * two thirds of its height, and keeps keyboard focus on its submit button. onCreate runs init,
 * which finds the views, wires the submit click and sizes the window; onStart then gives submit
 * the focus. Clicks on submit, the centre D-pad key and the back key are all reported through one
 * CustomDialog.onDClickListener. Because every event handler reads the listener field when it
 * fires, setOnDClickListener can be called before or after show.
 */
package com.galnelio.db.xxtbpy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

public class ToastDialog extends Dialog implements View.OnFocusChangeListener {
    private TextView title;
    private TextView content;
    private TextView submit;
    private ImageView dialogLaugh;
    private String titleText;
    private String contentText;
    /**
     * Kept so that init can inflate the layout with the same context the dialog was built with.
     */
    private Context context;
    private View v;
    private String submitText;
    private String closeText;
    private WebView webView;

    /**
     * Uses the mDialog style, while the other two constructors let the caller choose the theme or
     * the cancel behaviour.
     */
    public ToastDialog(Context context) {
        super(context,R.style.mDialog);
        this.context=context;
    }

    public ToastDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected ToastDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate, so submit is already set by the time onStart reads it.
        init();
    }
    @Override
    public void onStart() {
        super.onStart();
        submit.requestFocus();
    }

    private void init() {
        v= LayoutInflater.from(context).inflate(R.layout.toast_dialog,null);
        setContentView(v);
        title=v.findViewById(R.id.title);
        content=v.findViewById(R.id.content);
        submit=v.findViewById(R.id.submit);
        dialogLaugh=v.findViewById(R.id.dialogLaugh);

        // A touch or click on submit gives CLICK_SUBMIT; with no listener set, the click does
        // nothing.
        submit.setOnClickListener(v-> {
            if(listener!=null){
                listener.onClick(CustomDialog.CLICK_SUBMIT);
            }
        });
        submit.setOnFocusChangeListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // For a screen reported as 1920 by 1080, the window becomes 960 wide and (int) 721.44 =
        // 721 high.
        wl.width=(int) (XinyaUtils.getScreenWidth(getContext())*0.5);
        wl.height=(int)(XinyaUtils.getScreenHeight(getContext())*0.668);
        window.setAttributes(wl);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v!=submit){
            submit.requestFocus();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The centre key picks its result from the view that holds focus: submit gives
        // CLICK_SUBMIT and close gives WINDOW_CLOSE, and any other id sends nothing.
        if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
            if(listener!=null){
                int id=v.findFocus().getId();
                switch (id){
                    case R.id.submit:
                        listener.onClick(CustomDialog.CLICK_SUBMIT);
                        break;
                    case R.id.close:
                        listener.onClick(CustomDialog.WINDOW_CLOSE);
                        break;
                }
            }
        }else if(keyCode==KeyEvent.KEYCODE_BACK){
            if(listener!=null){
                listener.onClick(CustomDialog.WINDOW_CLOSE);
            }
        }
        // Every key, these two included, still goes to Dialog's own handling, so the listener call
        // comes in addition to the default action and not in place of it.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stays null until setOnDClickListener is called, and every handler checks it before use.
     */
    private CustomDialog.onDClickListener listener;
    public void setOnDClickListener(CustomDialog.onDClickListener listener){
        this.listener=listener;
    }
}
