/*
 * Connects MyCenterActivity's view fields to the views of its layout and later disconnects them.
 * Construction looks up fifteen ids under a root view and stores each cast result in the matching
 * activity field. unbind sets the same fields back to null and can run only once per binding.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnelio.db.xxtbpy.R;

public class MyCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It becomes null once unbind has run, which is how a
   * second unbind call is detected.
   */
  private MyCenterActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's whole view tree. The activity's content must already be set, or the lookups find
   * nothing.
   */
  public MyCenterActivity_ViewBinding(MyCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field when the id is absent under source or the
   * view is not of the given class. A layout change that drops or retypes one of these views
   * therefore breaks construction instead of leaving a null field.
   */
  public MyCenterActivity_ViewBinding(MyCenterActivity target, View source) {
    this.target = target;

    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.centerTitle, "field 'centerTitle'", TextView.class);
    target.centerSplit = Utils.findRequiredViewAsType(source, R.id.centerSplit, "field 'centerSplit'", ImageView.class);
    target.centerHistory = Utils.findRequiredViewAsType(source, R.id.centerHistory, "field 'centerHistory'", RoundedImageView.class);
    target.centerCollect = Utils.findRequiredViewAsType(source, R.id.centerCollect, "field 'centerCollect'", RoundedImageView.class);
    target.centerPay = Utils.findRequiredViewAsType(source, R.id.centerPay, "field 'centerPay'", RoundedImageView.class);
    target.centerInformation = Utils.findRequiredViewAsType(source, R.id.centerInformation, "field 'centerInformation'", RoundedImageView.class);
    target.centerVipHis = Utils.findRequiredViewAsType(source, R.id.centerVipHis, "field 'centerVipHis'", RoundedImageView.class);
    target.historyText = Utils.findRequiredViewAsType(source, R.id.historyText, "field 'historyText'", TextView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collectText, "field 'collectText'", TextView.class);
    target.payText = Utils.findRequiredViewAsType(source, R.id.payText, "field 'payText'", TextView.class);
    target.payHisText = Utils.findRequiredViewAsType(source, R.id.payHisText, "field 'payHisText'", TextView.class);
    target.userLogout = Utils.findRequiredViewAsType(source, R.id.userLogout, "field 'userLogout'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userToast = Utils.findRequiredViewAsType(source, R.id.userToast, "field 'userToast'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is touched. A
    // repeated call then hits the exception rather than nulling the fields a second time.
    MyCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, and any later access to these fields sees
    // null.
    target.centerTitle = null;
    target.centerSplit = null;
    target.centerHistory = null;
    target.centerCollect = null;
    target.centerPay = null;
    target.centerInformation = null;
    target.centerVipHis = null;
    target.historyText = null;
    target.collectText = null;
    target.payText = null;
    target.payHisText = null;
    target.userLogout = null;
    target.userName = null;
    target.userToast = null;
    target.userAvatar = null;
  }
}
