/*
 * Builds a horizontally scrolling screen of course tiles: a top row and a bottom row of seven
 * focusable images each, plus a faint upside-down copy of the bottom row that acts as a
 * reflection. setUp looks up the three row containers and the scroll view, then initData creates
 * the tiles and adds every focusable one to mRivList, top row first and then bottom row. Focus
 * changes record the current tile in mCurFocusView and enlarge it with a border. On Enter,
 * onKeyDown finds that tile's position in mRivList and uses it to pick a row of mCourseNames, or
 * opens login first when the account is not logged in.
 */
package com.galnelio.tv.activities.main.fragments;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melveren.mvplibrary.BaseFmt;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.ScreenUtil;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.courseserial.CourseSerialActivity;
import com.galnelio.tv.activities.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class SpecialFmt extends BaseFmt implements View.OnFocusChangeListener {

    /**
     * Containers for the top row, the bottom row and the reflected copy of the bottom row;
     * initData adds all tiles to them.
     */
    private LinearLayout ll_special_top, ll_special_bottom, ll_special_mirror;

    /**
     * The tile that most recently gained focus; onKeyDown uses it to find the selected course.
     */
    private RoundedImageView mCurFocusView;

    private int[] mImgResTop, mImgResBottom;

    private HorizontalScrollView scrollView;

    /**
     * Rows 0 to 6 match the top tiles and rows 7 to 13 match the bottom tiles, because mRivList
     * holds the tiles in that order; row 11 carries two names, and the first name of each row is
     * the title.
     */
    private String[][] mCourseNames;

    /**
     * Only the 14 focusable tiles, top row then bottom row; the reflection tiles are left out, so
     * a list index is also a row index into mCourseNames.
     */
    private List<RoundedImageView> mRivList;

    @Override
    protected void setUp(View rootView) {

        mImgResTop = new int[] {R.mipmap.zt_1, R.mipmap.zt_2, R.mipmap.zt_3, R.mipmap.zt_4, R.mipmap.zt_5,
                R.mipmap.zt_6, R.mipmap.zt_7};
        mImgResBottom = new int[] {R.mipmap.zt_8, R.mipmap.zt_9, R.mipmap.zt_10, R.mipmap.zt_11, R.mipmap.zt_12,
                R.mipmap.zt_13, R.mipmap.zt_14};

        mCourseNames = new String[][] {
                {"状元大课堂"},
                {"教科版小学科学"},
                {"无图识字"},
                {"国学经典"},
                {"小学奥数"},
                {"必考点:"},
                {"小学科学实验"},
                {"名师点津"},
                {"妙解教材"},
                {"格灵少儿英语"},
                {"作文"},
                {"小学单词王", "英语五分钟"},
                {"思想品德"},
                {"语文经典"}
        };

        ll_special_top   =  rootView.findViewById(R.id.ll_special_top);
        ll_special_bottom        =  rootView.findViewById(R.id.ll_special_bottom);
        ll_special_mirror        =  rootView.findViewById(R.id.ll_special_mirror);
        scrollView  = rootView.findViewById(R.id.scrollView);

        // Must run after the container lookups above, because initData reads their layout params
        // and adds views to them; it also fills mRivList, which the loop below needs.
        initData();

        //给每个img绑定事件监听
        for (int i = 0; i < mRivList.size(); i++) {
            // Every focusable tile gets the same key listener and this fragment as its focus
            // listener, so onFocusChange can cast the view to RoundedImageView.
            mRivList.get(i).setOnKeyListener(rootViewKeyListener);
            mRivList.get(i).setOnFocusChangeListener(this);
        }
    }

    private void initData(){

        mRivList = new ArrayList<>();

        int height = ScreenUtil.getHeight();
        int width = ScreenUtil.getWidth();

        LinearLayout.LayoutParams paramsLlTop = (LinearLayout.LayoutParams) ll_special_top.getLayoutParams();
        LinearLayout.LayoutParams paramsLlBottom = (LinearLayout.LayoutParams) ll_special_bottom.getLayoutParams();
        // Puts a 12dp gap between the top and bottom rows.
        paramsLlBottom.setMargins(0,ScreenUtil.dip2px(12),0,0);
        ll_special_bottom.setLayoutParams(paramsLlBottom);

        LinearLayout.LayoutParams paramsLlMirror = (LinearLayout.LayoutParams) ll_special_mirror.getLayoutParams();
        // The reflection row is shifted 60dp as a whole, which matches the 60dp left margin of the
        // first bottom tile, so each reflected image sits under its original.
        paramsLlMirror.setMargins(ScreenUtil.dip2px(60),0,0,0);
        ll_special_mirror.setLayoutParams(paramsLlMirror);

        for (int i = 0; i < mImgResTop.length; i++) {
            RoundedImageView riv = new RoundedImageView(getActivity());
            riv.setFocusable(true);
            riv.setFocusableInTouchMode(true);
            riv.setId(View.generateViewId());
            riv.setFocusableInTouchMode(true);
            riv.setScaleType(ImageView.ScaleType.FIT_XY);
            riv.setCornerRadius(ScreenUtil.dip2px(4));
            riv.setImageResource(mImgResTop[i]);
            // Only top-row tiles send Up to the R.id.tv_special view.
            riv.setNextFocusUpId(R.id.tv_special);
            // Each tile is 28.3% of the screen width by 28.3% of the screen height; on a 1920x1080
            // screen that is 543x305 px after truncation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(width * 0.283), (int)(height * 0.283));
            // The first tile gets a 60dp lead-in and the last gets 60dp after it as well as the
            // 12dp gap, so the row has padding at both ends when scrolled; middle tiles get only
            // the 12dp gap.
            if (i == 0) {
                params.setMargins(ScreenUtil.dip2px(60), 0, 0, 0);
            } else if (i == mImgResTop.length - 1) {
                params.setMargins(ScreenUtil.dip2px(12), 0, ScreenUtil.dip2px(60), 0);
            } else {
                params.setMargins(ScreenUtil.dip2px(12), 0, 0, 0);
            }
            riv.setLayoutParams(params);

            ll_special_top.addView(riv);

            mRivList.add(riv);
        }

        for (int i = 0; i < mImgResBottom.length; i++) {
            RoundedImageView riv = new RoundedImageView(getActivity());
            riv.setFocusable(true);
            riv.setFocusableInTouchMode(true);
            riv.setId(View.generateViewId());
            riv.setFocusableInTouchMode(true);
            riv.setScaleType(ImageView.ScaleType.FIT_XY);
            riv.setCornerRadius(ScreenUtil.dip2px(4));
            riv.setImageResource(mImgResBottom[i]);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.283), (int) (height * 0.283));
            if (i == 0) {
                params.setMargins(ScreenUtil.dip2px(60), 0, 0, 0);
            } else if (i == mImgResBottom.length - 1) {
                params.setMargins(ScreenUtil.dip2px(12), 0, ScreenUtil.dip2px(60), 0);
            } else {
                params.setMargins(ScreenUtil.dip2px(12), 0, 0, 0);
            }
            riv.setLayoutParams(params);

            ll_special_bottom.addView(riv);

            mRivList.add(riv);
        }

        // 分格线以下镜像图片
        for (int i = 0; i < mImgResBottom.length; i++) {
            RoundedImageView riv = new RoundedImageView(getActivity());
            riv.setId(View.generateViewId());
            // Alpha 0.05 and a vertical scale of -1 draw the image flipped and almost transparent;
            // these tiles are never made focusable, so they cannot take focus.
            riv.setAlpha(0.05f);
            riv.setScaleY(-1);
            riv.setScaleType(ImageView.ScaleType.FIT_XY);
            riv.setImageResource(mImgResBottom[i]);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.283), (int) (height * 0.283));
            // There is no margin on the first reflected tile, because the container itself carries
            // the 60dp offset.
            if (i != 0) params.setMargins(ScreenUtil.dip2px(12), 0, 0, 0);
            riv.setLayoutParams(params);

            ll_special_mirror.addView(riv);
        }

    }

    @Override
    public boolean onKeyDown(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Gives -1 when no tile has had focus yet, so Enter does nothing until a tile has
                // been focused.
                int index = mRivList.indexOf(mCurFocusView);
                if (index != -1) {
                    if (AccountManager.get().notLogin()) {
                        LoginActivity.startForResult(this, true);
                    } else {
                        // Passes the row's first name as the title, a fixed section label, and the
                        // whole row, so a row with two names passes both.
                        CourseSerialActivity.start(this, mCourseNames[index][0], "专题课堂", mCourseNames[index]);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Index mImgResTop.length (7) is the first bottom tile, so Left on the first tile
                // of either row scrolls back to the start and consumes the key.
                if (mRivList.get(0).hasFocus() || mRivList.get(mImgResTop.length).hasFocus()) {
                    scrollView.smoothScrollTo(0, 0);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Indexes above 6 are bottom-row tiles; Down is consumed there, so focus stays in
                // the bottom row.
                if (mRivList.indexOf(mCurFocusView) > mImgResTop.length - 1) {
                    return true;
                }
        }
        return super.onKeyDown(v, keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: view = [" + v.getClass().getSimpleName() + "], b = [" + hasFocus + "]");
        // The cast holds because setUp registers this listener only on the RoundedImageView tiles.
        RoundedImageView riv = (RoundedImageView) v;
        if(hasFocus){
            // mCurFocusView is not cleared when focus is lost, so it keeps the last focused tile.
            mCurFocusView = riv;
            riv.setBorderWidth((float) ScreenUtil.dip2px(3));
            riv.setBorderColor(Color.WHITE);
            riv.animate().scaleY(1.06f).scaleX(1.06f).setDuration(280).start();
        }else{

            riv.setBorderWidth(0f);
            riv.animate().scaleY(1.0f).scaleX(1.0f).setDuration(280).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_special;
    }

}
