/*
 * Shows a full-screen dialog whose `WebView` loads a QR-code login page and intercepts every
 * navigation, looking for the redirect that carries an authorization code. `onStart` reloads the
 * page each time the dialog is shown. When the redirect arrives, the code is handed to the hosting
 * activity's `TVViewModel` and the dialog dismisses itself. The class also defines the click codes
 * and the `onDClickListener` interface that ConfirmDialog reuses, and it reports the close action
 * through that listener from the centre and back keys. The `Context` must be an `Activity` that is
 * also a `ViewModelStoreOwner`, because the redirect handler casts it to both.
 */
package com.galnelio.db.xxtbpy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

public class CustomDialog extends Dialog{
    private Context context;
    private View v;
    private TextView tv_close;
    private LinearLayout icon_list;
    private ImageView qrcode,ic_wechart;
    /**
     * Receives `WINDOW_CLOSE` from the key handler; when it is null, the keys do nothing, since
     * `onKeyDown` consumes them all.
     */
    private onDClickListener listener;
    private WebView webView;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshQRCode();
    }

    /**
     * Reloads whatever page is current. `shouldOverrideUrlLoading` never lets the `WebView`
     * navigate on its own, so that is the login page loaded in `init`.
     */
    private void refreshQRCode() {
        webView.reload();
    }

    private void init() {
        v = LayoutInflater.from(context).inflate(R.layout.mdialog_layout,null);
        setContentView(v);
        icon_list = v.findViewById(R.id.icon_list);
        tv_close = v.findViewById(R.id.close);
        qrcode = v.findViewById(R.id.qrcode);
        // Focus starts on the close view so the centre key maps to `WINDOW_CLOSE` in `onKeyDown`.
        tv_close.requestFocus();
        webView = v.findViewById(R.id.webview);
        webView.loadUrl("https://open.weixin.qq.com/connect/qrconnect?appid=YOUR_WECHAT_APP_ID&redirect_uri=https%3A%2F%2Foauth.example%2Fus%2Fapi%2Fv1%2Fstart%2Fget_oauthinfo%2Fwxopenweb&response_type=code&scope=snsapi_login&state=STATE#wechat_redirect");

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the script run in `onPageFinished` and for calls into the
        // `java_obj` bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Skipping the cache makes each reload in `onStart` fetch the page again rather than reuse
        // a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Keeping the `WebView` out of focus leaves D-pad focus on the close view.
        webView.setFocusable(false);
        // Page scripts can call `showDescription` through the name `java_obj`.
        webView.addJavascriptInterface(this,"java_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XinyaUtils.e("dialog","url: "+url);
                // A URL containing "code" that is not on weixin.qq.com is treated as the redirect
                // carrying the login code: the code (up to "&state", or to the end when no
                // "&state" follows it) goes to the showing activity's TVViewModel, as the login
                // screens' callers hand theirs on, and the dialog closes. Any other URL reloads
                // the current page instead. Returning true means the WebView never navigates by
                // itself.
                if(url.contains("code")&&!url.contains("weixin.qq.com")){
                    // For example, `".../cb?code=abc&state=x"` gives start just past `"code="` and
                    // end at `"&state"`, so code is `"abc"`. For `".../cb?code=abc"`, end is -1,
                    // which is below start, so the code runs to the end and is still `"abc"`.
                    int start = url.lastIndexOf("code=")+5, end = url.lastIndexOf("&state");
                    String code = url.substring(start, end < start ? url.length() : end);
                    // Each call builds a new provider, but `get` on the activity's store returns
                    // the `TVViewModel` already held there, if any, so observers of that activity
                    // see the update.
                    new ViewModelProvider((ViewModelStoreOwner) context, new TVViewModel.Factory(((Activity) context).getApplication())).get(TVViewModel.class).updateUnionId(code);
                    dismiss();
                }else{
                    view.reload();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e("webview", "error"+error.toString());
                // On any SSL error the load is cancelled rather than continued.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After every page load, a script passes the `src` of the image with class
                // `"qrcode lightBorder"` to `showDescription`, which only logs it.
                view.loadUrl("javascript:window.java_obj.showDescription" +
                        "(document.querySelector('img[class=\"qrcode lightBorder\"]').getAttribute('src'));");
                super.onPageFinished(view, url);
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        context.getResources().getDisplayMetrics();
        layoutParams.width = XinyaUtils.getScreenWidth(getContext());
        layoutParams.height = XinyaUtils.getScreenHeight(getContext());
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
            if(listener!=null){
                View focusView = v.findFocus();
                int resId = focusView.getId();
                switch (resId){
                    case R.id.close:
                        listener.onClick(WINDOW_CLOSE);
                        break;
                }
            }
        }
        else if (keyCode==KeyEvent.KEYCODE_BACK){
            if(listener!=null){
                listener.onClick(WINDOW_CLOSE);
            }
        }
        // Every key is reported as handled, so `Dialog`'s own back-key handling never runs and
        // closing depends on the listener.
        return true;
    }

    public void setOnDClickListener(onDClickListener dClickListener){
        this.listener = dClickListener;
    }
    /**
     * Codes passed to `onDClickListener.onClick`; ConfirmDialog uses the same values.
     */
    public static final int WINDOW_CLOSE=-1;
    public static final int CLICK_WECHART = 1;
    public static final int CLICK_SUBMIT = 2;
    public interface onDClickListener{
        void onClick(int id);
    }

    @JavascriptInterface
    public void showDescription(String imgSrc){
        XinyaUtils.e("webview","====>html="+imgSrc);
    }

}
