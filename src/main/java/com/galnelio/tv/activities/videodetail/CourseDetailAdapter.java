/*
 * Pages a list of courses into a pager, eight per page, each page a fixed grid of eight cells
 * inflated from one layout. instantiateItem inflates a page, ViewHolder gathers each cell's child
 * views into parallel lists and wires focus and key handling, and onBindViewHolder fills the cells
 * from that page's slice of courses. The adapter keeps one selected course index across all pages,
 * plus the selected cell view and the single cell that shows the playing animation. Binding and
 * key presses both update this shared state. Key presses go to a MyOnKeyListener with a course
 * index, and the selection moves only when that listener returns true.
 */
package com.galnelio.tv.activities.videodetail;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.bean.CourseInJson;

import java.util.ArrayList;
import java.util.List;

class CourseDetailAdapter extends PagerAdapter {

    private String TAG = "DEBUG_CXD_" + CourseDetailAdapter.class.getSimpleName();

    /**
     * The full course list. Pages are consecutive slices of eight, so course k sits on page k / 8
     * in cell k % 8; course 10, for example, is on page 1 in cell 2.
     */
    private List<CourseInJson> mCourses;
    VideoDetailActivity mAct;
    /**
     * Index into mCourses of the selected course, not a cell index. Binding and focus handling
     * read it, and onKey rewrites it.
     */
    private int mCurSelectedItem;
    /**
     * Cell of the selected course on whichever page last bound it or accepted a selection. onKey
     * deselects it before moving the selection, so it must be set first.
     */
    private ConstraintLayout mCurSelectedView;
    private MyOnKeyListener listener;
    /**
     * The one SVGA view currently showing the playing animation. It is stopped and hidden before
     * another cell takes over.
     */
    private SVGAImageView lastPlayingView;
    /**
     * A single parser, created with the activity as context, is reused for every animation load.
     */
    private SVGAParser parser;

    /**
     * curSelectedPos is taken as the starting course index, so the page that holds it shows that
     * cell as selected when it is first bound.
     */
    public CourseDetailAdapter(List<CourseInJson> courses, VideoDetailActivity act, int curSelectedPos, MyOnKeyListener listener) {
        mCourses = courses;
        mAct = act;
        mCurSelectedItem = curSelectedPos;
        this.listener = listener;
        parser = new SVGAParser(act);
    }

    public int getCurSelectedItem() {
        return mCurSelectedItem;
    }

    /**
     * Changes only the stored index. Pages that are already bound keep their old highlight until
     * they are bound again.
     */
    public void setCurSelectedItem(int curSelectedItem) {
        this.mCurSelectedItem = curSelectedItem;
    }

    @Override
    public int getCount() {
        // One page per started eight, as the range tabs count: 16 courses give 2 pages, 17 give 3.
        return (mCourses.size() - 1) / 8 + 1;
    }

    /**
     * instantiateItem returns the page view itself as the key object, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Inflates a fresh page every time, with no reuse of views. It adds the page to the container
     * before binding and returns the view as the page's key.
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_course_page, container, false));
        container.addView(holder.itemView);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Fills one page from its slice of courses. It then resets every cell's highlight and
     * animation, and reapplies the selection only if the selected course falls on this page.
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        List<CourseInJson> subList = getSplitCourses(position);

        // Cells past the end of the slice stay in the layout but are hidden. With 17 courses, page
        // 2 holds one course, so cells 1 to 7 become invisible. On an empty list getCount still
        // reports one page, because -1 / 8 truncates to 0, and all eight cells are hidden.
        for (int i = subList.size(); i < 8; i++) {
            holder.cl_period_list.get(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < subList.size(); i++) {
            holder.cl_period_list.get(i).setVisibility(View.VISIBLE);
            holder.tv_period_name_list.get(i).setText(subList.get(i).getRsname());
            holder.tv_period_name_list.get(i).setTextColor(0xFFF1F1F1);
            Glide.with(holder.iv_course_cover_list.get(i)).load(subList.get(i).getRscoverurl()).into(holder.iv_course_cover_list.get(i));
            // Premium accounts get an empty badge. Otherwise a course whose code ends in 0001 gets
            // the trial badge and every other course gets the order badge, each in its own color.
            if (AccountManager.get().isPremium()) {
                holder.tv_pay_list.get(i).setText("");
            } else {
                if (subList.get(i).getRscode().endsWith("0001")) {
                    holder.tv_pay_list.get(i).setText("试看");
                    holder.tv_pay_list.get(i).setTextColor(0xFF2DFF9E);
                } else {
                    holder.tv_pay_list.get(i).setText("订购");
                    holder.tv_pay_list.get(i).setTextColor(0xFFFDC93F);
                }
            }
        }

        // The reset runs on all eight cells, hidden or not, so a rebind never leaves a stale
        // highlight or animation behind.
        for (ConstraintLayout cl : holder.cl_period_list) {
            cl.setSelected(false);
        }
        for (TextView tv : holder.tv_period_name_list) {
            tv.setTextColor(0xFFF1F1F1);
        }
        for (SVGAImageView view : holder.svg_list) {
            view.stopAnimation();
            view.setVisibility(View.INVISIBLE);
        }
        // Checks whether the selected course is on this page. Page 1, for example, covers indexes
        // 8 to 15, so index 10 selects cell 10 - 8 = 2.
        if (position * 8 <= mCurSelectedItem && mCurSelectedItem < (position + 1) * 8) {
            holder.cl_period_list.get(mCurSelectedItem - position * 8).setSelected(true);
            mCurSelectedView = holder.cl_period_list.get(mCurSelectedItem - position * 8);
            holder.tv_period_name_list.get(mCurSelectedItem - position * 8).setTextColor(0xFFFFEAAE);

            // Only one playing animation runs at a time across pages. The previous one, possibly
            // on another page, is stopped before this cell's animation starts.
            if (lastPlayingView != null) {
                lastPlayingView.stopAnimation();
                lastPlayingView.setVisibility(View.INVISIBLE);
            }
            // The cell's SVGA view comes from the keyed tag set in setListener.
            lastPlayingView = (SVGAImageView) mCurSelectedView.getTag(R.string.video_detail_playing);
            lastPlayingView.setVisibility(View.VISIBLE);
            // The result arrives through the callback. The anonymous MyParser carries the target
            // view so onComplete can attach the drawable and start it; a parse error leaves the
            // view visible but empty.
            parser.parse("playing.svga", new MyParser(lastPlayingView) {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Returns a view of mCourses for one page, clamped at the end of the list; with 17 courses,
     * page 2 is subList(16, 17). The slice is backed by mCourses, so changes to that list show up
     * in what the slice reads.
     */
    private List<CourseInJson> getSplitCourses(int position) {
        int end = Math.min((position + 1) * 8, mCourses.size());
        return mCourses.subList(position * 8, end);
    }


