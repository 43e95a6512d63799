/*
 * Builds a horizontally scrolling grid of fourteen course cards in two rows of seven, plus a faint
 * mirrored copy of the lower row, and opens a course when a card is selected. setUp looks up the
 * three row containers and the scroll view, then initData creates every card in code and collects
 * the fourteen focusable ones in mRivList, top row first. setUp can attach listeners only after
 * that list exists. onFocusChange enlarges and outlines the focused card and records it in
 * mCurFocusView, and onKeyDown maps that card's list index to an entry in mCourseNames, sending a
 * logged-out user to the login screen instead.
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
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.activities.courseserial.CourseSerialActivity;
import com.galnelio.tv.activities.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class AllCourseFmt extends BaseFmt implements View.OnFocusChangeListener {

    /**
     * Last card that gained focus; it is set only when focus is gained and is not cleared when
     * focus is lost, and onKeyDown resolves the selection against it.
     */
    private RoundedImageView mCurFocusView;
    private HorizontalScrollView scrollView;
    private LinearLayout ll_special_top;
    private LinearLayout ll_special_bottom;
    private LinearLayout ll_special_mirror;
    /**
     * Focusable cards in creation order: indices 0 to 6 are the top row and 7 to 13 the bottom
     * row, and the same index selects the entry in mCourseNames; mirror cards are not in this
     * list.
     */
    private List<RoundedImageView> mRivList;

    @Override
    protected void setUp(View v) {

        ll_special_top = v.findViewById(R.id.ll_special_top);
        ll_special_bottom = v.findViewById(R.id.ll_special_bottom);
        ll_special_mirror = v.findViewById(R.id.ll_special_mirror);
        scrollView = v.findViewById(com.dangbei.edeviceid.R.id.scrollView);
        initData();

        // Runs after initData so that every focusable card exists; each card gets the base
        // fragment's shared key listener and this fragment as its focus listener.
        for (int i=0;i<mRivList.size();i++){
            mRivList.get(i).setOnKeyListener(rootViewKeyListener);
            mRivList.get(i).setOnFocusChangeListener(this);
        }

    }

    /**
     * Reads and rewrites the containers' layout params, so it must run after setUp has looked the
     * containers up.
     */
    private void initData(){
        mRivList = new ArrayList<>();

        final int height = ScreenUtil.getHeight();
        final int width = ScreenUtil.getWidth();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_special_top.getLayoutParams();
        // The top gap is 3.33% of the screen height, truncated; for example, 1080 px gives (int)
        // 35.96 = 35 px.
        layoutParams.setMargins(0, (int) (height * 0.0333), 0, 0);
        ll_special_top.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams params_bottom = (LinearLayout.LayoutParams) ll_special_bottom.getLayoutParams();
        params_bottom.setMargins(0,ScreenUtil.dip2px(12),0,0);
        ll_special_bottom.setLayoutParams(params_bottom);

        LinearLayout.LayoutParams params_mirror = (LinearLayout.LayoutParams) ll_special_mirror.getLayoutParams();
        // The mirror container carries the 60dp leading inset itself, because its own cards get no
        // leading margin.
        params_mirror.setMargins(ScreenUtil.dip2px(60),0,0,0);
        ll_special_mirror.setLayoutParams(params_mirror);

        for (int i = 0; i < mImgResTop.length; i++) {
            RoundedImageView riv = new RoundedImageView(getActivity());
            riv.setFocusable(true);
            riv.setFocusableInTouchMode(true);
            riv.setId(View.generateViewId());
            riv.setFocusableInTouchMode(true);
            riv.setScaleType(ImageView.ScaleType.FIT_XY);
            riv.setCornerRadius(ScreenUtil.dip2px(4));
            riv.setImageResource(mImgResTop[i]);
            // Each card is 28.3% of the screen width by 28.3% of the screen height, truncated; on
            // a 1920x1080 screen that is 543 by 305 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.283), (int) (height * 0.283));
            // The first card gets a 60dp leading inset, the last card a 12dp gap plus a 60dp
            // trailing inset at the end of the scroll, and every other card just a 12dp gap.
            if (i == 0) {
                params.setMargins(ScreenUtil.dip2px(60), 0, 0, 0);
            }else if (i == mImgResTop.length - 1){
                params.setMargins(ScreenUtil.dip2px(12),0,ScreenUtil.dip2px(60),0);
            }
            else {
                params.setMargins(ScreenUtil.dip2px(12),0,0,0);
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
            // Uses the same sizes and margin scheme as the top row, so the cards of the two rows
            // line up column by column.
            if (i == 0) {
                params.setMargins(ScreenUtil.dip2px(60), 0, 0, 0);
            }else if (i == mImgResBottom.length - 1) {
                params.setMargins(ScreenUtil.dip2px(12),0,ScreenUtil.dip2px(60),0);
            }
            else {
                params.setMargins(ScreenUtil.dip2px(12),0,0,0);
            }
            riv.setLayoutParams(params);
            ll_special_bottom.addView(riv);
            mRivList.add(riv);
        }

        // faint, vertically flipped copies of the bottom row act as a reflection
        for (int i = 0; i < mImgResBottom.length; i++) {
            // Reflection cards are never made focusable and never added to mRivList, so the key
            // and focus handling skip them.
            RoundedImageView riv = new RoundedImageView(getActivity());
            riv.setId(View.generateViewId());
            riv.setAlpha(0.05f);
            riv.setScaleY(-1);
            riv.setScaleType(ImageView.ScaleType.FIT_XY);
            riv.setImageResource(mImgResBottom[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.283), (int) (height * 0.283));
            // Only the 12dp gaps between cards are set here; the 60dp inset before the first card
            // comes from the container margin set above, which matches the first card of the
            // bottom row.
            if (i != 0){
                params.setMargins(ScreenUtil.dip2px(12),0,0,0);
            }
            riv.setLayoutParams(params);
            ll_special_mirror.addView(riv);
        }

    }

    /**
     * One entry per card in mRivList order, seven for the top row and then seven for the bottom
     * row; onKeyDown passes element 0 as the title and the whole inner array to the course screen.
     */
    private String[][] mCourseNames = {
            {"安全教育"},
            {"中文顺口溜"},
            {"汉字小神童"},
            {"亲子乐园"},
            {"沙拉与乖乖鸭"},
            {"英语天地"},
            {"国学经典"},
            {"故事小屋"},
            {"安迪系列专题"},
            {"儿童歌谣"},
            {"幼图儿解"},
            {"问题虫"},
            {"科学牛"},
            {"姓氏起源"},
    };

    private int[]
            mImgResTop =
            {
                    R.mipmap.img_all_course_1,
                    R.mipmap.img_all_course_2,
                   R.mipmap.img_all_course_3,
                    R.mipmap.img_all_course_4,
                   R.mipmap.img_all_course_5,
                    R.mipmap.img_all_course_6,
                    R.mipmap.img_all_course_7

            };
    private int[]
            mImgResBottom =
            {
                    R.mipmap.img_all_course_8,
                   R.mipmap.img_all_course_9,
                    R.mipmap.img_all_course_10,
                    R.mipmap.img_all_course_11,
                    R.mipmap.img_all_course_12,
                    R.mipmap.img_all_course_13,
                    R.mipmap.img_all_course_14

            };

    @Override
    public boolean onKeyDown(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // The index is -1 when no card has been focused yet, and then nothing opens. For
            // example, the first bottom-row card has index 7, so it opens the eighth course name.
            int i = mRivList.indexOf(mCurFocusView);
            if (i != -1) {
                // The login check comes first, so a logged-out user gets the login screen for any
                // card; in both branches the key still goes on to the base class afterwards.
                if (AccountManager.get().notLogin())
                    LoginActivity.startForResult(this, true);
                else
                    CourseSerialActivity.start(this, mCourseNames[i][0], null, mCourseNames[i]);
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                // Index mImgResTop.length (7) is the first card of the bottom row, so this catches
                // the leftmost card of either row, scrolls back to the start and reports the key
                // as handled.
                if (mRivList.get(0).hasFocus() || mRivList.get(mImgResTop.length).hasFocus()){
                    scrollView.smoothScrollTo(0,0);
                    return true;
                }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){

            // Indices above 6 are bottom-row cards, and for those DOWN is reported as handled;
            // top-row cards pass DOWN to the base class.
            if (mRivList.indexOf(mCurFocusView) > mImgResTop.length - 1){
                return true;
            }else {
                return super.onKeyDown(v, keyCode, event);
            }
        }
        return super.onKeyDown(v, keyCode, event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: view = [" + view.getClass().getSimpleName() + "], b = [" + hasFocus + "]");

        // The cast holds because this listener is registered only on the RoundedImageView cards in
        // mRivList.
        RoundedImageView riv = (RoundedImageView) view;

        // Passes elevation 1 while the card is focused and 0 otherwise to the application helper.
        BaseApplication.get().setViewElevationFor21(view, hasFocus ? 1f : 0f);

        if (hasFocus) {
            mCurFocusView = riv;
            riv.setBorderWidth((float) ScreenUtil.dip2px(3));
            riv.setBorderColor(Color.WHITE);

            // Grows the card by 8.5% over 280 ms; the blur branch animates back to scale 1 with
            // the same duration.
            riv.animate().scaleY(1.085f).scaleX(1.085f).setDuration(280).start();
        } else {
            riv.setBorderWidth(0f);

            riv.animate().scaleY(1f).scaleX(1f).setDuration(280).start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_all_course;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
