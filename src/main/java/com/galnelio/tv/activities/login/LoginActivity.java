/*
 * Shows a full-screen WeChat QR login: a WebView loads the QR-connect page, a JavaScript bridge
 * extracts the QR image's src, and Glide draws that image into an ImageView. When the page
 * redirects with an auth code, the presenter exchanges the code for user info (onLoginSuccess) and
 * then registers the user (registerDone, reached on both success and network error). After that,
 * AccountManager initializes the token and goods status, and the activity finishes with RESULT_OK.
 * Callers start it through startForResult and get the result under StartActRequestCode.LOGIN.
 */
package com.galnelio.tv.activities.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melveren.mvplibrary.MvpAct;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountInfoGottenCallback;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.bean.account.WeChatInfo;
import com.galnelio.tv.conf.StartActRequestCode;

@SuppressLint("SetJavaScriptEnabled")
public class LoginActivity extends MvpAct<LoginContract.Presenter, LoginContract.Model>
                           implements LoginContract.View {
    /**
     * The key text differs from the constant's name, so read and write the extra only through this
     * constant; initView reads it with a default of false.
     */
    private final static String IS_LOGIN_BY_VIDEO_EXTRA = "LOGIN_TYPE_EXTRA";

    private WebView mWebView;
    private ImageView iv_qr_code;

    /**
     * Accepts an Activity or a support Fragment, so the result goes back to whichever object
     * started the login; any other object throws IllegalArgumentException before an Intent is
     * built.
     */
    public static void startForResult(Object obj, boolean isLoginByVideo) {
        Intent intent;
        boolean isAct;
        if (obj instanceof Activity) {
            isAct = true;
        } else if (obj instanceof Fragment) {
            isAct = false;
        } else throw new IllegalArgumentException("can't start activity");

        // The Intent targets the application context, so building it does not depend on obj.
        intent = new Intent(BaseApplication.get(), LoginActivity.class);
        intent.putExtra(IS_LOGIN_BY_VIDEO_EXTRA, isLoginByVideo);
        if (isAct) {
            ((Activity)obj).startActivityForResult(intent, StartActRequestCode.LOGIN);
        } else {
            ((Fragment)obj).startActivityForResult(intent, StartActRequestCode.LOGIN);
        }
    }

    @Override
    protected LoginContract.Presenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected LoginContract.Model createModel() {
        return new LoginModel();
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ScreenUtil.fullScreen(getWindow());

        // initView must run first because initWebView uses mWebView, which initView assigns.
        initView();

        initWebView();
    }

    private void initView() {
        mWebView = findViewById(R.id.wv);
        iv_qr_code = findViewById(R.id.wv_qr_code);

        // The tips title shows only when the activity is started with isLoginByVideo true;
        // INVISIBLE keeps its layout space.
        findViewById(R.id.tv_login_tips_title)
                .setVisibility(getIntent().getBooleanExtra(IS_LOGIN_BY_VIDEO_EXTRA, false)
                        ? View.VISIBLE :
                        View.INVISIBLE);
    }

    private void initWebView() {
        mWebView.loadUrl("https://" + "open.weixin.qq.com/connect/qrconnect?appid=" +
                "YOUR_WECHAT_APP_ID" +
                "&redirect_uri=https://www.kidlearn.example/us&response_type=code&scope=snsapi_login" +
                "&state=STATE");

        WebSettings webSettings = mWebView.getSettings();
        // The WebView itself loads no network images; the QR image is fetched separately by Glide
        // in showDescription.
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        mWebView.setFocusable(false);

        // Exposes this activity to page scripts as java_obj; only methods annotated
        // @JavascriptInterface, here showDescription, can be called from the page.
        mWebView.addJavascriptInterface(this, "java_obj");

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String code = null;
                // A URL containing "code" outside weixin.qq.com is treated as the redirect
                // carrying the auth code; any other navigation reloads the current page. Returning
                // true means the WebView never loads the new URL itself.
                if (url.contains("code") && !url.contains("weixin.qq.com")) {
                    // Takes the text between the last "code=" and the last "&state", e.g.
                    // "…/us?code=abc123&state=STATE" gives "abc123".
                    code = url.substring(url.lastIndexOf("code=") + 5, url.lastIndexOf("&state"));
                    mPresenter.doLogin(code);
                }else {
                    view.reload();
                }
                return true;
            }

            // After each page load, runs a script that finds the img with classes "qrcode
            // lightBorder" and passes its src to showDescription; if no such image exists, the
            // script stops before the callback.
            @Override
            public void onPageFinished(WebView view, String url) {
                //取出二维码图片
                view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('img[class=\"qrcode lightBorder\"]').getAttribute('src'));");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }
        });
    }

    /**
     * Called on the WebView's JavaScript thread, so the ImageView is touched only inside
     * runOnUiThread. A null src or a destroyed activity drops the call. src is used as a path and
     * prefixed with the page's https origin.
     */
    @JavascriptInterface
    public void showDescription(final String src) {
        if (src == null || isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(iv_qr_code).load("https://open.weixin.qq.com" + src)
                        .into(iv_qr_code);
            }
        });
    }

    /**
     * Stores the user info, then starts registration; the loading dialog shown by doLogin stays up
     * until registerDone or a failure dismisses it.
     */
    @Override
    public void onLoginSuccess( WeChatInfo info) {
        AccountManager.get().saveUserInfo(info);

        mPresenter.register(info.getUnionid(), info.getNickname());
    }

    /**
     * Runs after the register attempt whether it succeeded or not. On success it dismisses the
     * dialog, sets RESULT_OK and finishes. On error it toasts the message and reloads the page,
     * which triggers onPageFinished again and refreshes the QR image.
     */
    @Override
    public void registerDone() {
        Log.i(TAG, "registerDone: ");
        AccountManager.get().initTokenAndGoodsStatusIfSignedIn(new AccountInfoGottenCallback() {
            @Override
            public void onInfoGotten() {
                Log.i(TAG, "onInfoGotten: ");
                if (!isDestroyed()) {
                    dismissCommonLoadingDialog();
                }

                setResult(RESULT_OK);
                LoginActivity.this.finish();
            }

            @Override
            public void onNetworkErr(Throwable e, String message) {
                if (!isDestroyed()) {
                    dismissCommonLoadingDialog();
                }

                BaseApplication.get().showToast("登录失败：" + message);
                mWebView.reload();
            }
        });
    }

    /**
     * Code-exchange failure path; unlike the error path in registerDone, it does not reload the
     * page.
     */
    @Override
    public void onLoginFailure(String message) {
        dismissCommonLoadingDialog();

        BaseApplication.get().showToast("登录失败：" + message);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ScreenUtil.fullScreen(getWindow());
        }
    }

    /**
     * Detaches the WebView from its parent before tearing it down, then calls super last.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }
}