    /**
     * Holds a page's eight cells as parallel lists, where index i in every list belongs to cell i.
     * It also acts as the focus and key listener for each cell.
     */
    class ViewHolder implements View.OnFocusChangeListener, View.OnKeyListener {
        private List<ConstraintLayout> cl_period_list = new ArrayList<>();
        private List<RoundedImageView> iv_course_cover_list = new ArrayList<>();
        private List<ImageView> iv_full_screen_list = new ArrayList<>();
        private List<TextView> tv_period_name_list = new ArrayList<>();
        private List<TextView> tv_period_duration_list = new ArrayList<>();
        private List<TextView> tv_pay_list = new ArrayList<>();
        private List<SVGAImageView> svg_list = new ArrayList<>();
        protected View itemView;

        private <T extends View> T findViewById(@IdRes int res) {
            return itemView.findViewById(res);
        }

        public ViewHolder(View view) {
            itemView = view;
            findViews();
            setListener();
        }

        /**
         * Ids are added in cell order 1 to 8. This keeps the lists aligned with each other and
         * with the cell index tags.
         */
        private void findViews() {
            cl_period_list.add(findViewById(R.id.cl_period_1));
            cl_period_list.add(findViewById(R.id.cl_period_2));
            cl_period_list.add(findViewById(R.id.cl_period_3));
            cl_period_list.add(findViewById(R.id.cl_period_4));
            cl_period_list.add(findViewById(R.id.cl_period_5));
            cl_period_list.add(findViewById(R.id.cl_period_6));
            cl_period_list.add(findViewById(R.id.cl_period_7));
            cl_period_list.add(findViewById(R.id.cl_period_8));

            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_1));
            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_2));
            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_3));
            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_4));
            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_5));
            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_6));
            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_7));
            iv_course_cover_list.add(findViewById(R.id.iv_course_cover_8));

            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_1));
            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_2));
            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_3));
            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_4));
            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_5));
            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_6));
            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_7));
            iv_full_screen_list.add(findViewById(R.id.iv_full_screen_8));

            tv_period_name_list.add(findViewById(R.id.tv_period_name_1));
            tv_period_name_list.add(findViewById(R.id.tv_period_name_2));
            tv_period_name_list.add(findViewById(R.id.tv_period_name_3));
            tv_period_name_list.add(findViewById(R.id.tv_period_name_4));
            tv_period_name_list.add(findViewById(R.id.tv_period_name_5));
            tv_period_name_list.add(findViewById(R.id.tv_period_name_6));
            tv_period_name_list.add(findViewById(R.id.tv_period_name_7));
            tv_period_name_list.add(findViewById(R.id.tv_period_name_8));

            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_1));
            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_2));
            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_3));
            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_4));
            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_5));
            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_6));
            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_7));
            tv_period_duration_list.add(findViewById(R.id.tv_period_duration_8));

            tv_pay_list.add(findViewById(R.id.tv_pay_1));
            tv_pay_list.add(findViewById(R.id.tv_pay_2));
            tv_pay_list.add(findViewById(R.id.tv_pay_3));
            tv_pay_list.add(findViewById(R.id.tv_pay_4));
            tv_pay_list.add(findViewById(R.id.tv_pay_5));
            tv_pay_list.add(findViewById(R.id.tv_pay_6));
            tv_pay_list.add(findViewById(R.id.tv_pay_7));
            tv_pay_list.add(findViewById(R.id.tv_pay_8));
            // Duration texts are never filled, and GONE makes them take no space.
            for (TextView v : tv_period_duration_list) {
                v.setVisibility(View.GONE);
            }

            svg_list.add(findViewById(R.id.svga_1));
            svg_list.add(findViewById(R.id.svga_2));
            svg_list.add(findViewById(R.id.svga_3));
            svg_list.add(findViewById(R.id.svga_4));
            svg_list.add(findViewById(R.id.svga_5));
            svg_list.add(findViewById(R.id.svga_6));
            svg_list.add(findViewById(R.id.svga_7));
            svg_list.add(findViewById(R.id.svga_8));
            // The callbacks only log the view's resource entry name on pause, finish and repeat;
            // per-frame steps are ignored.
            for (SVGAImageView v : svg_list) {
                v.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                        android.util.Log.i(TAG, "onPause: " + mAct.getResources().getResourceEntryName(v.getId()));
                    }

                    @Override
                    public void onFinished() {
                        android.util.Log.i(TAG, "onFinished: " + mAct.getResources().getResourceEntryName(v.getId()));
                    }

                    @Override
                    public void onRepeat() {
                        android.util.Log.i(TAG, "onRepeat: " + mAct.getResources().getResourceEntryName(v.getId()));
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
            }
        }

        /**
         * The plain tag is the cell index, 0 to 7. The keyed tags let handlers that receive only
         * the cell view reach its full-screen icon and its animation view.
         */
        private void setListener() {
            for (int i = 0; i < cl_period_list.size(); i++) {
                cl_period_list.get(i).setOnFocusChangeListener(this);
                cl_period_list.get(i).setTag(i);
                cl_period_list.get(i).setTag(R.string.video_detail_full_screen, iv_full_screen_list.get(i));
                cl_period_list.get(i).setTag(R.string.video_detail_playing, svg_list.get(i));
                cl_period_list.get(i).setOnKeyListener(this);
            }
        }

        /**
         * Center always tries to select, and Enter does so only on a cell other than the selected
         * one. The listener gets the course index, computed as the activity's getCurSelectedPos()
         * times eight plus the cell tag, and the selection moves only if it returns true. These
         * two keys are consumed either way; for other keys the handler returns the listener's
         * result.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || (keyCode == KeyEvent.KEYCODE_ENTER && mCurSelectedView != v)) {
                if (listener.onKey(v, keyCode, event, mAct.getCurSelectedPos() * 8 + (int) v.getTag())) {
                    // Assumes mCurSelectedView was already set by a bind or by an earlier
                    // selection.
                    mCurSelectedView.setSelected(false);
                    mCurSelectedView = (ConstraintLayout) v;
                    mCurSelectedView.setSelected(true);

                    // Uses the same index formula as the value passed to the listener;
                    // getCurSelectedPos() of 1 and cell tag 3, for example, give course 11.
                    mCurSelectedItem = mAct.getCurSelectedPos() * 8 + (int) v.getTag();
                    ((ImageView) v.getTag(R.string.video_detail_full_screen)).setImageResource(R.drawable.ic_course_detail_full_screen);

                    // The animation moves to the new cell only when one was already playing;
                    // otherwise no animation starts here.
                    if (lastPlayingView != null) {
                        lastPlayingView.stopAnimation();
                        lastPlayingView.setVisibility(View.INVISIBLE);

                        lastPlayingView = (SVGAImageView) mCurSelectedView.getTag(R.string.video_detail_playing);
                        lastPlayingView.setVisibility(View.VISIBLE);

                        parser.parse("playing.svga", new MyParser(lastPlayingView) {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                                svgaImageView.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                }
                return true;
            } else {
                return listener.onKey(v, keyCode, event, mAct.getCurSelectedPos() * 8 + (int) v.getTag());
            }
        }

        /**
         * A focused cell grows by 8.5% over 280 ms and is raised by one unit of elevation through
         * the application helper. Losing focus reverses both.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.d(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
            float scale = hasFocus ? 1.085f : 1.0f;
            BaseApplication.get().setViewElevationFor21(v, hasFocus ? 1f : 0f);
            v.animate().scaleX(scale).scaleY(scale).setDuration(280).start();
            // The icon shows only while the cell has focus. It shows full screen for the selected
            // course and the play icon otherwise, using the same index formula as onKey.
            ImageView iv = (ImageView) v.getTag(R.string.video_detail_full_screen);
            iv.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            boolean isCurSelected = mCurSelectedItem == mAct.getCurSelectedPos() * 8 + (int) v.getTag();
            iv.setImageResource(isCurSelected ? R.drawable.ic_course_detail_full_screen : R.drawable.ic_course_detail_play);
        }
    }
}
