/*
 * Fills `ErrorActivity`'s bound view fields by looking each one up by ID under a root view, and
 * clears them again in `unbind`. Butter Knife's `findRequiredViewAsType` throws if a view is
 * absent or of the wrong type.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;

public class ErrorActivity_ViewBinding implements Unbinder {
  private ErrorActivity target;

  public ErrorActivity_ViewBinding(ErrorActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ErrorActivity_ViewBinding(ErrorActivity target, View source) {
    this.target = target;

    target.errorIcon = Utils.findRequiredViewAsType(source, R.id.errorIcon, "field 'errorIcon'", ImageView.class);
    target.errText1 = Utils.findRequiredViewAsType(source, R.id.errText1, "field 'errText1'", TextView.class);
    target.errText2 = Utils.findRequiredViewAsType(source, R.id.errText2, "field 'errText2'", TextView.class);
    target.errText3 = Utils.findRequiredViewAsType(source, R.id.errText3, "field 'errText3'", TextView.class);
    target.errBtn = Utils.findRequiredViewAsType(source, R.id.errBtn, "field 'errBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorActivity target = this.target;
    // A second `unbind` throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorIcon = null;
    target.errText1 = null;
    target.errText2 = null;
    target.errText3 = null;
    target.errBtn = null;
  }
}
