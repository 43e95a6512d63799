/*
 * Shows the watch history as a vertical RecyclerView split into a today section and an earlier
 * section, each led by its own header row. initView takes both lists from WatchHistoryHelper,
 * chunks them into rows of up to three courses and hands the row lists to HistoryAdapter.
 * HistoryAdapter maps flat positions to header or content rows through todayRowCount. Pressing
 * center or enter on a cell opens VideoDetailActivity for result, and returning with the detail
 * request code runs initView again to set a fresh adapter. Full-screen mode is applied in setUp
 * and again whenever the window regains focus.
 */
package com.galnelio.tv.activities.watchhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melveren.mvplibrary.BaseAct;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.WatchHistoryHelper;
import com.galnelio.tv.activities.videodetail.VideoController;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.conf.StartActRequestCode;

import java.util.ArrayList;
import java.util.List;

public class WatchHistoryActivity extends BaseAct{

    private RecyclerView rv_history;
    /**
     * Today's courses grouped into rows of at most three; initView replaces both row lists on
     * every call.
     */
    List<List<CourseInJson>> todayHistories;
    List<List<CourseInJson>> earlierHistories;

    @Override
    protected int getLayoutId() {
        return R.layout.act_watch_history;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ScreenUtil.fullScreen(getWindow());
        rv_history = findViewById(R.id.rv_watch_history);
        // One adapter item per row, stacked vertically.
        rv_history.setLayoutManager(new LinearLayoutManager(this));
        initView();
    }

