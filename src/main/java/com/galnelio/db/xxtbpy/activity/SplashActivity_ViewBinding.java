/*
 * Binds the splash image, the animated button image and the countdown label of SplashActivity by
 * id from the activity's decor view; each lookup fails with an error naming its field if the view
 * is missing or of another type. unbind nulls the three fields and throws IllegalStateException if
 * called twice.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.gg = Utils.findRequiredViewAsType(source, R.id.gg, "field 'gg'", ImageView.class);
    target.btngif = Utils.findRequiredViewAsType(source, R.id.btngif, "field 'btngif'", ImageView.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.countText, "field 'countText'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gg = null;
    target.btngif = null;
    target.countText = null;
  }
}
