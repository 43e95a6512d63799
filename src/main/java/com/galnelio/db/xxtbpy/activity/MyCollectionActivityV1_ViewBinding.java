/*
 * Connects MyCollectionActivityV1's view fields to its layout and clears them again. The
 * constructor binds nineteen views: a page label with previous and next arrows, and three groups
 * of two images plus a label, named primary, junior and senior. It also binds a nodata image and
 * six CustomRecyclerView fields, one content list and one shadow list each for tb, zt and wk.
 * unbind nulls the same nineteen fields and works only once.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;

public class MyCollectionActivityV1_ViewBinding implements Unbinder {
  /**
   * Bound activity, or null after unbind. That null is the check that rejects a second unbind.
   */
  private MyCollectionActivityV1 target;

  /**
   * Searches from the window's decor view, so the activity's content must already be set and every
   * id must be present in its view tree.
   */
  public MyCollectionActivityV1_ViewBinding(MyCollectionActivityV1 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing under source, or any view of a different class, throws an exception naming the
   * field. A layout that renames or retypes one of these nineteen views fails here at
   * construction.
   */
  public MyCollectionActivityV1_ViewBinding(MyCollectionActivityV1 target, View source) {
    this.target = target;

    target.page = Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", TextView.class);
    target.pagePre = Utils.findRequiredViewAsType(source, R.id.pagePre, "field 'pagePre'", ImageView.class);
    target.pageNext = Utils.findRequiredViewAsType(source, R.id.pageNext, "field 'pageNext'", ImageView.class);
    target.choosePrimary = Utils.findRequiredViewAsType(source, R.id.choosePrimary, "field 'choosePrimary'", ImageView.class);
    target.choose1Primary = Utils.findRequiredViewAsType(source, R.id.choose1Primary, "field 'choose1Primary'", ImageView.class);
    target.primary = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primary'", TextView.class);
    target.chooseJunior = Utils.findRequiredViewAsType(source, R.id.chooseJunior, "field 'chooseJunior'", ImageView.class);
    target.choose1Junior = Utils.findRequiredViewAsType(source, R.id.choose1Junior, "field 'choose1Junior'", ImageView.class);
    target.junior = Utils.findRequiredViewAsType(source, R.id.junior, "field 'junior'", TextView.class);
    target.chooseSenior = Utils.findRequiredViewAsType(source, R.id.chooseSenior, "field 'chooseSenior'", ImageView.class);
    target.choose1Senior = Utils.findRequiredViewAsType(source, R.id.choose1Senior, "field 'choose1Senior'", ImageView.class);
    target.senior = Utils.findRequiredViewAsType(source, R.id.senior, "field 'senior'", TextView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", ImageView.class);
    target.tb_content = Utils.findRequiredViewAsType(source, R.id.tb_content, "field 'tb_content'", CustomRecyclerView.class);
    target.zt_content = Utils.findRequiredViewAsType(source, R.id.zt_content, "field 'zt_content'", CustomRecyclerView.class);
    target.wk_content = Utils.findRequiredViewAsType(source, R.id.wk_content, "field 'wk_content'", CustomRecyclerView.class);
    target.tb_shadow = Utils.findRequiredViewAsType(source, R.id.tb_shadow, "field 'tb_shadow'", CustomRecyclerView.class);
    target.zt_shadow = Utils.findRequiredViewAsType(source, R.id.zt_shadow, "field 'zt_shadow'", CustomRecyclerView.class);
    target.wk_shadow = Utils.findRequiredViewAsType(source, R.id.wk_shadow, "field 'wk_shadow'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views, so calling unbind twice throws instead of silently
    // repeating the work.
    MyCollectionActivityV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null the activity no longer references its views, and code reading them
    // afterwards gets null.
    target.page = null;
    target.pagePre = null;
    target.pageNext = null;
    target.choosePrimary = null;
    target.choose1Primary = null;
    target.primary = null;
    target.chooseJunior = null;
    target.choose1Junior = null;
    target.junior = null;
    target.chooseSenior = null;
    target.choose1Senior = null;
    target.senior = null;
    target.nodata = null;
    target.tb_content = null;
    target.zt_content = null;
    target.wk_content = null;
    target.tb_shadow = null;
    target.zt_shadow = null;
    target.wk_shadow = null;
  }
}
