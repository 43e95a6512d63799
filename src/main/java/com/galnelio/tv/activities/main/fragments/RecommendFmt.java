/*
 * Hosts a remote web page in a WebView as this tab's content and turns link clicks in that page
 * into native video detail screens. setUp configures the WebView and tells the page its pixel size
 * through the page's Resize JavaScript function, once on the first measured layout and again after
 * each finished load; both paths share webViewWidth. MyWebViewClient intercepts navigations, takes
 * the rscode query parameter from the URL and opens the detail screen, or the login screen when
 * not logged in. onMyHostActDestroyed tears the WebView down and sets destroyed, so the scroll
 * posted after a load does nothing.
 */
package com.galnelio.tv.activities.main.fragments;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melveren.mvplibrary.BaseFmt;
import com.melveren.utillibrary.Log;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.login.LoginActivity;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;

import java.util.HashMap;
import java.util.Map;

//精选
public class RecommendFmt extends BaseFmt implements View.OnFocusChangeListener {

    WebView mWebView;
    /**
     * Width last sent to the page; 0 means none has been sent yet, and the layout listener acts
     * only while it is 0.
     */
    int webViewWidth;
    protected boolean destroyed;

    @Override
    protected void setUp(View v) {
        destroyed = false;
        mWebView = findViewById(R.id.wv);
        mWebView.loadUrl("http://www.edu-host.example/app/cfgpage/xxtbpy/index.html");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);

        // Skips the cache, so the page is fetched from the network on every load.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSetting.setUseWideViewPort(true);

        ViewTreeObserver vto = mWebView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(() -> {
            // Layout passes repeat, so this guard sends the size only on the first pass with a
            // nonzero width; for example, 1920 by 600 px produces the call
            // javascript:Resize(1920,600);.
            if (webViewWidth == 0 && mWebView.getMeasuredWidth() != 0) {
                webViewWidth = mWebView.getMeasuredWidth();
                mWebView.loadUrl("javascript:Resize(" + webViewWidth + "" + "," + mWebView.getMeasuredHeight() + ");");

            }

        });
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setOnKeyListener(rootViewKeyListener);

        mWebView.setOnFocusChangeListener(this);
        mWebView.setNextFocusUpId(R.id.tv_recommend);


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
    }

    @Override
    protected boolean onKeyDown(View v, int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown() called with: keyCode = [" + keyCode + "], event = [" + event + "]");

        return super.onKeyDown(v, keyCode, event);
    }


    @Override
    protected void onMyHostActDestroyed() {
        if (mWebView != null){
            // Set before teardown so that a scroll still pending from onPageFinished is skipped.
            destroyed = true;
            // The WebView is removed from its parent, and loading and JavaScript are stopped,
            // before destroy() is called.
            ViewParent parent = mWebView.getParent();
            if (parent != null){
                ((ViewGroup)parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();

            mWebView.destroy();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_recommend;
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Uptime of the last accepted navigation; it starts at 0, so the first click is always
         * accepted.
         */
        private long lastForwardUrlTime;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // ignore repeated navigations within one second
            if (lastForwardUrlTime + 1000 < SystemClock.uptimeMillis()) {
                lastForwardUrlTime = SystemClock.uptimeMillis();

                Log.d(TAG, "shouldOverrideUrlLoading() called with: url = [" + url + "]");

                if (AccountManager.get().notLogin()) {
                    LoginActivity.startForResult(RecommendFmt.this, true);
                } else {
                    // Only URLs with a query string after position 0 are handled. For example,
                    // page?rscode=ABC&x=1 gives the pairs rscode=ABC and x=1, so the detail screen
                    // opens with ABC; a pair with no value after '=' is skipped.
                    if (url.indexOf("?") > 0) {
                        String[] urlParts = url.split("\\?");
                        String[] params = urlParts[1].split("&");
                        Map<String, String> map = new HashMap();
                        for (int i = 0; i < params.length; i++) {
                            String[] keyValue = params[i].split("=");
                            if (keyValue.length > 1) {
                                map.put(keyValue[0], keyValue[1]);
                            }
                        }

                        String rsCode = map.get("rscode");

                        VideoDetailActivity.startForResult(RecommendFmt.this, rsCode);
                    }
                }
            }
            // Returning true for every URL, including ones dropped inside the one-second window,
            // keeps the WebView itself from navigating.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Resends the current size after every finished load; storing the width here also
            // keeps the layout listener's guard from firing again while the width is nonzero.
            webViewWidth = mWebView.getMeasuredWidth();
            mWebView.loadUrl("javascript:Resize(" + webViewWidth + "" + "," + mWebView.getMeasuredHeight() + ");");

            // Scrolls back to the top 300 ms later unless destroyed is set; any exception thrown
            // by the WebView at that point is swallowed.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed){
                        try {
                            view.scrollTo(0,0);
                        }catch (Exception e){

                        }
                    }
                }
            }, 300);
        }
    }

}
