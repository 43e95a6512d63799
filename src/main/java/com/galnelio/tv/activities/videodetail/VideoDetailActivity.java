/*
 * Shows one course's episodes beside a video player, with playback driven by remote-control keys.
 * setUp loads the episodes from a bundled JSON asset named by the launch extra and finds the
 * course-wide record in the app's stored list. It then builds the views and either asks the
 * presenter for a play URL or shows a purchase dialog. Episodes are grouped eight to a range
 * label, and each label's index is also the ViewPager page. The presenter's answer reaches
 * onVideoResGotten and is handed to the VideoController, which also takes every key while in
 * full-screen mode.
 */
package com.galnelio.tv.activities.videodetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melveren.commonuilibrary.CommonDialog;
import com.melveren.commonuilibrary.Concealable;
import com.melveren.commonuilibrary.OnPositiveAndNegativeBtnClickListener;
import com.melveren.mvplibrary.MvpAct;
import com.melveren.utillibrary.FileUtil;
import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.account.FavManager;
import com.galnelio.tv.activities.buygoods.BuyGoodsActivity;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.bean.CourseInTotal;
import com.galnelio.tv.bean.video.VideoResBean;
import com.galnelio.tv.conf.StartActRequestCode;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;
import java.util.List;

public class VideoDetailActivity extends MvpAct<VideoDetailContract.Presenter, VideoDetailContract.Model> implements VideoDetailContract.View, MyOnKeyListener, View.OnFocusChangeListener {

    /**
     * Intent extra keys: the first names the course package and picks the JSON asset; the second
     * optionally names the episode to open first.
     */
    private static final String RSP_CODE_EXTRA = "RSP_CODE_EXTRA";
    private static final String RS_CODE_EXTRA = "RS_CODE_EXTRA";

    public static void startForResult(Object o, String rspCode) {
        startForResult(o, rspCode, null);
    }


    /**
     * Only an Activity or Fragment is accepted, so the result comes back to that caller under
     * StartActRequestCode.VIDEO_DETAIL; any other object throws before an Intent is built. A null
     * rsCode opens the first episode in the list.
     */
    public static void startForResult(Object o, String rspCode, String rsCode) {
        if (!(o instanceof Activity) && !(o instanceof Fragment)) throw new IllegalArgumentException("can't start activity");
        Intent intent = new Intent(BaseApplication.get(), VideoDetailActivity.class);
        intent.putExtra(RSP_CODE_EXTRA, rspCode);
        intent.putExtra(RS_CODE_EXTRA, rsCode);
        if (o instanceof Activity)
            ((Activity) o).startActivityForResult(intent, StartActRequestCode.VIDEO_DETAIL);
        else
            ((Fragment) o).startActivityForResult(intent, StartActRequestCode.VIDEO_DETAIL);
    }


    TextView tv_course_name;
    TextView tv_course_detail;
    VideoController mVideoController;

    TextView tv_full_screen;

    TextView tv_buy_premium;


    LinearLayout ll_period_content;
    /**
     * Index of the selected range label, also used as the ViewPager page; episode index i falls
     * under label i / 8, so index 17 is under label 2.
     */
    private int mCurSelectedTitlePos;

    ViewPager vp;


    CourseInTotal mCourseInTotal;
    protected List<CourseInJson> mCourses;
    protected CourseInJson mCurCourse;


    protected CourseDetailAdapter mDetailAdapter;
    TextView tv_add_to_fav;


