/*
 * Copies view references from a loaded layout into the fields of a MainActivityV0 and later clears
 * them. Each constructor call looks up every view by id under a root view, checks its type, and
 * stores it on the activity. unbind() reverses this: it drops the target and nulls every field,
 * and a second call fails. A constructor must run after the activity's content view exists,
 * because every lookup is required and a missing id stops binding with an exception.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class MainActivityV0_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind(), and that null check
   * is the only record of whether the bindings are still live.
   */
  private MainActivityV0 target;

  /**
   * Searches the whole window through its decor view, so views from the content layout and from
   * any other window content can be found. Call it only after setContentView, or the first lookup
   * fails.
   */
  public MainActivityV0_ViewBinding(MainActivityV0 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds every field from source, one lookup per view. Any new annotated field needs a line here
   * and a matching null assignment in unbind().
   */
  public MainActivityV0_ViewBinding(MainActivityV0 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not the given
    // class. The quoted text names the field in that exception's message, so a failure points
    // straight at the field.
    target.chooseHome = Utils.findRequiredViewAsType(source, R.id.chooseHome, "field 'chooseHome'", ImageView.class);
    target.choose1Home = Utils.findRequiredViewAsType(source, R.id.choose1Home, "field 'choose1Home'", ImageView.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", TextView.class);
    target.chooseChild = Utils.findRequiredViewAsType(source, R.id.chooseChild, "field 'chooseChild'", ImageView.class);
    target.choose1Child = Utils.findRequiredViewAsType(source, R.id.choose1Child, "field 'choose1Child'", ImageView.class);
    target.child = Utils.findRequiredViewAsType(source, R.id.child, "field 'child'", TextView.class);
    target.choosePrimary = Utils.findRequiredViewAsType(source, R.id.choosePrimary, "field 'choosePrimary'", ImageView.class);
    target.choose1Primary = Utils.findRequiredViewAsType(source, R.id.choose1Primary, "field 'choose1Primary'", ImageView.class);
    target.primary = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primary'", TextView.class);
    target.chooseJunior = Utils.findRequiredViewAsType(source, R.id.chooseJunior, "field 'chooseJunior'", ImageView.class);
    target.choose1Junior = Utils.findRequiredViewAsType(source, R.id.choose1Junior, "field 'choose1Junior'", ImageView.class);
    target.junior = Utils.findRequiredViewAsType(source, R.id.junior, "field 'junior'", TextView.class);
    target.chooseSenior = Utils.findRequiredViewAsType(source, R.id.chooseSenior, "field 'chooseSenior'", ImageView.class);
    target.choose1Senior = Utils.findRequiredViewAsType(source, R.id.choose1Senior, "field 'choose1Senior'", ImageView.class);
    target.senior = Utils.findRequiredViewAsType(source, R.id.senior, "field 'senior'", TextView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
    target.bottomTime = Utils.findRequiredViewAsType(source, R.id.bottomTime, "field 'bottomTime'", TextView.class);
    target.bottomDate = Utils.findRequiredViewAsType(source, R.id.bottomDate, "field 'bottomDate'", TextView.class);
    // Each container is bound before the rounded image tiles that follow it, though the lookups do
    // not depend on one another. All of them search the same source.
    target.primaryView = Utils.findRequiredViewAsType(source, R.id.primaryView, "field 'primaryView'", ConstraintLayout.class);
    target.primary1 = Utils.findRequiredViewAsType(source, R.id.primary1, "field 'primary1'", RoundedImageView.class);
    target.primary2 = Utils.findRequiredViewAsType(source, R.id.primary2, "field 'primary2'", RoundedImageView.class);
    target.primary3 = Utils.findRequiredViewAsType(source, R.id.primary3, "field 'primary3'", RoundedImageView.class);
    target.primary4 = Utils.findRequiredViewAsType(source, R.id.primary4, "field 'primary4'", RoundedImageView.class);
    target.primary5 = Utils.findRequiredViewAsType(source, R.id.primary5, "field 'primary5'", RoundedImageView.class);
    target.primary6 = Utils.findRequiredViewAsType(source, R.id.primary6, "field 'primary6'", RoundedImageView.class);
    target.seniorView = Utils.findRequiredViewAsType(source, R.id.seniorView, "field 'seniorView'", ConstraintLayout.class);
    target.senior1 = Utils.findRequiredViewAsType(source, R.id.senior1, "field 'senior1'", RoundedImageView.class);
    target.senior2 = Utils.findRequiredViewAsType(source, R.id.senior2, "field 'senior2'", RoundedImageView.class);
    target.senior3 = Utils.findRequiredViewAsType(source, R.id.senior3, "field 'senior3'", RoundedImageView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.homeView, "field 'homeView'", ConstraintLayout.class);
    // history_list, childView and childViewShadow are all bound as CustomRecyclerView, so the
    // layout must declare that exact view class for these ids, not a plain RecyclerView.
    target.history_list = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'history_list'", CustomRecyclerView.class);
    target.centerHistory = Utils.findRequiredViewAsType(source, R.id.centerHistory, "field 'centerHistory'", RoundedImageView.class);
    target.centerCollect = Utils.findRequiredViewAsType(source, R.id.centerCollect, "field 'centerCollect'", RoundedImageView.class);
    target.centerPay = Utils.findRequiredViewAsType(source, R.id.centerPay, "field 'centerPay'", RoundedImageView.class);
    target.centerInformation = Utils.findRequiredViewAsType(source, R.id.centerInformation, "field 'centerInformation'", RoundedImageView.class);
    target.centerPhone = Utils.findRequiredViewAsType(source, R.id.centerPhone, "field 'centerPhone'", RoundedImageView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.userPhone, "field 'userPhone'", TextView.class);
    target.userPhoneBind = Utils.findRequiredViewAsType(source, R.id.userPhoneBind, "field 'userPhoneBind'", TextView.class);
    target.history_all = Utils.findRequiredViewAsType(source, R.id.history_all, "field 'history_all'", RoundedImageView.class);
    target.centerVipHis = Utils.findRequiredViewAsType(source, R.id.centerVipHis, "field 'centerVipHis'", RoundedImageView.class);
    target.historyText = Utils.findRequiredViewAsType(source, R.id.historyText, "field 'historyText'", TextView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collectText, "field 'collectText'", TextView.class);
    target.payText = Utils.findRequiredViewAsType(source, R.id.payText, "field 'payText'", TextView.class);
    target.payHisText = Utils.findRequiredViewAsType(source, R.id.payHisText, "field 'payHisText'", TextView.class);
    target.userLogout = Utils.findRequiredViewAsType(source, R.id.userLogout, "field 'userLogout'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.childView = Utils.findRequiredViewAsType(source, R.id.childView, "field 'childView'", CustomRecyclerView.class);
    target.childViewShadow = Utils.findRequiredViewAsType(source, R.id.childViewShadow, "field 'childViewShadow'", CustomRecyclerView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", ImageView.class);
    target.lvbg = Utils.findRequiredViewAsType(source, R.id.lvbg, "field 'lvbg'", TextView.class);
    // Binding ends with the embedded web view, and nothing here loads content into it.
    target.homeWeb = Utils.findRequiredViewAsType(source, R.id.homeWeb, "field 'homeWeb'", WebView.class);
  }

  /**
   * Must be called at most once per binding object.
   */
  @Override
  public void unbind() {
    MainActivityV0 target = this.target;
    // A second unbind() reaches this check, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so any later call fails at the check
    // above, even one that arrives while fields are still being nulled.
    this.target = null;

    // Nulling every view field lets the activity stop holding its views. The order does not
    // matter, but the list must match the constructor's field for field, or a view stays
    // referenced after unbinding.
    target.chooseHome = null;
    target.choose1Home = null;
    target.home = null;
    target.chooseChild = null;
    target.choose1Child = null;
    target.child = null;
    target.choosePrimary = null;
    target.choose1Primary = null;
    target.primary = null;
    target.chooseJunior = null;
    target.choose1Junior = null;
    target.junior = null;
    target.chooseSenior = null;
    target.choose1Senior = null;
    target.senior = null;
    target.logoImage = null;
    target.bottomTime = null;
    target.bottomDate = null;
    target.primaryView = null;
    target.primary1 = null;
    target.primary2 = null;
    target.primary3 = null;
    target.primary4 = null;
    target.primary5 = null;
    target.primary6 = null;
    target.seniorView = null;
    target.senior1 = null;
    target.senior2 = null;
    target.senior3 = null;
    target.homeView = null;
    target.history_list = null;
    target.centerHistory = null;
    target.centerCollect = null;
    target.centerPay = null;
    target.centerInformation = null;
    target.centerPhone = null;
    target.userPhone = null;
    target.userPhoneBind = null;
    target.history_all = null;
    target.centerVipHis = null;
    target.historyText = null;
    target.collectText = null;
    target.payText = null;
    target.payHisText = null;
    target.userLogout = null;
    target.userName = null;
    target.userAvatar = null;
    target.childView = null;
    target.childViewShadow = null;
    target.nodata = null;
    target.lvbg = null;
    target.homeWeb = null;
  }
}
