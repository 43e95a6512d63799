/*
 * Finds three rounded image views by id in a source view and stores them in fields of a
 * WKTActivity2; unbind clears those fields and the link to the activity.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnelio.db.xxtbpy.R;

public class WKTActivity2_ViewBinding implements Unbinder {
  private WKTActivity2 target;

  @UiThread
  public WKTActivity2_ViewBinding(WKTActivity2 target) {
    // Searches the whole window, so the activity's layout must already hold these views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WKTActivity2_ViewBinding(WKTActivity2 target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws and names the
    // field in the message.
    target.senior1 = Utils.findRequiredViewAsType(source, R.id.senior1, "field 'senior1'", RoundedImageView.class);
    target.senior2 = Utils.findRequiredViewAsType(source, R.id.senior2, "field 'senior2'", RoundedImageView.class);
    target.senior3 = Utils.findRequiredViewAsType(source, R.id.senior3, "field 'senior3'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WKTActivity2 target = this.target;
    // A second call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senior1 = null;
    target.senior2 = null;
    target.senior3 = null;
  }
}