    /*****************************************************************************/
    @Override
    protected VideoDetailContract.Presenter createPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    protected VideoDetailContract.Model createModel() {
        return new VideoDetailModel();
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // initData must succeed before any view is touched, because initViews reads mCourseInTotal
        // and mCourses; on failure the screen finishes and shows a toast.
        if (initData()) {
            ScreenUtil.keepScreenOn(getWindow());
            ScreenUtil.fullScreen(getWindow());

            initViews();

            mVideoController = new VideoController(this);

            // An episode whose rscode ends in "0001" plays without premium; any other needs
            // AccountManager to report premium, or the purchase dialog is shown instead of a URL
            // request.
            boolean canWatch = mCurCourse.getRscode().endsWith("0001") || AccountManager.get().isPremium();
            if (canWatch) {
                mPresenter.getVideoUrl(mCurCourse.getRscode());
            } else {
                CommonDialog.make(getWindow().getDecorView())
                        .setTopBg(com.melveren.mvplibrary.R.drawable.ic_common_smile)
                        .setContent("您未订购任何套餐\n无法观看此视频")
                        .setNegativeAndPositiveText("取消", "去订购套餐")
                        .setPositiveAndNegativeBtnClickListener(new OnPositiveAndNegativeBtnClickListener() {
                            @Override
                            public void onNegativeBtnClick(View view, Concealable concealable, View focusView) {
                                concealable.conceal();
                                // Declining closes the screen, since nothing has been requested
                                // and nothing can play.
                                finish();
                            }

                            @Override
                            public void onPositiveBtnClick(View view, Concealable concealable, View focusView) {
                                if (focusView != null)
                                    focusView.requestFocus();
                                concealable.conceal();
                                BuyGoodsActivity.startForResult(VideoDetailActivity.this);
                            }
                        }).show();
            }
        } else {
            finish();
            BaseApplication.get().showToast("无法正确初始化视频数据");
        }
    }

    /**
     * Returns true only when the asset parsed and a matching CourseInTotal was found. Any
     * exception, such as a missing asset or an empty list at get(0), is logged, sent to the crash
     * reporter and yields false.
     */
    private boolean initData() {
        String rspCode = getIntent().getStringExtra(RSP_CODE_EXTRA);
        Log.i(TAG, "initData: " + rspCode);
        boolean result = false;
        try {
            InputStream jsonInput = getAssets().open(rspCode + ".json");
            mCourses = GsonUtil.toList(FileUtil.toString(jsonInput), CourseInJson.class);
            String rsCodeExtra = getIntent().getStringExtra(RS_CODE_EXTRA);
            // Defaults to the first episode; the loop below replaces it when RS_CODE_EXTRA matches
            // an entry.
            mCurCourse = mCourses.get(0);

            // Every episode's cover URL is rewritten. Packages whose code starts with either
            // prefix get an upload path built from rspcode and rscode, and the rest get a host
            // prefixed to the relative path from the JSON.
            boolean useUploadUrl = rspCode.startsWith("RSP_KSH_0") || rspCode.startsWith("RSP_HEZ_0");

            for (CourseInJson courseInJson : mCourses) {
                if (useUploadUrl)
                    courseInJson.setRscoverurl("http://uploads.example:8080/uploads/resource/" + courseInJson.getRspcode() + "/" + courseInJson.getRscode() + ".png");
                else
                    courseInJson.setRscoverurl("http://vod.example" + courseInJson.getRscoverurl());

                // If several entries share the rscode, the last match wins, and the label index is
                // taken from that entry's list position.
                if (rsCodeExtra != null && TextUtils.equals(rsCodeExtra, courseInJson.getRscode())) {
                    mCurCourse = courseInJson;
                    mCurSelectedTitlePos = mCourses.indexOf(mCurCourse) / 8;
                }
            }

            // The stored string is parsed as a JSON list of course-wide records. The first one
            // whose rspcode matches the current episode supplies name, teacher and subject, and
            // its cover is set to a relative output path.
            List<CourseInTotal> courseInTotals = GsonUtil.toList(App.getInstance().getRsp_apk(), CourseInTotal.class);
            for (CourseInTotal courseInTotal : courseInTotals) {
                if (TextUtils.equals(courseInTotal.getRspcode(), mCurCourse.getRspcode())) {
                    mCourseInTotal = courseInTotal;
                    mCourseInTotal.setCoverUrl("output/" + mCourseInTotal.getRspcode() + ".jpg");
                    break;
                }
            }

            result = mCourseInTotal != null;

        } catch (Exception ex) {
            Log.e(TAG, "initData: ", ex);
            CrashReport.postCatchedException(ex);
        }
        return result;
    }

