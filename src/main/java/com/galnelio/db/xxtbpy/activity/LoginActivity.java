/*
 * Shows a QR-code login screen built from two WebViews on the activity_login layout. webView loads
 * the login page; after each finished load, injected script reads the QR image's src and sends it
 * through the java_obj bridge to showDescription, which loads the image into loginQR. When webView
 * tries to navigate to the redirect address carrying a code, the code is cut from the URL and
 * returned with result code -2, and the activity finishes; Back returns -2 with an empty code.
 * init scales five margins from the screen size before setting up both WebViews, and onDestroy
 * tears them down.
 */
package com.galnelio.db.xxtbpy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

public class LoginActivity extends BaseActivity {

    /**
     * Screen size read once in init; each margin below is a fixed fraction of it.
     */
    private int width;
    private int height;
    @BindView(R.id.loginToast)
    TextView loginToast;
    @BindView(R.id.loginSign)
    TextView loginSign;
    @BindView(R.id.loginTips)
    TextView loginTips;
    @BindView(R.id.loginQR)
    WebView loginQR;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.loginScan)
    ImageView loginScan;
    @BindView(R.id.loginLaugh)
    ImageView loginLaugh;
    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        super.init();
        width =XinyaUtils.getScreenWidth(this);//获取宽
        height =XinyaUtils.getScreenHeight(this);//获取高
        ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) loginSign.getLayoutParams();

        // On a 1920x1080 screen this gives left 289 (1920*0.151=289.92, truncated) and top 149
        // (1080*0.13888=149.99).
        params.setMargins((int)(width*0.151),(int)(height*0.13888),0,0);

        // Setting the params back makes the view request a new layout.
        loginSign.setLayoutParams(params);

        ConstraintLayout.LayoutParams QRParams= (ConstraintLayout.LayoutParams) loginQR.getLayoutParams();
        // Top margin only: 1080*0.2685=289.98 gives 289.
        QRParams.setMargins(0,(int)(height*0.2685),0,0);
        loginQR.setLayoutParams(QRParams);

        ConstraintLayout.LayoutParams toastParams= (ConstraintLayout.LayoutParams) loginToast.getLayoutParams();
        // Left margin 147 on a 1920-wide screen (1920*0.077=147.84).
        toastParams.setMargins((int)(width*0.077),0,0,0);
        loginToast.setLayoutParams(toastParams);

        ConstraintLayout.LayoutParams tipsParams= (ConstraintLayout.LayoutParams) loginTips.getLayoutParams();
        tipsParams.setMargins((int)(width*0.03),0,0,0);
        loginTips.setLayoutParams(tipsParams);

        ConstraintLayout.LayoutParams laughParams= (ConstraintLayout.LayoutParams) loginLaugh.getLayoutParams();
        // Right and bottom margins: on 1920x1080 these are 139 and 109.
        laughParams.setMargins(0,0,(int)(width*0.0729),(int)(height*0.1018));
        loginLaugh.setLayoutParams(laughParams);

        initWebView();
    }

    @Override
    public void onDestroy() {
        // Both pages are blanked and destroyed before the base class tears down.
        webView.loadUrl("");
        loginQR.loadUrl("");
        webView.destroy();
        loginQR.destroy();
        // With loginQR null, a late showDescription call skips its load.
        loginQR=null;
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        // OAuth authorization-code request: after the scan is confirmed, the server redirects to
        // redirect_uri with code and state parameters.
        String URL="https://open.weixin.qq.com/connect/qrconnect?appid=YOUR_WECHAT_APP_ID&redirect_uri=https://www.company.example/us&response_type=code&scope=snsapi_login&state=STATE";
        webView.loadUrl(URL);
        WebSettings webSettings = webView.getSettings();
        // Page images are not fetched; the QR image reaches the screen only through loginQR.
        webSettings.setBlockNetworkImage(true);         //先不要加载网络图片,阻塞网络
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setFocusable(false);
        // Makes showDescription callable from page script as window.java_obj, the name used in
        // onPageFinished.
        webView.addJavascriptInterface(this,"java_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XinyaUtils.e("dialog", "url: " + url);
                // Only a URL off the login host that contains "code" counts. For
                // ".../us?code=ABC&state=STATE" the substring runs from the index of "code=" plus
                // 5 to the index of "&state", giving "ABC".
                if (url.contains("code") && !url.contains("weixin.qq.com")) {  //从回调地址中截取授权码
                    String code = url.substring(url.lastIndexOf("code=") + 5, url.lastIndexOf("&state"));
                    XinyaUtils.toast(LoginActivity.this, getResources().getString(R.string.logining));
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    // The same -2 result as Back; the caller tells them apart by whether "code" is
                    // empty.
                    LoginActivity.this.setResult(-2, intent);
                    finish();

                } else {
                    // Other navigations are refused and the page is reloaded, which fires
                    // onPageFinished again.
                    view.reload();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e("webview", "error" + error.toString());
                // A certificate error cancels the load and is only logged.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {  //获取Html中的图片url
                // After every finished load, the script sends the src of the img with classes
                // "qrcode lightBorder" to showDescription; with no such img, querySelector returns
                // null and the script throws first.
                view.loadUrl("javascript:window.java_obj.showDescription(" +
                        "document.querySelector('img[class=\"qrcode lightBorder\"]').getAttribute('src'));");
                super.onPageFinished(view, url);

            }
        });

        //    加载二维码
        WebSettings loginQRSettings = loginQR.getSettings();
        loginQRSettings.setJavaScriptEnabled(true);
        loginQRSettings.setLoadWithOverviewMode(true);
        loginQRSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        loginQRSettings.setBuiltInZoomControls(true);
        loginQRSettings.setUseWideViewPort(true);
        loginQRSettings.setJavaScriptEnabled(true);
        loginQRSettings.setLoadWithOverviewMode(true);
        loginQR.setFocusable(false);
        // Every navigation in the QR view is refused, so it only shows what showDescription loads.
        loginQR.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XinyaUtils.e("dialog","url: "+url);
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e("webview","error"+error.toString());
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是返回键
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("code","");
            LoginActivity.this.setResult(-2,intent);
            finish();
            // Consuming Back keeps the default handling from running after the result is set.
            return true;    //注意此处返回的是true
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void showDescription(String html) {
        XinyaUtils.e("webview","====>html="+html);
        if(html!=null){
            try {
                if(loginQR!=null){
                    // The src is a path on open.weixin.qq.com, so the host is prepended. loginQR is
                    // checked again on the UI thread, where onDestroy may have cleared it meanwhile.
                    runOnUiThread(() -> {
                        if (loginQR != null) loginQR.loadUrl("https://open.weixin.qq.com"+html);
                    });
                }
            }catch (Exception e){
                // This catch covers only the posting; the load itself runs later on the UI thread.
                XinyaUtils.e(TAG,"error"+e.toString());
            }

        }
    }
}
