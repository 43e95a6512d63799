/*
 * Binds the five views of VipHisActivity into its fields by id and clears them again on unbind.
 * The one-argument constructor searches the whole window, so the layout must already be set. A
 * missing id or a wrong view type throws with the field named in the message. unbind may run only
 * once, since it nulls the target and fails when the target is already null.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class VipHisActivity_ViewBinding implements Unbinder {
  private VipHisActivity target;

  public VipHisActivity_ViewBinding(VipHisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipHisActivity_ViewBinding(VipHisActivity target, View source) {
    this.target = target;

    target.ballNow = Utils.findRequiredViewAsType(source, R.id.ballNow, "field 'ballNow'", TextView.class);
    target.dateNow = Utils.findRequiredViewAsType(source, R.id.dateNow, "field 'dateNow'", TextView.class);
    target.vipHisList = Utils.findRequiredViewAsType(source, R.id.vipHisList, "field 'vipHisList'", CustomRecyclerView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", ImageView.class);
    target.loginBg = Utils.findRequiredViewAsType(source, R.id.loginBg, "field 'loginBg'", TextView.class);
  }

  @Override
  public void unbind() {
    VipHisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ballNow = null;
    target.dateNow = null;
    target.vipHisList = null;
    target.nodata = null;
    target.loginBg = null;
  }
}