    private void initViews() {
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_course_detail = findViewById(R.id.tv_course_detail);

        tv_full_screen = findViewById(R.id.tv_full_screen);
        tv_buy_premium = findViewById(R.id.tv_buy_premium);
        tv_add_to_fav = findViewById(R.id.tv_add_to_fav);

        tv_course_name.setText(mCourseInTotal.getRspname());

        tv_course_detail.setText("讲师：" + mCourseInTotal.getJiaoshi() + "      学科：" + mCourseInTotal.getXueke() + "      集数：" + mCourses.size());
        // Premium users see their plan text with the plan word removed, and others see the order
        // label; onActivityResult recomputes it the same way.
        tv_buy_premium.setText(AccountManager.get().isPremium() ? AccountManager.get().getPremiumTime().replace("套餐", "") : "订购套餐");

        if (FavManager.get().hasFav(mCourseInTotal)) {
            tv_add_to_fav.setBackgroundResource(R.drawable.sl_pressed_btn_focus_changed);
            tv_add_to_fav.setTextColor(0xffffeaae);
            tv_add_to_fav.setText("已收藏");
        } else {
            tv_add_to_fav.setBackgroundResource(R.drawable.sl_normal_btn_focus);
            tv_add_to_fav.setTextColor(0xfff1f1f1);
            tv_add_to_fav.setText("收藏");
        }
        // The star icon is chosen from the label text just set, so text and icon agree; onKeyDown
        // toggles the favourite by the same text comparison.
        boolean notFav = tv_add_to_fav.getText().equals("收藏");
        tv_add_to_fav.setCompoundDrawablesRelativeWithIntrinsicBounds(notFav ? R.drawable.ic_fav_star_dark : R.drawable.ic_fav_star_light, 0, 0, 0);

        // Starting focus on the full-screen button lets the DPAD_DOWN handling in onKeyDown move
        // straight to the range labels.
        tv_full_screen.requestFocus();


        ll_period_content = findViewById(R.id.ll_period_content);
        initTitleView();

        vp = findViewById(R.id.vp);

        mDetailAdapter = new CourseDetailAdapter(mCourses, this, mCourses.indexOf(mCurCourse),this);
        vp.setAdapter(mDetailAdapter);
        // Opens on the page holding the current episode, the same index initTitleView marks as
        // selected.
        vp.setCurrentItem(mCurSelectedTitlePos);
    }

    public int getCurSelectedPos() {
        return mCurSelectedTitlePos;
    }

    /**
     * Builds (size - 1) / 8 + 1 labels, one per group of eight episodes, with the last end clamped
     * to size. For 19 episodes that gives "1-8", "9-16" and "17-19". Each label's tag is its
     * index, read back in onFocusChange.
     */
    private void initTitleView() {
        int size = mCourses.size();
        for (int i = 0; i < ((mCourses.size() - 1) / 8) + 1; i++) {
            TextView tv_period = new TextView(this);
            int end = (i + 1) * 8 > size ? size : (i + 1) * 8;
            tv_period.setText((i * 8 + 1) + "-" + end);
            tv_period.setTextSize(15f);
            tv_period.setGravity(Gravity.CENTER);
            tv_period.setTextColor(0xfff1f1f1);
            tv_period.setBackgroundResource(R.drawable.sl_period_list);
            tv_period.setOnFocusChangeListener(this);
            tv_period.setTag(i);
            tv_period.setFocusable(true);
            tv_period.setFocusableInTouchMode(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(70), ScreenUtil.dip2px(24));
            // The first label gets a 60dp left margin and the others 10dp; the right margins are
            // raw pixels, not dp.
            if (i == 0)
                layoutParams.setMargins(ScreenUtil.dip2px(60), 0, 10, 0);
            else
                layoutParams.setMargins(ScreenUtil.dip2px(10), 0, 10, 0);

            if (i == mCurSelectedTitlePos) {
                tv_period.setSelected(true);
            }


            tv_period.setLayoutParams(layoutParams);
            ll_period_content.addView(tv_period);
        }
    }

