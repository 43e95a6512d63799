/*
 * Shows three image tiles, each of which opens VideoDetailActivityV1 with a fixed set of extras,
 * and enlarges whichever tile has focus. init registers this activity as the focus listener of all
 * three tiles and gives each tile a click handler that builds the intent. onFocusChange draws a
 * white border and scales the focused tile up, and undoes both when focus leaves.
 */
package com.galnelio.db.xxtbpy.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;

public class WKTActivity2 extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.senior1)
    RoundedImageView senior1;
    @BindView(R.id.senior2)
    RoundedImageView senior2;
    @BindView(R.id.senior3)
    RoundedImageView senior3;

    /**
     * Holds the tile handled by the most recent focus change.
     */
    RoundedImageView tempView;
    @Override
    public void init() {
        super.init();
        senior1.setOnFocusChangeListener(this);
        // The extras give VideoDetailActivityV1 an asset path under the name key, plus title,
        // subject, teach, rstype and an empty detail. The three tiles differ only in the path,
        // title, subject and teach values.
        senior1.setOnClickListener(view -> {
            Intent it=new Intent(this, VideoDetailActivityV1.class);
            it.putExtra("name","datajsonxx/RSP_GEL_W002.json");
            it.putExtra("title","微课堂3+1:小学语文");
            it.putExtra("subject","语文");
            it.putExtra("detail","");
            it.putExtra("teach","张明");
            it.putExtra("rstype","微课堂");
            startActivity(it);
        });
        senior2.setOnFocusChangeListener(this);
        senior2.setOnClickListener(view -> {
            Intent it=new Intent(this, VideoDetailActivityV1.class);
            it.putExtra("name","datajsonxx/RSP_GEL_W001.json");
            it.putExtra("title","微课堂3+1:小学数学");
            it.putExtra("subject","数学");
            it.putExtra("detail","");
            it.putExtra("teach","刘华");
            it.putExtra("rstype","微课堂");
            startActivity(it);
        });
        senior3.setOnFocusChangeListener(this);
        senior3.setOnClickListener(view -> {
            Intent it=new Intent(this, VideoDetailActivityV1.class);
            it.putExtra("name","datajsonxx/RSP_GEL_W003.json");
            it.putExtra("title","微课堂3+1:小学英语");
            it.putExtra("subject","英语");
            it.putExtra("detail","");
            it.putExtra("teach","陈芳");
            it.putExtra("rstype","微课堂");
            startActivity(it);
        });
    }



    /**
     * The cast to RoundedImageView holds because this listener is set only on the three tiles.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if(b) {
            tempView = (RoundedImageView) view;
            tempView.setBorderWidth(4.0f);
            tempView.setBorderColor(Color.WHITE);
            tempView.setCornerRadius(5);
            AnimatorSet animatorSet = new AnimatorSet();
            // ofFloat with a single value animates from the view's current scale, so a tile that
            // loses focus mid-animation shrinks from wherever it had reached. Both axes run
            // together for 200 ms up to 1.08, an 8% enlargement.
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX",  1.08f);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY",  1.08f);
            animatorSet.play(animatorScaleX).with(animatorScaleY);
            animatorSet.setDuration(200);
            animatorSet.start();
        }else{
            tempView = (RoundedImageView) view;
            // The border width drops to 0 while the white colour and radius 5 are re-applied, so
            // the two states differ only in border width and scale.
            tempView.setBorderWidth(0.0f);
            tempView.setBorderColor(Color.WHITE);
            tempView.setCornerRadius(5);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY",1f);
            animatorSet.play(animatorScaleX).with(animatorScaleY);
            animatorSet.setDuration(200);
            animatorSet.start();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_w_k_t2;
    }
}
