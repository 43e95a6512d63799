/*
 * Binds MyHistoryActivity's nine view fields by id when constructed and sets them back to null on
 * unbind. Every lookup is required and checked against its type.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class MyHistoryActivity_ViewBinding implements Unbinder {
  private MyHistoryActivity target;

  public MyHistoryActivity_ViewBinding(MyHistoryActivity target) {
    // Binds against the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MyHistoryActivity_ViewBinding(MyHistoryActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws if the id is missing or the view has another
    // type; the text names the field in that error.
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", CustomRecyclerView.class);
    target.earlier = Utils.findRequiredViewAsType(source, R.id.earlier, "field 'earlier'", CustomRecyclerView.class);
    target.ballNow = Utils.findRequiredViewAsType(source, R.id.ballNow, "field 'ballNow'", TextView.class);
    target.ballPre = Utils.findRequiredViewAsType(source, R.id.ballPre, "field 'ballPre'", TextView.class);
    target.ballStick = Utils.findRequiredViewAsType(source, R.id.ballStick, "field 'ballStick'", TextView.class);
    target.dateNow = Utils.findRequiredViewAsType(source, R.id.dateNow, "field 'dateNow'", TextView.class);
    target.dateTD = Utils.findRequiredViewAsType(source, R.id.dateTD, "field 'dateTD'", TextView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", ImageView.class);
    target.loginBg = Utils.findRequiredViewAsType(source, R.id.loginBg, "field 'loginBg'", TextView.class);
  }

  @Override
  public void unbind() {
    MyHistoryActivity target = this.target;
    // The target is cleared before the fields, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity holds no references to these views.
    target.today = null;
    target.earlier = null;
    target.ballNow = null;
    target.ballPre = null;
    target.ballStick = null;
    target.dateNow = null;
    target.dateTD = null;
    target.nodata = null;
    target.loginBg = null;
  }
}