    /**
     * Runs on the main looper and handles the delayed message posted when a range label loses
     * focus.
     */
    Handler mH = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Fires only if no label gained focus within 100 ms, because onFocusChange drops
            // pending messages on any gain. Moving between labels therefore does not mark the one
            // left behind, but leaving the row does.
            if (msg.what == NO_VIEW_HAS_FOCUS) {
                View view = (View) msg.obj;
                mCurSelectedTitlePos = msg.arg1;
                // focus left the period titles: mark the last one as selected
                view.setBackgroundResource(R.drawable.bg_period_list_selected);
            }
            return false;
        }

    });

    int NO_VIEW_HAS_FOCUS = 1;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every range label carries its Integer index as tag, so the cast holds for the views this
        // listener is set on.
        int tag = (int) v.getTag();
        if (hasFocus) {
            mH.removeMessages(NO_VIEW_HAS_FOCUS);
            mCurSelectedTitlePos = tag;
            v.setBackgroundResource(R.drawable.bg_normal_btn_focused);
            // Labels are added before vp is looked up in initViews, so a focus gain during that
            // window must not touch the ViewPager.
            if (vp != null)
                vp.setCurrentItem(tag);
        } else {
            // On focus loss the background switches to unselected at once, and a message carrying
            // the view and its index is posted 100 ms later.
            Message message = Message.obtain();
            message.what = NO_VIEW_HAS_FOCUS;
            message.obj = v;
            message.arg1 = tag;
            mH.sendMessageDelayed(message, 100);

            v.setBackgroundResource(R.drawable.bg_period_list_unselected);
        }
    }


    /*****************************************************************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full-screen mode every key goes to the VideoController and its result is returned,
        // skipping the button handling below.
        if (mVideoController.isFullScreenMode)
            return mVideoController.handleOnKey(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (tv_full_screen.hasFocus())
                mVideoController.fullScreen();
            else if (tv_buy_premium.hasFocus())
                BuyGoodsActivity.startForResult(this);
            else if (tv_add_to_fav.hasFocus()) {
                // The label text is the favourite state: "收藏" means not yet saved, so pressing
                // adds the course, otherwise it removes it. The FavManager update follows the view
                // change.
                boolean select = tv_add_to_fav.getText().equals("收藏");
                tv_add_to_fav.setText(select ? "已收藏" : "收藏");
                tv_add_to_fav.setTextColor(select ? getResources().getColor(R.color.detail_item_tv_select) : getResources().getColor(R.color.detail_item_tv_normal));
                tv_add_to_fav.setCompoundDrawablesRelativeWithIntrinsicBounds(select ? R.drawable.ic_fav_star_light : R.drawable.ic_fav_star_dark, 0, 0, 0);
                tv_add_to_fav.setBackground(select ? getResources().getDrawable(R.drawable.sl_pressed_btn_focus_changed) : getResources().getDrawable(R.drawable.sl_normal_btn_focus));

                if (select) {
                    FavManager.get().addToFav(mCourseInTotal);
                } else {
                    FavManager.get().removeFromFav(mCourseInTotal);
                }
                BaseApplication.get().showToast(select ? "收藏成功" : "已经取消收藏");
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // True when one of the three top buttons holds focus; DPAD_DOWN then goes to the label
            // at mCurSelectedTitlePos rather than wherever default focus search would land.
            boolean inPeriodTitle = tv_full_screen.hasFocus() || tv_buy_premium.hasFocus() || tv_add_to_fav.hasFocus();
            if (inPeriodTitle) {
                //方向键 下
                ll_period_content.getChildAt(mCurSelectedTitlePos).requestFocus();
                return true;
            }
        }
        // Other keys, and ENTER on other views, fall through to the default handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event, int position) {
        // position is the episode's index in mCourses, and -1 is ignored so the default key
        // handling runs.
        if (position == -1) return false;
        Log.d(TAG, "onKey() called with: v = [" + getResources().getResourceEntryName(v.getId()) + "], keyCode = [" + keyCode + "], position = [" + position + "]");

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                View topBtn = ll_period_content.getChildAt(mCurSelectedTitlePos);
                // UP from a view whose tag is below 4 jumps to the selected range label; other UP
                // presses return false and are left to default handling.
                int clickPosition = (int) v.getTag();
                if (clickPosition < 4) { //方向键 上
                    topBtn.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Compared by reference: pressing the episode already current goes full screen.
                // Switching to another needs premium and sets mCurCourse before the URL request,
                // so onVideoResGotten accepts that reply.
                boolean playCurCourse = mCurCourse == mCourses.get(position);
                if (!playCurCourse) {
                    if (AccountManager.get().isPremium()) {
                        mCurCourse = mCourses.get(position);
                        mPresenter.getVideoUrl(mCurCourse.getRscode());
                    } else {
                        CommonDialog.make(v)
                                .setTopBg(com.melveren.mvplibrary.R.drawable.ic_common_smile)
                                .setContent("您未订购任何套餐\n无法观看此视频")
                                .setNegativeAndPositiveText("取消", "去订购套餐")
                                .setPositiveAndNegativeBtnClickListener(new OnPositiveAndNegativeBtnClickListener() {
                                    @Override
                                    public void onNegativeBtnClick(View view, Concealable concealable, View focusView) {
                                        if (focusView != null)
                                            focusView.requestFocus();
                                        concealable.conceal();
                                    }

                                    @Override
                                    public void onPositiveBtnClick(View view, Concealable concealable, View focusView) {
                                        if (focusView != null)
                                            focusView.requestFocus();
                                        concealable.conceal();
                                        BuyGoodsActivity.startForResult(VideoDetailActivity.this);
                                    }
                                }).show();
                    }
                } else {
                    mVideoController.fullScreen();
                }
                // CENTER and ENTER are always consumed here, whether playback started or the
                // dialog was shown.
                return true;
            }
        }
        return false;
    }


    /*****************************************************************************/

    @Override
    public void onVideoResGotten(VideoResBean videoResBean) {
        // Replies for an episode that is no longer current are dropped, so a slow answer for an
        // earlier choice cannot start that video after the user has picked another.
        if (TextUtils.equals(mCurCourse.getRscode(), videoResBean.getRscode())) {
            mVideoController.playVideo(videoResBean.getRsplayurl());
        }
    }

    @Override
    public void onVideoResFailure() {
        mVideoController.onVideoResFailure();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_detail;
    }
    /*****************************************************************************/


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            tv_buy_premium.setText(AccountManager.get().isPremium() ? AccountManager.get().getPremiumTime().replace("套餐", "") : "订购套餐");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mVideoController is null when initData failed and setUp finished early, so the lifecycle
        // calls guard it.
        if (mVideoController != null)
            mVideoController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoController != null)
            mVideoController.onPause();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Keep-screen-on and full-screen flags are applied again each time the window regains
            // focus, for example after a dialog or on return from another activity.
            ScreenUtil.keepScreenOn(getWindow());
            ScreenUtil.fullScreen(getWindow());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoController != null)
            mVideoController.onMyHostActDestroyed();
        // Pending focus messages are dropped so the handler does not touch the views after the
        // activity is destroyed.
        mH.removeCallbacksAndMessages(null);
    }
}
