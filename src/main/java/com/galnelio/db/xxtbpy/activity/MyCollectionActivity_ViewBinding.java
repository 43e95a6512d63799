/*
 * Connects MyCollectionActivity's five view fields to its layout by id, and nulls them on unbind.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  /**
   * Looks views up from the decor view, so the activity's content must already be set.
   */
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another class throws an exception naming the field.
   */
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    target.ballNow = Utils.findRequiredViewAsType(source, R.id.ballNow, "field 'ballNow'", TextView.class);
    target.dateNow = Utils.findRequiredViewAsType(source, R.id.dateNow, "field 'dateNow'", TextView.class);
    target.myCollections = Utils.findRequiredViewAsType(source, R.id.myCollections, "field 'myCollections'", CustomRecyclerView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", ImageView.class);
    target.loginBg = Utils.findRequiredViewAsType(source, R.id.loginBg, "field 'loginBg'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw.
    MyCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ballNow = null;
    target.dateNow = null;
    target.myCollections = null;
    target.nodata = null;
    target.loginBg = null;
  }
}
