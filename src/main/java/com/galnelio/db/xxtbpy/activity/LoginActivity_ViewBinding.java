/*
 * Fills LoginActivity's seven bound view fields from a view tree and clears them again. The
 * one-argument constructor uses the window's decor view as the root. unbind works once: it drops
 * the target first, so a second call throws, and then nulls every field.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup requires the id under source with the stated type; the quoted field name labels
    // the error raised otherwise.
    target.loginToast = Utils.findRequiredViewAsType(source, R.id.loginToast, "field 'loginToast'", TextView.class);
    target.loginSign = Utils.findRequiredViewAsType(source, R.id.loginSign, "field 'loginSign'", TextView.class);
    target.loginTips = Utils.findRequiredViewAsType(source, R.id.loginTips, "field 'loginTips'", TextView.class);
    target.loginQR = Utils.findRequiredViewAsType(source, R.id.loginQR, "field 'loginQR'", WebView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loginScan = Utils.findRequiredViewAsType(source, R.id.loginScan, "field 'loginScan'", ImageView.class);
    target.loginLaugh = Utils.findRequiredViewAsType(source, R.id.loginLaugh, "field 'loginLaugh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginToast = null;
    target.loginSign = null;
    target.loginTips = null;
    target.loginQR = null;
    target.webView = null;
    target.loginScan = null;
    target.loginLaugh = null;
  }
}
