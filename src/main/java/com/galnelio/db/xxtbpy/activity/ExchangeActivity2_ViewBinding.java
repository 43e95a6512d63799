/*
 * Connects `ExchangeActivity2`'s 24 bound view fields to views found by ID: two layouts, ten code
 * boxes, ten digit keys, delete and clear. `unbind` later clears them. Construction must happen
 * after the layout exists, and `unbind` may run only once.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;

public class ExchangeActivity2_ViewBinding implements Unbinder {
  /**
   * Kept only until `unbind`, which sets it back to null.
   */
  private ExchangeActivity2 target;

  public ExchangeActivity2_ViewBinding(ExchangeActivity2 target) {
    // Looks up views under the window's decor view, so the activity's content view must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * `source` is the root searched for every ID. The fields are package-private on the activity,
   * which lets this class assign them directly.
   */
  public ExchangeActivity2_ViewBinding(ExchangeActivity2 target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails at once if an ID is missing from the layout or its view is
    // not the given class. The field name in quotes appears in that error message.
    target.codeLayout1 = Utils.findRequiredViewAsType(source, R.id.codeLayout1, "field 'codeLayout1'", ConstraintLayout.class);
    target.codeLayout2 = Utils.findRequiredViewAsType(source, R.id.codeLayout2, "field 'codeLayout2'", ConstraintLayout.class);
    target.code1 = Utils.findRequiredViewAsType(source, R.id.code1, "field 'code1'", TextView.class);
    target.code2 = Utils.findRequiredViewAsType(source, R.id.code2, "field 'code2'", TextView.class);
    target.code3 = Utils.findRequiredViewAsType(source, R.id.code3, "field 'code3'", TextView.class);
    target.code4 = Utils.findRequiredViewAsType(source, R.id.code4, "field 'code4'", TextView.class);
    target.code5 = Utils.findRequiredViewAsType(source, R.id.code5, "field 'code5'", TextView.class);
    target.code6 = Utils.findRequiredViewAsType(source, R.id.code6, "field 'code6'", TextView.class);
    target.code7 = Utils.findRequiredViewAsType(source, R.id.code7, "field 'code7'", TextView.class);
    target.code8 = Utils.findRequiredViewAsType(source, R.id.code8, "field 'code8'", TextView.class);
    target.code9 = Utils.findRequiredViewAsType(source, R.id.code9, "field 'code9'", TextView.class);
    target.code10 = Utils.findRequiredViewAsType(source, R.id.code10, "field 'code10'", TextView.class);
    // The ten digit keys are bound as TextViews, matching the cast the activity's click handler
    // makes on them.
    target.phoneNum1 = Utils.findRequiredViewAsType(source, R.id.phoneNum1, "field 'phoneNum1'", TextView.class);
    target.phoneNum2 = Utils.findRequiredViewAsType(source, R.id.phoneNum2, "field 'phoneNum2'", TextView.class);
    target.phoneNum3 = Utils.findRequiredViewAsType(source, R.id.phoneNum3, "field 'phoneNum3'", TextView.class);
    target.phoneNum4 = Utils.findRequiredViewAsType(source, R.id.phoneNum4, "field 'phoneNum4'", TextView.class);
    target.phoneNum5 = Utils.findRequiredViewAsType(source, R.id.phoneNum5, "field 'phoneNum5'", TextView.class);
    target.phoneNum6 = Utils.findRequiredViewAsType(source, R.id.phoneNum6, "field 'phoneNum6'", TextView.class);
    target.phoneNum7 = Utils.findRequiredViewAsType(source, R.id.phoneNum7, "field 'phoneNum7'", TextView.class);
    target.phoneNum8 = Utils.findRequiredViewAsType(source, R.id.phoneNum8, "field 'phoneNum8'", TextView.class);
    target.phoneNum9 = Utils.findRequiredViewAsType(source, R.id.phoneNum9, "field 'phoneNum9'", TextView.class);
    target.phoneNum0 = Utils.findRequiredViewAsType(source, R.id.phoneNum0, "field 'phoneNum0'", TextView.class);
    // Delete and clear must have these IDs, because the activity's click handler tells them apart
    // from digit keys by ID.
    target.phoneNumDel = Utils.findRequiredViewAsType(source, R.id.phoneNumDel, "field 'phoneNumDel'", TextView.class);
    target.phoneNumClear = Utils.findRequiredViewAsType(source, R.id.phoneNumClear, "field 'phoneNumClear'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeActivity2 target = this.target;
    // Nulling `target` before clearing fields means a second call throws IllegalStateException
    // rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every field that was bound back to null, so the activity stops holding references to
    // its views.
    target.codeLayout1 = null;
    target.codeLayout2 = null;
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.code5 = null;
    target.code6 = null;
    target.code7 = null;
    target.code8 = null;
    target.code9 = null;
    target.code10 = null;
    target.phoneNum1 = null;
    target.phoneNum2 = null;
    target.phoneNum3 = null;
    target.phoneNum4 = null;
    target.phoneNum5 = null;
    target.phoneNum6 = null;
    target.phoneNum7 = null;
    target.phoneNum8 = null;
    target.phoneNum9 = null;
    target.phoneNum0 = null;
    target.phoneNumDel = null;
    target.phoneNumClear = null;
  }
}
