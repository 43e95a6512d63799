/*
 * Binds the six views that ResourceActivityV1 marks with @BindView. Each lookup finds its view by
 * id under source and casts it to the field's type, failing with an error that names the field
 * when the view is missing or of another type. unbind clears the fields and drops the activity
 * reference, and a second call throws IllegalStateException.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class ResourceActivityV1_ViewBinding implements Unbinder {
  private ResourceActivityV1 target;

  /**
   * Searches the activity window's decor view, so it must run after the activity's content view is
   * set.
   */
  public ResourceActivityV1_ViewBinding(ResourceActivityV1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceActivityV1_ViewBinding(ResourceActivityV1 target, View source) {
    this.target = target;

    target.resContent = Utils.findRequiredViewAsType(source, R.id.resContent, "field 'resContent'", CustomRecyclerView.class);
    target.resContentShadow = Utils.findRequiredViewAsType(source, R.id.resContentShadow, "field 'resContentShadow'", CustomRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.page = Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", TextView.class);
    target.pagePre = Utils.findRequiredViewAsType(source, R.id.pagePre, "field 'pagePre'", ImageView.class);
    target.pageNext = Utils.findRequiredViewAsType(source, R.id.pageNext, "field 'pageNext'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResourceActivityV1 target = this.target;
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
