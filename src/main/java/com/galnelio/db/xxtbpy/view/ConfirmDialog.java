/*
 * Shows a confirmation dialog with two buttons, sized to 46% of the screen width and height. Its
 * title, body, submit label and icon visibility live in fields and are copied into the views each
 * time the dialog starts, so setters called before `show()` take effect. `init()` inflates the
 * layout once from `onCreate` and wires both buttons. Touch clicks, the centre key on the focused
 * button and the back key all report to one `CustomDialog.onDClickListener` using CustomDialog's
 * `WINDOW_CLOSE` and `CLICK_SUBMIT` codes. The button handlers never dismiss the dialog; that is
 * left to the listener.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

public class ConfirmDialog extends Dialog implements View.OnFocusChangeListener {

    private Context context;
    private TextView title;
    private TextView content;
    private TextView close;
    private TextView submit;
    private String titleText;
    private String contentText;
    private String closeText;
    private String submitText;
    private View v;
    private ImageView dialogLaugh;
    /**
     * When this is null, clicks and the centre or back key do nothing beyond the default `Dialog`
     * handling.
     */
    private CustomDialog.onDClickListener listener;
    /**
     * Passed straight to `setVisibility`, so it must be `View.VISIBLE`, `INVISIBLE` or `GONE`; the
     * default shows the icon.
     */
    private int iconVisible = View.VISIBLE;
    private WebView webView;
    public ConfirmDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;

    }

    /**
     * Uses the `mDialog` style; the submit button keeps the layout's own label until
     * `setSubmitText` supplies one.
     */
    public ConfirmDialog(Context context,String title,String content){
        super(context, R.style.mDialog);
        this.context = context;
        this.titleText = title;
        this.contentText = content;
    }
    public void setTitleText(String title,String content){
        this.titleText = title;
        this.contentText = content;
    }
    /**
     * A null or empty text keeps the layout's default label, as checked in `onStart`.
     */
    public void setSubmitText(String text){
        this.submitText = text;
    }
    public void setIconVisible(int iconVisible){
        this.iconVisible = iconVisible;
    }

    protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Submit gets focus on every show, so a centre-key press with no navigation confirms.
        submit.requestFocus();
        // These are set again here because `init` runs only once, in `onCreate`. Without this,
        // values changed after the first show would never reach the views.
        title.setText(titleText);
        content.setText(contentText);
        if(submitText!=null&&!submitText.isEmpty()){
            submit.setText(submitText);
        }
        dialogLaugh.setVisibility(iconVisible);
    }

    private void init() {
        // The view is inflated with no parent, and the window size set at the end of `init`
        // decides the dialog's size.
        v = LayoutInflater.from(context).inflate(R.layout.confirm_dialog,null);
        setContentView(v);
        title = v.findViewById(R.id.title);
        content = v.findViewById(R.id.content);
        close = v.findViewById(R.id.close);
        submit = v.findViewById(R.id.submit);
        dialogLaugh = v.findViewById(R.id.dialogLaugh);
        title.setText(titleText);
        content.setText(contentText);

        // Clicks only notify the listener; the dialog stays open unless the listener dismisses it.
        submit.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClick(CustomDialog.CLICK_SUBMIT);
            }

        });
        close.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClick(CustomDialog.WINDOW_CLOSE);
            }

        });
        // Both buttons share this class as focus listener; see `onFocusChange`.
        submit.setOnFocusChangeListener(this);
        close.setOnFocusChangeListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // For example, a screen width of 1920 gives `(int)(883.2) = 883` and a height of 1080
        // gives `(int)(496.8) = 496`.
        layoutParams.width = (int)(XinyaUtils.getScreenWidth(getContext())*0.46);
        layoutParams.height = (int)(XinyaUtils.getScreenHeight(getContext())*0.46);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if(view!=submit&&view!=close){
            submit.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The centre key is mapped to a code by the id of the view holding focus inside the dialog
        // layout. Focus on any other view sends nothing.
        if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
            if(listener!=null){
                View focusView = v.findFocus();
                int resId = focusView.getId();
                switch (resId){
                    case R.id.close:
                        listener.onClick(CustomDialog.WINDOW_CLOSE);
                        break;
                    case R.id.submit:
                        listener.onClick(CustomDialog.CLICK_SUBMIT);
                }
            }
        }else if(keyCode==KeyEvent.KEYCODE_BACK){
            if(listener!=null){
                listener.onClick(CustomDialog.WINDOW_CLOSE);
            }
        }
        // After the listener runs, the event still goes to `Dialog`'s default handling, so the
        // back key keeps its standard behaviour.
        return super.onKeyDown(keyCode, event);
    }
    public void setOnDClickListener(CustomDialog.onDClickListener dClickListener){
        this.listener = dClickListener;
    }

}
