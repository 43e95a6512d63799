/*
 * A modal, non-cancelable dialog that inflates the toast_eye_dialog layout at 46% of the screen in
 * each direction. It can show caller-supplied text that replaces the layout's own text. onCreate
 * runs init, which finds the views, wires the submit click and sizes the window. Each onStart
 * gives submit the focus and applies any text passed to setContent, so that text has to be set
 * before the dialog is shown. Submit clicks, the centre D-pad key and the back key all go to one
 * CustomDialog.onDClickListener.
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

public class ToastEyeDialog extends Dialog implements View.OnFocusChangeListener {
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

    public ToastEyeDialog(Context context) {
        super(context,R.style.mDialog);
        this.context=context;
    }

    public ToastEyeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected ToastEyeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    @Override
    public void onStart() {
        super.onStart();
        submit.requestFocus();
        // With no text set, the content view and the image keep whatever the layout gives them;
        // once text is set, the dialog_laugh image is shown with it.
        if(contentText!=null){
            content.setText(contentText);
            dialogLaugh.setImageResource(R.mipmap.dialog_laugh);
        }
    }

    /**
     * Only stores the text, and onStart puts it on screen, so a call made while the dialog is
     * showing has no effect until the next onStart.
     */
    public void setContent(String content) {
        this.contentText = content;
    }

    private void init() {
        v= LayoutInflater.from(context).inflate(R.layout.toast_eye_dialog,null);
        setContentView(v);
        title=v.findViewById(R.id.title);
        content=v.findViewById(R.id.content);
        submit=v.findViewById(R.id.submit);
        dialogLaugh=v.findViewById(R.id.dialogLaugh);

        submit.setOnClickListener(v-> {
            // A click on submit gives CLICK_SUBMIT; with no listener set, the click does nothing.
            if(listener!=null){
                listener.onClick(CustomDialog.CLICK_SUBMIT);
            }
        });
        // Since the dialog cannot be cancelled, back does not close it, and the WINDOW_CLOSE sent
        // to the listener is the only result of that key.
        setCancelable(false);
        submit.setOnFocusChangeListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // For a screen reported as 1920 by 1080, the window becomes (int) 883.2 = 883 wide and
        // (int) 496.8 = 496 high.
        wl.width=(int) (XinyaUtils.getScreenWidth(getContext())*0.46);
        wl.height=(int) (XinyaUtils.getScreenHeight(getContext())*0.46);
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
        if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
            if(listener!=null){
                // The result depends on the view that holds focus: submit gives CLICK_SUBMIT,
                // close gives WINDOW_CLOSE, and any other id sends nothing.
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
        // The key still goes on to Dialog's own handling after the listener call.
        return super.onKeyDown(keyCode, event);
    }

    private CustomDialog.onDClickListener listener=null;
    public void setOnDClickListener(CustomDialog.onDClickListener listener){
        this.listener=listener;
    }
}
