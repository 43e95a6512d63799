/*
 * Connects PhoneBindActivity's @BindView fields to their views and later clears them. The
 * constructor looks up each id under a root view and casts it to the field's type, failing at once
 * if a view is absent or of another type. unbind sets every field back to null and can run only
 * once per binding.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PhoneBindActivity target;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content can be
   * found.
   */
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup gets a description such as "field 'phoneType'" that appears in the exception
   * message when the view is absent or has the wrong type.
   */
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target, View source) {
    this.target = target;

    target.phoneType = Utils.findRequiredViewAsType(source, R.id.phoneType, "field 'phoneType'", TextView.class);
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phoneTitle, "field 'phoneTitle'", TextView.class);
    target.underline = Utils.findRequiredViewAsType(source, R.id.underline, "field 'underline'", TextView.class);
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
    target.phoneNumDel = Utils.findRequiredViewAsType(source, R.id.phoneNumDel, "field 'phoneNumDel'", TextView.class);
    target.phoneNumClear = Utils.findRequiredViewAsType(source, R.id.phoneNumClear, "field 'phoneNumClear'", TextView.class);
    target.GetCode = Utils.findRequiredViewAsType(source, R.id.GetCode, "field 'GetCode'", TextView.class);
    // codeLayout is the only field cast to ConstraintLayout; all the others are TextView.
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.codeLayout, "field 'codeLayout'", ConstraintLayout.class);
    target.code1 = Utils.findRequiredViewAsType(source, R.id.code1, "field 'code1'", TextView.class);
    target.code2 = Utils.findRequiredViewAsType(source, R.id.code2, "field 'code2'", TextView.class);
    target.code3 = Utils.findRequiredViewAsType(source, R.id.code3, "field 'code3'", TextView.class);
    target.code4 = Utils.findRequiredViewAsType(source, R.id.code4, "field 'code4'", TextView.class);
    target.code5 = Utils.findRequiredViewAsType(source, R.id.code5, "field 'code5'", TextView.class);
    target.code6 = Utils.findRequiredViewAsType(source, R.id.code6, "field 'code6'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that this.target can be nulled before the fields are cleared.
    PhoneBindActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references; the activity must not use them after this
    // point.
    target.phoneType = null;
    target.phoneTitle = null;
    target.underline = null;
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
    target.GetCode = null;
    target.codeLayout = null;
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.code5 = null;
    target.code6 = null;
  }
}
