/*
 * Looks up each view of the video detail screen by resource id and stores it in the matching field
 * of a VideoDetailActivityV1, then clears those same fields on unbind. Either constructor does all
 * the lookups at once, so it must run after the activity's layout is in place. A missing id, or a
 * view of another type, makes the lookup throw an IllegalStateException whose message names the
 * field. The target reference also marks whether the views are bound: it is non-null from
 * construction until the first unbind, and a second unbind fails.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.video.XinYaController;
import com.galnelio.db.xxtbpy.video.XinYaVideoView;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.view.XinYaTextView;

public class VideoDetailActivityV1_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private VideoDetailActivityV1 target;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * calling this before the layout is set makes the first lookup throw because the ids are not yet
   * in the hierarchy.
   */
  public VideoDetailActivityV1_ViewBinding(VideoDetailActivityV1 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each call searches source for the id, casts the found view to the given class and assigns it;
   * the quoted string only feeds the error message. Fields are filled in order, so a failure part
   * way through leaves the earlier fields set and the later ones untouched.
   */
  public VideoDetailActivityV1_ViewBinding(VideoDetailActivityV1 target, View source) {
    this.target = target;

    target.detailCover = Utils.findRequiredViewAsType(source, R.id.detailCover, "field 'detailCover'", RoundedImageView.class);
    target.detailVipLight = Utils.findRequiredViewAsType(source, R.id.detailVipLight, "field 'detailVipLight'", ImageView.class);
    target.detailCollectLight = Utils.findRequiredViewAsType(source, R.id.detailCollectLight, "field 'detailCollectLight'", ImageView.class);
    target.detailStar = Utils.findRequiredViewAsType(source, R.id.detailStar, "field 'detailStar'", ImageView.class);
    target.detailLikeLight = Utils.findRequiredViewAsType(source, R.id.detailLikeLight, "field 'detailLikeLight'", ImageView.class);
    target.detailVideoLike = Utils.findRequiredViewAsType(source, R.id.detailVideoLike, "field 'detailVideoLike'", TextView.class);
    target.detailIconLike = Utils.findRequiredViewAsType(source, R.id.detailIconLike, "field 'detailIconLike'", ImageView.class);
    target.detailFullLight = Utils.findRequiredViewAsType(source, R.id.detailFullLight, "field 'detailFullLight'", ImageView.class);
    target.detailFullic = Utils.findRequiredViewAsType(source, R.id.detailFullic, "field 'detailFullic'", ImageView.class);
    target.detailFull = Utils.findRequiredViewAsType(source, R.id.detailFull, "field 'detailFull'", TextView.class);
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.detailTitle, "field 'detailTitle'", TextView.class);
    target.detailMeans = Utils.findRequiredViewAsType(source, R.id.detailMeans, "field 'detailMeans'", TextView.class);
    target.detailInfo = Utils.findRequiredViewAsType(source, R.id.detailInfo, "field 'detailInfo'", XinYaTextView.class);
    target.detailBuyVip = Utils.findRequiredViewAsType(source, R.id.detailBuyVip, "field 'detailBuyVip'", TextView.class);
    target.detailCollect = Utils.findRequiredViewAsType(source, R.id.detailCollect, "field 'detailCollect'", TextView.class);
    target.detailCenterBG = Utils.findRequiredViewAsType(source, R.id.detailCenterBG, "field 'detailCenterBG'", TextView.class);
    target.detailBottomBG = Utils.findRequiredViewAsType(source, R.id.detailBottomBG, "field 'detailBottomBG'", TextView.class);
    target.bottomScrollView = Utils.findRequiredViewAsType(source, R.id.bottomScrollView, "field 'bottomScrollView'", NestedScrollView.class);
    target.centerList = Utils.findRequiredViewAsType(source, R.id.centerList, "field 'centerList'", CustomRecyclerView.class);
    target.bottomList = Utils.findRequiredViewAsType(source, R.id.bottomList, "field 'bottomList'", CustomRecyclerView.class);
    // The field progressBar is bound to the id pb, so renaming either the field or the layout id
    // means keeping the string and the id here in step.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", SVGAImageView.class);
    target.detailPlaying = Utils.findRequiredViewAsType(source, R.id.detailPlaying, "field 'detailPlaying'", TextView.class);
    target.aniPay = Utils.findRequiredViewAsType(source, R.id.aniPay, "field 'aniPay'", SVGAImageView.class);
    // videoView and media_controller use the app's own view classes; the layout must declare these
    // exact types or the cast in the lookup fails.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", XinYaVideoView.class);
    target.media_controller = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'media_controller'", XinYaController.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detailView, "field 'detailView'", ConstraintLayout.class);
    target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", ConstraintLayout.class);
    target.autoPlayTextView = Utils.findRequiredViewAsType(source, R.id.autoPlayTextView, "field 'autoPlayTextView'", TextView.class);
    target.playNowBtn = Utils.findRequiredViewAsType(source, R.id.playNowBtn, "field 'playNowBtn'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", ConstraintLayout.class);
    // recommendList is the only list bound as a plain RecyclerView; the other two lists require
    // CustomRecyclerView.
    target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommendList, "field 'recommendList'", RecyclerView.class);
    target.recommendText = Utils.findRequiredViewAsType(source, R.id.recommendText, "field 'recommendText'", TextView.class);
    target.detailInfoBtn = Utils.findRequiredViewAsType(source, R.id.detailInfoBtn, "field 'detailInfoBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the view fields can still be
    // nulled after this binding forgets the activity.
    VideoDetailActivityV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each view reference stops the activity from keeping its view tree reachable through
    // these fields; code that reads them after unbind gets null.
    target.detailCover = null;
    target.detailVipLight = null;
    target.detailCollectLight = null;
    target.detailStar = null;
    target.detailLikeLight = null;
    target.detailVideoLike = null;
    target.detailIconLike = null;
    target.detailFullLight = null;
    target.detailFullic = null;
    target.detailFull = null;
    target.detailTitle = null;
    target.detailMeans = null;
    target.detailInfo = null;
    target.detailBuyVip = null;
    target.detailCollect = null;
    target.detailCenterBG = null;
    target.detailBottomBG = null;
    target.bottomScrollView = null;
    target.centerList = null;
    target.bottomList = null;
    target.progressBar = null;
    target.detailPlaying = null;
    target.aniPay = null;
    target.videoView = null;
    target.media_controller = null;
    target.detailView = null;
    target.complete = null;
    target.autoPlayTextView = null;
    target.playNowBtn = null;
    target.videoLayout = null;
    target.recommendList = null;
    target.recommendText = null;
    target.detailInfoBtn = null;
  }
}
