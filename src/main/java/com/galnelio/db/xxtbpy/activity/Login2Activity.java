/*
 * Shows a QR-code login screen built from two WebViews. webView loads the login page; each time a
 * load finishes, injected script reads the QR image's src and hands it through the java_obj bridge
 * to showDescription, which loads that image into loginQR. When webView later tries to navigate to
 * the redirect address carrying a code, the code is cut from the URL and returned with result code
 * -2, and the activity finishes. init scales five views' margins from the screen size before
 * setting up both WebViews, and onDestroy blanks and destroys them.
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

public class Login2Activity extends BaseActivity {

    /**
     * Screen size read once in init; every margin below is a fixed fraction of these values.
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
        return R.layout.activity_login2;
    }

    @Override
    public void init() {
        super.init();
        width =XinyaUtils.getScreenWidth(this);//获取宽
        height =XinyaUtils.getScreenHeight(this);//获取高
        ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) loginSign.getLayoutParams();

        // Fractions are truncated by the int cast: on a 1920x1080 screen the left margin is 289
        // (1920*0.151=289.92) and the top margin is 149 (1080*0.13888=149.99).
        params.setMargins((int)(width*0.151),(int)(height*0.13888),0,0);

        // Setting the params back makes the view request a new layout with the changed margins.
        loginSign.setLayoutParams(params);

        ConstraintLayout.LayoutParams QRParams= (ConstraintLayout.LayoutParams) loginQR.getLayoutParams();
        // Only a top margin is set here: 1080*0.2685=289.98 gives 289.
        QRParams.setMargins(0,(int)(height*0.2685),0,0);
        loginQR.setLayoutParams(QRParams);

        ConstraintLayout.LayoutParams toastParams= (ConstraintLayout.LayoutParams) loginToast.getLayoutParams();
        toastParams.setMargins((int)(width*0.077),0,0,0);
        loginToast.setLayoutParams(toastParams);

        ConstraintLayout.LayoutParams tipsParams= (ConstraintLayout.LayoutParams) loginTips.getLayoutParams();
        tipsParams.setMargins((int)(width*0.03),0,0,0);
        loginTips.setLayoutParams(tipsParams);

        ConstraintLayout.LayoutParams laughParams= (ConstraintLayout.LayoutParams) loginLaugh.getLayoutParams();
        // Right and bottom margins only: on 1920x1080 these come to 139 and 109.
        laughParams.setMargins(0,0,(int)(width*0.0729),(int)(height*0.1018));
        loginLaugh.setLayoutParams(laughParams);

        initWebView();
    }

    @Override
    public void onDestroy() {
        // Both pages are blanked and destroyed before the base class finishes its own teardown.
        webView.loadUrl("");
        loginQR.loadUrl("");
        webView.destroy();
        loginQR.destroy();
        // Once this is null, showDescription's check skips loading into the destroyed view.
        loginQR=null;
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        // OAuth authorization-code request: once the scan is confirmed, the server redirects to
        // redirect_uri with code and state query parameters, which shouldOverrideUrlLoading looks
        // for.
        String URL="https://open.weixin.qq.com/connect/qrconnect?appid=YOUR_WECHAT_APP_ID&redirect_uri=https://www.company.example/us&response_type=code&scope=snsapi_login&state=STATE";
        webView.loadUrl(URL);
        WebSettings webSettings = webView.getSettings();
        // Images on this page are not fetched; the QR image is shown only through loginQR, from
        // the src read out of this page's DOM.
        webSettings.setBlockNetworkImage(true);         //先不要加载网络图片,阻塞网络
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setFocusable(false);
        // Exposes this activity's @JavascriptInterface method showDescription to page script as
        // window.java_obj, the name the script in onPageFinished calls.
        webView.addJavascriptInterface(this,"java_obj");

        //在手机上不调用外面浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XinyaUtils.e("dialog","url: "+url);
                // Example: for ".../us?code=ABC&state=STATE" the start is the index of "code="
                // plus 5 and the end is the index of "&state", giving "ABC".
                if(url.contains("code") && !url.contains("weixin.qq.com")){  //从回调地址中截取授权码
                    String code = url.substring(url.lastIndexOf("code=")+5,url.lastIndexOf("&state"));
                    XinyaUtils.toast(Login2Activity.this,getResources().getString(R.string.logining));
                    Intent intent = new Intent();
                    intent.putExtra("code",code);
                    // Success and Back both use -2; the caller tells them apart by the "code"
                    // extra, which Back leaves empty.
                    Login2Activity.this.setResult(-2,intent);
                    finish();
                }else {
                    // Any other navigation is refused and the current page reloaded, which also
                    // fires onPageFinished again.
                    view.reload();
                }
                // Returning true stops the WebView from loading any URL itself.
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e("webview","error"+error.toString());
                // On a certificate error the load is cancelled and only logged.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {  //获取Html中的图片url
                // Runs after every finished load; the script passes the src of the img with
                // classes "qrcode lightBorder". If no such img exists, querySelector returns null
                // and the script throws before calling the bridge.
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
        loginQRSettings.setLoadWithOverviewMode(true);
        loginQR.setFocusable(false);
        // The QR view refuses every navigation, so it only shows what showDescription loads into
        // it.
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
            Login2Activity.this.setResult(-2,intent);
            finish();
            // Consuming Back keeps the default handling from running after the result is set.
            return true;    //注意此处返回的是true
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void showDescription(String html) {
        XinyaUtils.e("webview","====>html="+html);
        if(html!=null && loginQR!=null){
            runOnUiThread(() -> {
                try {
                    loginQR.loadUrl("https://open.weixin.qq.com"+html);
                }catch (Exception e){
                    XinyaUtils.e(TAG,"error"+e.toString());
                }
            });


        }
    }
}
