/*
 * Shows the topic courses that AssetsUtil loads from assets, using filters passed in the launch
 * intent, as pages of six covers in a ViewPager2 controlled with a TV remote. start packs the
 * title and filters into extras. setUp binds the views, and initView splits the courses into
 * six-item pages, or jumps straight to the detail screen when exactly one course matches. The
 * page-change callback, onFocusChange and onKeyDown share curPage and data to keep the previous
 * and next arrow images and focus in step. Pressing Enter on an arrow turns the page, and pressing
 * it on a cover opens VideoDetailActivity.
 */
package com.galnelio.tv.activities.courseserial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melveren.mvplibrary.BaseAct;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;
import com.galnelio.tv.bean.CourseInJson;
import com.galnelio.tv.util.AssetsUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseSerialActivity extends BaseAct implements View.OnFocusChangeListener {

    private final static String TITLE_EXTRA = "TITLE_EXTRA";
    private final static String FILTER_TYPE_EXTRA = "FILTER_TYPE_EXTRA";
    private final static String FILTER_NAME_EXTRA = "FILTER_NAME_EXTRA";
    private final static String FILTER_SUBJECT_EXTRA = "FILTER_SUBJECT_EXTRA";


    /**
     * Launches with no subject filter, so the subject extra is stored as null.
     */
    public static void start(Object caller,String title, String filterType, String[] filterName) {
        start(caller,title, filterType, filterName, null);
    }

    /**
     * Builds the intent from the application context, so it works for either caller type. A caller
     * that is neither an Activity nor a Fragment starts nothing.
     */
    public static void start(Object caller, String title, String filterType, String[] filterName, String[] filterSubject) {
        Intent intent = new Intent(BaseApplication.get(), CourseSerialActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(FILTER_TYPE_EXTRA, filterType);
        intent.putExtra(FILTER_NAME_EXTRA, filterName);
        intent.putExtra(FILTER_SUBJECT_EXTRA, filterSubject);
        if (caller instanceof Activity){
            ((Activity)caller).startActivity(intent);
        }else if (caller instanceof Fragment){
            ((Fragment)caller).startActivity(intent);
        }
    }

    private TextView tv_title,tv_page_state;
    private ViewPager2 vp;
    /**
     * Pages of courses in the order AssetsUtil returned them, each inner list holding one to six
     * entries.
     */
    private List<List<CourseInJson>> data;
    /**
     * Index of the selected page. The page-change callback updates it, and the arrow focus and key
     * handlers read it.
     */
    private int curPage;
    private boolean pagedOnce;
    private ImageView iv_pre_page_state,iv_next_page_state;
    @Override
    protected void setUp(Bundle savedInstanceState) {
        ScreenUtil.fullScreen(getWindow());
        tv_title = findViewById(R.id.tv_course_serial_title);
        vp = findViewById(R.id.vp_my_fav);
        tv_page_state = findViewById(R.id.tv_page_state);
        iv_pre_page_state = findViewById(R.id.iv_pre_page_state);
        iv_next_page_state = findViewById(R.id.iv_next_page_state);

        tv_title.setText(getIntent().getStringExtra(TITLE_EXTRA));

        initView();

    }
    private void initView(){
        data = new ArrayList<>();


        // Filter type, names and optional subjects come straight from the extras put by start, and
        // the subjects may be null.
        List<CourseInJson> courses = AssetsUtil.getTopicCourseByNameAndSubjects(getIntent().getStringExtra(FILTER_TYPE_EXTRA), getIntent().getStringArrayExtra(FILTER_NAME_EXTRA),  getIntent().getStringArrayExtra(FILTER_SUBJECT_EXTRA));
        // A single match skips the grid: the detail screen opens and this activity finishes, so no
        // adapter or listeners are set up.
        if (courses.size() ==1){
            VideoDetailActivity.startForResult(this,courses.get(0).getRspcode());
            finish();
            return;
        }
        // six courses per page
        for (int i = 0;i < courses.size();i++){
            // Worked example: 14 courses give i/6 values of 0 for i 0-5, 1 for i 6-11 and 2 for i
            // 12-13, so three pages of 6, 6 and 2. A new page is appended the first time i/6
            // reaches a page not yet in data.
            if (data.size() < i/6 + 1){
                data.add(new ArrayList<>());
            }
            data.get(i/6).add(courses.get(i));
        }
        // With no courses nothing is attached, so the pager stays empty and the page label is left
        // unset.
        if (data.size() == 0)return;
        vp.setAdapter(new CourseSerialAdapter(data,this));
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // curPage is updated first because the requestFocus calls below fire
                // onFocusChange, which reads it.
                curPage = position;
                tv_page_state.setText(position+1+"/"+data.size());

                // On the last page, focus moves off the next arrow to the previous one and the
                // next arrow is shown as disabled.
                if (position + 1 == data.size() ){
                    iv_pre_page_state.requestFocus();
                    iv_next_page_state.setImageResource(R.mipmap.ic_next_page_cant_enter);
                }

                if (!iv_next_page_state.hasFocus()){
                    //当下一页点亮的时候才会显示focus状态
                    iv_next_page_state.setImageResource(curPage + 1 == data.size() ? R.mipmap.ic_next_page_cant_enter : R.mipmap.ic_next_page_can_enter);
                }

                // pagedOnce is false until the first page selection, so the initial call for page 0
                // does not pull focus to the next arrow. Later returns to page 0 move focus there,
                // because the previous arrow cannot act on the first page.
                if (position == 0&&pagedOnce){
                    iv_next_page_state.requestFocus();
                    iv_pre_page_state.setImageResource(R.mipmap.ic_pre_page_cant_enter);
                }else {
                    pagedOnce = true;
                }
                // A focused previous arrow keeps the focused image that onFocusChange set.
                // Otherwise it shows as enabled unless the first page is selected.
                if (!iv_pre_page_state.hasFocus()){
                    iv_pre_page_state.setImageResource(curPage ==0 ?  R.mipmap.ic_pre_page_cant_enter : R.mipmap.ic_pre_page_can_enter);

                }
            }
        });
        iv_pre_page_state.setOnFocusChangeListener(this);
        // Label for the first page, for example 1/3 when there are three pages.
        tv_page_state.setText("1/"+data.size());

        iv_next_page_state.setOnFocusChangeListener(this);
        // With only one page, the next arrow starts out disabled.
        if (data.size() == 1){
            iv_next_page_state.setImageResource(R.mipmap.ic_next_page_cant_enter);
        }
    }

    /**
     * Handles only the two arrow views, which it casts to ImageView. Losing focus restores the
     * enabled or disabled image for the current page. Gaining focus shows the focused image,
     * except that the next arrow on the last page passes focus to the previous arrow instead.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
        ImageView iv = (ImageView)v;
        if (!hasFocus){
            iv.setImageResource(iv.getId() == R.id.iv_next_page_state ? (curPage + 1 == data.size() ? R.mipmap.ic_next_page_cant_enter : R.mipmap.ic_next_page_can_enter):(curPage ==0 ?  R.mipmap.ic_pre_page_cant_enter : R.mipmap.ic_pre_page_can_enter));
        }else {
            if (v.getId() == R.id.iv_next_page_state){
                if (curPage == data.size()-1){
                    iv_pre_page_state.requestFocus();
                    return;
                }
                if (curPage < data.size()-1)
                    iv.setImageResource(R.mipmap.ic_next_page_focused);
            }else {
                if (curPage > 0)
                    iv.setImageResource(R.mipmap.ic_pre_page_focused);
            }

        }
    }

    /**
     * Receives key presses that a focused cover's own key listener did not consume. Enter or D-pad
     * center on an arrow moves the pager back or forward one page and consumes the key. Any other
     * press falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT :
                    // Left from the next arrow jumps to the previous arrow only when curPage is
                    // above 1. Otherwise the default focus search decides where focus goes.
                    if (iv_next_page_state.hasFocus() && curPage > 1){
                        iv_pre_page_state.requestFocus();
                        return true;
                    }

                    break;
                case KeyEvent.KEYCODE_ENTER :
                case KeyEvent.KEYCODE_DPAD_CENTER :
                    if (iv_pre_page_state.hasFocus()){
                        vp.setCurrentItem(vp.getCurrentItem()-1);
                        return true;
                    }
                    if (iv_next_page_state.hasFocus()){
                        vp.setCurrentItem(vp.getCurrentItem()+1);
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-applies full screen whenever the window regains focus, such as after returning from the
     * detail screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            ScreenUtil.fullScreen(getWindow());
        }
    }

    /**
     * Provides one pager item per page, and keeps the activity so that covers can launch the
     * detail screen.
     */
    private static class CourseSerialAdapter extends RecyclerView.Adapter<CourseSerialAdapter.ViewHolder> {

        List<List<CourseInJson>> data;
        Activity mAct;
        public CourseSerialAdapter(List<List<CourseInJson>> data,Activity activity) {
            this.data = data;
            mAct = activity;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fav, parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            Log.d("DEBUG_XYZ_MyFavAdapter", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
            // Covers fill slots 0 to list.size()-1. Slots 3-5 also load the same image into
            // reflection view i-3.
            List<CourseInJson> list = data.get(position);
            for (int i = 0;i < list.size();i++){
                RoundedImageView riv = holder.riv_item_list.get(i);
                riv.setVisibility(View.VISIBLE);
                Glide.with(riv).load("file:///android_asset/"+list.get(i).getRscoverurl()).into(riv);
                if (i >=3){
                    RoundedImageView rivShadow = holder.riv_item_shadow_list.get(i - 3);
                    rivShadow.setVisibility(View.VISIBLE);
                    Glide.with(rivShadow).load("file:///android_asset/"+list.get(i).getRscoverurl()).into(rivShadow);
                }
            }
            // Unused slots are made INVISIBLE rather than GONE so the six-slot layout keeps its
            // positions. This also hides slots that a recycled holder showed for a fuller page.
            for (int i = list.size();i < 6;i++){
                holder.riv_item_list.get(i).setVisibility(View.INVISIBLE);
                if (i >= 3){
                    holder.riv_item_shadow_list.get(i-3).setVisibility(View.INVISIBLE);
                }

            }
            // Only the first binding of page 0 requests focus. The request is posted to the view's
            // message queue rather than run during binding.
            if (position == 0&& !requestOnce){
                requestOnce = true;
                holder.riv_item_list.get(0).post(new Runnable() {
                    @Override
                    public void run() {
                        holder.riv_item_list.get(0).requestFocus();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Collects the six cover views in grid order, with the top row at 0-2 and the bottom row
         * at 3-5, plus the three reflection views under the bottom row. Each cover's tag holds its
         * slot index for onKey.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener {

            List<RoundedImageView> riv_item_list = new ArrayList<>();
            List<RoundedImageView> riv_item_shadow_list = new ArrayList<>();
            public ViewHolder(View itemView) {
                super(itemView);

                riv_item_list.add(itemView.findViewById(R.id.iv_fav_item_1));
                riv_item_list.add(itemView.findViewById(R.id.iv_fav_item_2));
                riv_item_list.add(itemView.findViewById(R.id.iv_fav_item_3));
                riv_item_list.add(itemView.findViewById(R.id.iv_fav_item_4));
                riv_item_list.add(itemView.findViewById(R.id.iv_fav_item_5));
                riv_item_list.add(itemView.findViewById(R.id.iv_fav_item_6));
                riv_item_shadow_list.add(itemView.findViewById(R.id.iv_fav_item_shadow_7));
                riv_item_shadow_list.add(itemView.findViewById(R.id.iv_fav_item_shadow_8));
                riv_item_shadow_list.add(itemView.findViewById(R.id.iv_fav_item_shadow_9));

                for (int i = 0;i < riv_item_list.size();i++){
                    RoundedImageView riv = riv_item_list.get(i);
                    riv.setOnFocusChangeListener(listener);
                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    riv.setCornerRadius(ScreenUtil.dip2px(4));
                    riv.setBorderColor(Color.WHITE);
                    riv.setOnKeyListener(this);
                    riv.setTag(i);
                    // The list always holds six views at this point, so only the bottom row (index
                    // 3 and up) links D-pad down to the next-page arrow.
                    if (riv_item_list.size() <=3 || i >= 3){
                        riv.setNextFocusDownId(R.id.iv_next_page_state);
                    }
                }

                // mirrored, faint copies of the bottom row act as reflections
                for (RoundedImageView riv : riv_item_shadow_list){
                    riv.setAlpha(0.05F);
                    riv.setScaleY(-1F);
                    riv.setCornerRadius(ScreenUtil.dip2px(4));
                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                }

            }

            /**
             * Enter or center opens the course at this page and slot. Right from the right column
             * (2, 5) and left from the left column (0, 3) are consumed, so focus does not move
             * past the grid's edge.
             */
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("DEBUG_XYZ_MyFavAdapter", "onKey: "+getAdapterPosition());
                int index = (int)v.getTag();

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            VideoDetailActivity.startForResult(mAct,data.get(getAdapterPosition()).get(index).getRspcode());
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT :
                            if (index == 2 || index == 5){
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT :
                            if (index == 0 || index == 3){
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        }
        /**
         * Set once focus has been requested for the first page. It is shared by all holders of
         * this adapter.
         */
        private boolean requestOnce;
        /**
         * Focus effect shared by every cover: gaining focus scales it to 108.5% over 280 ms,
         * raises its elevation to 1 and draws a 3 dp white border. Losing focus reverses each of
         * these.
         */
        private View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("DEBUG_XYZ_MyFavAdapter", "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
                float scale = hasFocus ? 1.085f : 1f;
                BaseApplication.get().setViewElevationFor21(v, hasFocus ? 1f : 0f);

                v.animate().scaleX(scale).scaleY(scale).setDuration(280).start();

                if (hasFocus){
                    ((RoundedImageView)v).setBorderWidth((float) ScreenUtil.dip2px(3));
                }else {
                    ((RoundedImageView)v).setBorderWidth(0f);
                }
            }
        };
    }

    /**
     * Supplies the layout holding the title, pager and arrow views that setUp looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_course_serial;
    }

}
