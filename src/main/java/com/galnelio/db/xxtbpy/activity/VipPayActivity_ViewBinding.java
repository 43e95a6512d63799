/*
 * Binds the views of VipPayActivity into its fields by resource id and clears them on unbind. The
 * views form four parallel option sets, each with a pay text, a choice image, and time, price and
 * normal-price texts. Alongside them sit a title, a toast text, a tips text and three tip rows,
 * each with an image. Construction looks up every view at once, so the layout must already be in
 * place; unbind nulls the target first and throws if called a second time.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;

public class VipPayActivity_ViewBinding implements Unbinder {
  private VipPayActivity target;

  public VipPayActivity_ViewBinding(VipPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException naming the field when source has no view with that
   * id or the view is not of the requested class; fields assigned before the failure stay set.
   */
  public VipPayActivity_ViewBinding(VipPayActivity target, View source) {
    this.target = target;

    target.payTitle = Utils.findRequiredViewAsType(source, R.id.payTitle, "field 'payTitle'", TextView.class);
    target.payToast = Utils.findRequiredViewAsType(source, R.id.payToast, "field 'payToast'", TextView.class);
    // The four option slots are numbered 1 to 4 and matched only by name, so adding a fifth needs
    // a new field, id and line here, plus its cleanup in unbind.
    target.vipPay1 = Utils.findRequiredViewAsType(source, R.id.vipPay1, "field 'vipPay1'", TextView.class);
    target.vipPay2 = Utils.findRequiredViewAsType(source, R.id.vipPay2, "field 'vipPay2'", TextView.class);
    target.vipPay3 = Utils.findRequiredViewAsType(source, R.id.vipPay3, "field 'vipPay3'", TextView.class);
    target.vipPay4 = Utils.findRequiredViewAsType(source, R.id.vipPay4, "field 'vipPay4'", TextView.class);
    target.vipChoose1 = Utils.findRequiredViewAsType(source, R.id.vipChoose1, "field 'vipChoose1'", ImageView.class);
    target.vipChoose2 = Utils.findRequiredViewAsType(source, R.id.vipChoose2, "field 'vipChoose2'", ImageView.class);
    target.vipChoose3 = Utils.findRequiredViewAsType(source, R.id.vipChoose3, "field 'vipChoose3'", ImageView.class);
    target.vipChoose4 = Utils.findRequiredViewAsType(source, R.id.vipChoose4, "field 'vipChoose4'", ImageView.class);
    target.vipTips = Utils.findRequiredViewAsType(source, R.id.vipTips, "field 'vipTips'", TextView.class);
    // Tip rows pair an image with a text for numbers 1 to 3; vipTips alone has no image.
    target.vipTipsImg1 = Utils.findRequiredViewAsType(source, R.id.vipTipsImg1, "field 'vipTipsImg1'", ImageView.class);
    target.vipTips1 = Utils.findRequiredViewAsType(source, R.id.vipTips1, "field 'vipTips1'", TextView.class);
    target.vipTipsImg2 = Utils.findRequiredViewAsType(source, R.id.vipTipsImg2, "field 'vipTipsImg2'", ImageView.class);
    target.vipTips2 = Utils.findRequiredViewAsType(source, R.id.vipTips2, "field 'vipTips2'", TextView.class);
    target.vipTipsImg3 = Utils.findRequiredViewAsType(source, R.id.vipTipsImg3, "field 'vipTipsImg3'", ImageView.class);
    target.vipTips3 = Utils.findRequiredViewAsType(source, R.id.vipTips3, "field 'vipTips3'", TextView.class);
    // Option details are bound from slot 4 down to slot 1; the order has no effect on the result
    // because each lookup is independent of the others.
    target.vipTime4 = Utils.findRequiredViewAsType(source, R.id.vipTime4, "field 'vipTime4'", TextView.class);
    target.vipPrice4 = Utils.findRequiredViewAsType(source, R.id.vipPrice4, "field 'vipPrice4'", TextView.class);
    target.vipNormalPrice4 = Utils.findRequiredViewAsType(source, R.id.vipNormalPrice4, "field 'vipNormalPrice4'", TextView.class);
    target.vipTime3 = Utils.findRequiredViewAsType(source, R.id.vipTime3, "field 'vipTime3'", TextView.class);
    target.vipPrice3 = Utils.findRequiredViewAsType(source, R.id.vipPrice3, "field 'vipPrice3'", TextView.class);
    target.vipNormalPrice3 = Utils.findRequiredViewAsType(source, R.id.vipNormalPrice3, "field 'vipNormalPrice3'", TextView.class);
    target.vipTime2 = Utils.findRequiredViewAsType(source, R.id.vipTime2, "field 'vipTime2'", TextView.class);
    target.vipPrice2 = Utils.findRequiredViewAsType(source, R.id.vipPrice2, "field 'vipPrice2'", TextView.class);
    target.vipNormalPrice2 = Utils.findRequiredViewAsType(source, R.id.vipNormalPrice2, "field 'vipNormalPrice2'", TextView.class);
    target.vipTime1 = Utils.findRequiredViewAsType(source, R.id.vipTime1, "field 'vipTime1'", TextView.class);
    target.vipPrice1 = Utils.findRequiredViewAsType(source, R.id.vipPrice1, "field 'vipPrice1'", TextView.class);
    target.vipNormalPrice1 = Utils.findRequiredViewAsType(source, R.id.vipNormalPrice1, "field 'vipNormalPrice1'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears the target before touching any field, so a second call sees null and throws
    // instead of clearing fields of an activity that was already released.
    VipPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there without a matching
    // line here keeps its view reachable from the activity.
    target.payTitle = null;
    target.payToast = null;
    target.vipPay1 = null;
    target.vipPay2 = null;
    target.vipPay3 = null;
    target.vipPay4 = null;
    target.vipChoose1 = null;
    target.vipChoose2 = null;
    target.vipChoose3 = null;
    target.vipChoose4 = null;
    target.vipTips = null;
    target.vipTipsImg1 = null;
    target.vipTips1 = null;
    target.vipTipsImg2 = null;
    target.vipTips2 = null;
    target.vipTipsImg3 = null;
    target.vipTips3 = null;
    target.vipTime4 = null;
    target.vipPrice4 = null;
    target.vipNormalPrice4 = null;
    target.vipTime3 = null;
    target.vipPrice3 = null;
    target.vipNormalPrice3 = null;
    target.vipTime2 = null;
    target.vipPrice2 = null;
    target.vipNormalPrice2 = null;
    target.vipTime1 = null;
    target.vipPrice1 = null;
    target.vipNormalPrice1 = null;
  }
}