    private void initView() {
        // pair.first holds today's courses and pair.second the earlier ones.
        Pair<List<CourseInJson>, List<CourseInJson>> pair = WatchHistoryHelper.get().getTodayAndEarlierHistories();
        List<CourseInJson> today = pair.first;
        List<CourseInJson> earlier = pair.second;
        // Returns before any adapter is set, so with no history on first launch the list stays
        // empty.
        if (today.size() ==0 && earlier.size() == 0){
            //Todo 没有观看历史
            return;
        }
        // Fresh lists on each call, so a refresh replaces the rows rather than appending to them.
        todayHistories = new ArrayList<>();
        earlierHistories = new ArrayList<>();
        // 每行显示三个
        for (int i = 0; i < today.size(); i++) {
            // Row i / 3 is opened when index i first reaches it: for 7 courses, i = 0, 3 and 6
            // each add a row, giving rows of 3, 3 and 1.
            if (todayHistories.size() < 1 + i / 3){
                todayHistories.add(new ArrayList<>());
            }
            todayHistories.get(i / 3).add(today.get(i));
        }
        for (int i = 0; i < earlier.size(); i++) {
            if (earlierHistories.size() < 1 + i / 3){
                earlierHistories.add(new ArrayList<>());
            }
            earlierHistories.get(i / 3).add(earlier.get(i));
        }
        // A new adapter is built each time because its row counts are fixed in the constructor.
        HistoryAdapter historyAdapter = new HistoryAdapter(this, todayHistories, earlierHistories);
        rv_history.setAdapter(historyAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the detail screen reloads the history.
        if (requestCode == StartActRequestCode.VIDEO_DETAIL){
            initView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Puts the window back into full screen each time it regains focus.
        if (hasFocus)
            ScreenUtil.fullScreen(getWindow());
    }

    /**
     * The three item kinds returned by getItemViewType and switched on in onCreateViewHolder.
     */
    @IntDef({ViewType.DATE_TODAY, ViewType.DATE_EARLIER, ViewType.CONTENT})
    private @interface ViewType {
        int DATE_TODAY = 1;
        int DATE_EARLIER = 2;
        int CONTENT = 3;
    }

    /**
     * Items run in this order: today header, today rows, earlier header, earlier rows; a section
     * with no rows also has no header.
     */
    private static class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Activity mAct;

        List<List<CourseInJson>> todayHistories;
        List<List<CourseInJson>> earlierHistories;

        // 行数，包含日期标题行
        int todayRowCount, earlierRowCount;

        /**
         * Memory caching stays on while disk caching is off, so a cover is downloaded again once
         * it leaves the memory cache.
         */
        private RequestOptions options = new RequestOptions().skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        /**
         * Keeps the lists it is given and computes the row counts once, so changing the lists
         * later needs a new adapter, not edits to these.
         */
        public HistoryAdapter(Activity mAct, List<List<CourseInJson>> todayHistories, List<List<CourseInJson>> earlierHistories) {
            this.mAct = mAct;
            this.todayHistories = todayHistories;
            this.earlierHistories = earlierHistories;
            // Row count per section is its content rows plus one header, or 0 if it is empty. For
            // example, 2 today rows and 3 earlier rows give todayRowCount 3, earlierRowCount 4 and 7 items in
            // total.
            todayRowCount = todayHistories.size() == 0 ? 0 : 1 + todayHistories.size();
            earlierRowCount = earlierHistories.size() == 0 ? 0 : 1 + earlierHistories.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than the two header types gets a three-cell content row.
            if (viewType == ViewType.DATE_TODAY){
                 return new DateTodayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_date_today, parent, false));
            }else if (viewType == ViewType.DATE_EARLIER){
                return new DateEarlierViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_date_earlier, parent, false));
            }else {
                return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_content, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Header holders bind nothing here; their views keep the values from their layouts.
            if (holder instanceof ContentViewHolder){
                ContentViewHolder content = (ContentViewHolder) holder;
                // Position 0 is the today header, so today row k sits at position k + 1. Earlier
                // rows begin after the earlier header at position todayRowCount, hence position - todayRowCount
                // - 1. When today is empty, todayRowCount is 0 and the earlier header is at position 0.
                List<CourseInJson> rowCourses = position < todayRowCount? todayHistories.get(position - 1) : earlierHistories.get(position - todayRowCount - 1);
                for (int i = 0; i < rowCourses.size(); i++) {
                    // Made visible again because a recycled holder may still have cells hidden by
                    // the loop below.
                    content.cl_history_list.get(i).setVisibility(View.VISIBLE);
                    Glide.with(mAct)
                            .load(rowCourses.get(i).getRscoverurl())
                            .apply(options)
                            .into(content.iv_course_cover_list.get(i));
                    content.tv_history_name_list.get(i).setText(rowCourses.get(i).getRsname());
                    CourseInJson.History history = rowCourses.get(i).getHistory();
                    // curSeek 0 shows the finished text; any other value shows curSeek and
                    // duration, each formatted by VideoController.timeToMS and joined by a slash.
                    if (history.getCurSeek() == 0)
                        content.tv_history_duration_list.get(i).setText("已看完");
                    else
                        content.tv_history_duration_list.get(i).setText(String.format("%s/%s", VideoController.timeToMS(history.getCurSeek()), VideoController.timeToMS(history.getDuration())));
                }
                // Hides the cells the row does not fill, using INVISIBLE so the filled cells keep
                // their places; a row of one course hides cells 1 and 2.
                for (int i = rowCourses.size(); i < 3; i++) {
                    content.cl_history_list.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the today header, or the earlier header when today has no rows.
            if (position == 0){
                return todayRowCount == 0 ? ViewType.DATE_EARLIER : ViewType.DATE_TODAY;
            }
            else
                return position == todayRowCount ? ViewType.DATE_EARLIER : ViewType.CONTENT;
        }

        @Override
        public int getItemCount() {
            return todayRowCount + earlierRowCount;
        }

        static class DateTodayViewHolder extends RecyclerView.ViewHolder{
            TextView tv_date;
            View v_dot;
            public DateTodayViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_date = itemView.findViewById(R.id.tv_date);
                v_dot = itemView.findViewById(R.id.v_dot);
            }
        }

        static class DateEarlierViewHolder extends RecyclerView.ViewHolder{
            View v_dot;
            public DateEarlierViewHolder(@NonNull View itemView) {
                super(itemView);
                v_dot = itemView.findViewById(R.id.v_dot);
            }
        }

        /**
         * Non-static so that it can read the adapter's row lists and todayRowCount when a key is pressed.
         */
        class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener{

            /**
             * The four lists run in parallel, indexed 0 to 2 by cell, and that index matches each
             * cell's tag.
             */
            private List<ConstraintLayout> cl_history_list = new ArrayList<>();

            private List<ImageView> iv_course_cover_list = new ArrayList<>();

            private List<TextView> tv_history_name_list = new ArrayList<>();

            private List<TextView> tv_history_duration_list = new ArrayList<>();

            /**
             * Shared by the three cells: focus grows a cell to 1.085 times its size with elevation
             * 1, and losing focus returns it to 1.0 and 0, animated over 280 ms.
             */
            private View.OnFocusChangeListener sListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    float scale = hasFocus ? 1.085f : 1.0f;
                    BaseApplication.get().setViewElevationFor21(v, hasFocus ? 1f : 0f);
                    v.animate().scaleX(scale).scaleY(scale).setDuration(280).start();
                }
            };


            public ContentViewHolder(@NonNull View itemView) {
                super(itemView);
                cl_history_list.add(findViewById(R.id.cl_history_1));
                cl_history_list.add(findViewById(R.id.cl_history_2));
                cl_history_list.add(findViewById(R.id.cl_history_3));

                iv_course_cover_list.add(findViewById(R.id.iv_course_cover_1));
                iv_course_cover_list.add(findViewById(R.id.iv_course_cover_2));
                iv_course_cover_list.add(findViewById(R.id.iv_course_cover_3));

                tv_history_name_list.add(findViewById(R.id.tv_history_name_1));
                tv_history_name_list.add(findViewById(R.id.tv_history_name_2));
                tv_history_name_list.add(findViewById(R.id.tv_history_name_3));

                tv_history_duration_list.add(findViewById(R.id.tv_history_duration_1));
                tv_history_duration_list.add(findViewById(R.id.tv_history_duration_2));
                tv_history_duration_list.add(findViewById(R.id.tv_history_duration_3));
                // The tag stores the cell index so onKey knows which course in the row was
                // pressed.
                for (int i = 0; i < cl_history_list.size(); i++) {
                    ConstraintLayout cell = cl_history_list.get(i);

                    cell.setOnFocusChangeListener(sListener);
                    cell.setOnKeyListener(this);
                    cell.setTag(i);
                }
            }

            /**
             * Limits lookups to this row's itemView.
             */
            private <T extends View> T findViewById(@IdRes int idRes){
                return itemView.findViewById(idRes);
            }

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN opens the detail screen once per press, and returning
                // false for other keys lets D-pad navigation keep moving focus.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)){
                    int position = getAdapterPosition();
                    int index = (int) v.getTag();
                    // Uses the same position-to-row mapping as onBindViewHolder; the two must
                    // change together.
                    List<CourseInJson> rowCourses = position < todayRowCount ? todayHistories.get(position - 1) : earlierHistories.get(position - todayRowCount - 1);
                    // Started from the hosting activity, whose onActivityResult rebuilds the list
                    // when StartActRequestCode.VIDEO_DETAIL comes back.
                    VideoDetailActivity.startForResult(mAct, rowCourses.get(index).getRspcode(), rowCourses.get(index).getRscode());
                    return true;
                }
                return false;
            }
        }
    }

}
