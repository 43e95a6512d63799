/*
 * Finds ZTKTActivity's grid, shadow list, title, page label and two page buttons by id in a source
 * view and stores them in its fields; unbind nulls them all and drops the activity.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class ZTKTActivity_ViewBinding implements Unbinder {
  private ZTKTActivity target;

  @UiThread
  public ZTKTActivity_ViewBinding(ZTKTActivity target) {
    // Searches the whole window, so the activity's layout must already hold these views before the
    // views are bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZTKTActivity_ViewBinding(ZTKTActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.resContent = Utils.findRequiredViewAsType(source, R.id.resContent, "field 'resContent'", CustomRecyclerView.class);
    target.resContentShadow = Utils.findRequiredViewAsType(source, R.id.resContentShadow, "field 'resContentShadow'", CustomRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.page = Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", TextView.class);
    target.pagePre = Utils.findRequiredViewAsType(source, R.id.pagePre, "field 'pagePre'", ImageView.class);
    target.pageNext = Utils.findRequiredViewAsType(source, R.id.pageNext, "field 'pageNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZTKTActivity target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resContent = null;
    target.resContentShadow = null;
    target.title = null;
    target.page = null;
    target.pagePre = null;
    target.pageNext = null;
  }
}
