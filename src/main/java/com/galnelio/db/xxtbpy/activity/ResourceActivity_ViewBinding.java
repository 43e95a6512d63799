/*
 * Binds six views of ResourceActivity by id: a banner list, the grid and shadow lists, the page
 * counter and the two page buttons. Each lookup casts to the field's type and fails with an error
 * naming the field when the view is missing or of another type. unbind nulls the same fields and
 * drops the activity reference, so it can run only once; a second call throws
 * IllegalStateException.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class ResourceActivity_ViewBinding implements Unbinder {
  private ResourceActivity target;

  /**
   * Looks views up under the window's decor view, which holds the activity's content once it has
   * been set.
   */
  public ResourceActivity_ViewBinding(ResourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceActivity_ViewBinding(ResourceActivity target, View source) {
    this.target = target;

    target.resBanner = Utils.findRequiredViewAsType(source, R.id.resBanner, "field 'resBanner'", CustomRecyclerView.class);
    target.resContent = Utils.findRequiredViewAsType(source, R.id.resContent, "field 'resContent'", CustomRecyclerView.class);
    target.resContentShadow = Utils.findRequiredViewAsType(source, R.id.resContentShadow, "field 'resContentShadow'", CustomRecyclerView.class);
    target.page = Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", TextView.class);
    target.pagePre = Utils.findRequiredViewAsType(source, R.id.pagePre, "field 'pagePre'", ImageView.class);
    target.pageNext = Utils.findRequiredViewAsType(source, R.id.pageNext, "field 'pageNext'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResourceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resBanner = null;
    target.resContent = null;
    target.resContentShadow = null;
    target.page = null;
    target.pagePre = null;
    target.pageNext = null;
  }
}
