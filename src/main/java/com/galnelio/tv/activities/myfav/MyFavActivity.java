/*
 * Shows the user's favourite courses on a TV screen in three tabs, one per course type, paged
 * through a ViewPager2 with previous and next page buttons driven by the D-pad. initData sorts
 * FavManager's favourites into three lists. Each tab TextView carries its list and underline view
 * as tags. When a different tab gains focus, initView rebuilds the shared data pages and installs
 * a new adapter. The page callback, the focus listener and the key handler all share curPage, data
 * and pagedOnce to keep the arrow icons and focus consistent at the first and last page.
 */
package com.galnelio.tv.activities.myfav;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melveren.mvplibrary.BaseAct;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.FavManager;
import com.galnelio.tv.activities.resource.ResourceActivity;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;
import com.galnelio.tv.bean.CourseInTotal;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页
 */
public class MyFavActivity extends BaseAct implements View.OnFocusChangeListener {

    private TextView tv_sync;
    private TextView tv_special;
    private TextView tv_micro;
    /**
     * Tab that last gained focus; onFocusChange compares against it so that refocusing the same
     * tab does not rebuild its pages.
     */
    private View mLastFocusedView;
    private ViewPager2 vp;
    private TextView tv_page_state;
    private ImageView iv_pre_page_state;
    private ImageView iv_next_page_state;

    private List<CourseInTotal> syncList;
    private List<CourseInTotal> microList;
    private List<CourseInTotal> specialList;

    /**
     * Pages of the current tab, each an inner list of courses; MyFavAdapter keeps this same list
     * object, so initView clears and refills it in place rather than replacing it.
     */
    private List<List<CourseInTotal>> data = new ArrayList<>();
    private ViewPager2.OnPageChangeCallback callback;
    /**
     * Index of the selected page, set only in onPageSelected and read by the focus and key
     * handlers to choose icons and moves.
     */
    private int curPage;
    private boolean pagedOnce;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ScreenUtil.fullScreen(getWindow());
        // Must run before the setTag calls below, because those tags store the list objects that
        // initData creates.
        initData();
        vp = findViewById(R.id.vp_my_fav);
        tv_page_state = findViewById(R.id.tv_page_state);
        iv_pre_page_state = findViewById(R.id.iv_pre_page_state);
        iv_next_page_state = findViewById(R.id.iv_next_page_state);

        tv_sync = findViewById(R.id.tv_sync);
        tv_special = findViewById(R.id.tv_special);
        tv_micro = findViewById(R.id.tv_micro);
        tv_sync.setOnFocusChangeListener(this);
        tv_special.setOnFocusChangeListener(this);
        tv_micro.setOnFocusChangeListener(this);

        // Two resource ids serve as tag keys, one for the underline view and one for the tab's
        // list; onFocusChange reads both back.
        tv_sync.setTag(R.string.res_tab_bottom_view, findViewById(R.id.iv_sync_bottom));
        tv_sync.setTag(R.string.res_tab_list, syncList);
        tv_special.setTag(R.string.res_tab_bottom_view, findViewById(R.id.iv_special_bottom));
        tv_special.setTag(R.string.res_tab_list, specialList);
        tv_micro.setTag(R.string.res_tab_bottom_view, findViewById(R.id.iv_micro_bottom));
        tv_micro.setTag(R.string.res_tab_list, microList);

        // Fills the pager with the sync tab's pages before any tab has focus.
        initView(syncList, tv_sync);
    }

    /**
     * Courses whose rsptype matches none of the three cases land in no tab; a null rsptype would
     * make the string switch throw NullPointerException.
     */
    private void initData() {
        List<CourseInTotal> list = FavManager.get().getAllFav();
        syncList = new ArrayList<>();
        specialList = new ArrayList<>();
        microList = new ArrayList<>();
        for (CourseInTotal info : list) {
            switch (info.getRsptype()) {
                case "同步精讲":
                    syncList.add(info);
                    break;
                case "专题课堂":
                    specialList.add(info);
                    break;
                case "微课堂":
                    microList.add(info);
                    break;
            }
        }
    }

    /**
     * Splits list into pages of perPage items inside data and installs the matching adapter;
     * focusTv is handed only to ResourceAdapter.
     */
    private void initView(List<CourseInTotal> list, TextView focusTv) {
        data.clear();
        // Compares by identity, so callers must pass the field lists themselves; specialList falls
        // to MyFavAdapter, whose six slots match its six items per page.
        boolean resourceGrid = list == syncList || list == microList;
        int perPage = resourceGrid ? 12 : 6;

        //计算页数
        for (int i = 0; i < list.size(); i++) {
            int pageCount = data.size(); //当前页数
            int pageIndex = i / perPage; //当前元素的page需要为pageIndex+1
            // Pagination example: with perPage 12 and 25 items, indices 0-11 go to page 0, 12-23 to
            // page 1 and 24 to page 2. i / perPage never skips a page, so adding one new list when
            // it first rises keeps data.get(pageIndex) in range.
            if (pageCount < (pageIndex + 1)) {
                data.add(new ArrayList<>());
            }
            data.get(pageIndex).add(list.get(i));
        }

        // A fresh adapter is set on every tab switch, so the pager starts again from the first
        // page of the new tab.
        vp.setAdapter(resourceGrid ? new ResourceActivity.ResourceAdapter(data, this, focusTv).setRequestOnce(true) : new MyFavAdapter(data, this));
        // The callback is registered only once across tab switches, because each registration
        // would add another listener. On later calls pagedOnce is reset so the first page selection
        // after the switch does not move focus.
        if (callback == null) {
            callback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    curPage = position;
                    // Shows a 1-based position, e.g. position 1 with three pages reads "2/3".
                    tv_page_state.setText((position + 1) + "/" + data.size());
                    boolean focusKept = true;
                    //最后一页不能再进入
                    if ((position + 1) == data.size() && pagedOnce) {
                        focusKept = false;
                        iv_pre_page_state.requestFocus();
                        iv_next_page_state.setImageResource(R.mipmap.ic_next_page_cant_enter);
                    }
                    // The icon is only replaced while the button is unfocused, so its focused
                    // image is not overwritten.
                    if (!iv_next_page_state.hasFocus())
                        iv_next_page_state.setImageResource((curPage + 1) == data.size() ? R.mipmap.ic_next_page_cant_enter : R.mipmap.ic_next_page_can_enter);
                    //第一页不能再进入
                    if (position == 0 && pagedOnce) {
                        focusKept = false;
                        iv_next_page_state.requestFocus();
                        iv_pre_page_state.setImageResource(R.mipmap.ic_pre_page_cant_enter);
                    }
                    if (!iv_pre_page_state.hasFocus())
                        iv_pre_page_state.setImageResource(curPage == 0 ? R.mipmap.ic_pre_page_cant_enter : R.mipmap.ic_pre_page_can_enter);
                    // A selection that forced focus leaves pagedOnce unchanged, so it only becomes
                    // true after a plain page change.
                    if (focusKept) pagedOnce = true;
                }
            };
            vp.registerOnPageChangeCallback(callback);
        } else pagedOnce = false;
        iv_pre_page_state.setOnFocusChangeListener(this);
        // An empty tab reads "0/0"; otherwise the pager starts on page one.
        tv_page_state.setText((data.size() == 0 ? 0 : 1) + "/" + data.size());
        iv_next_page_state.setOnFocusChangeListener(this);
        // With a single page there is no next page, so the next icon shows the cannot-enter state
        // at once.
        if (data.size() == 1)
            iv_next_page_state.setImageResource(R.mipmap.ic_next_page_cant_enter);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            View bottom = (View) tv.getTag(R.string.res_tab_bottom_view);
            List<CourseInTotal> list = (List<CourseInTotal>) tv.getTag(R.string.res_tab_list);
            if (hasFocus) {
                tv.animate().scaleX(1.15f).scaleY(1.15f).setDuration(280).start();
                tv.setTextColor(Color.WHITE);
                bottom.setVisibility(View.VISIBLE);
                // Rebuilds pages only on a real tab switch, not when focus returns to the same tab
                // from the grid.
                if (v != mLastFocusedView) {
                    initView(list, tv);
                }
                mLastFocusedView = v;
            } else if (focusOnTab()) {
                tv.animate().scaleX(1f).scaleY(1f).setDuration(280).start();
                tv.setTextColor(0xffb2b6cc);
                bottom.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageView iv = (ImageView) v;
            if (!hasFocus) {
                // Worked example: with three pages and curPage 2, the next button gets the
                // cannot-enter icon; with curPage 0, the previous button does.
                int res = iv.getId() == R.id.iv_next_page_state ? (curPage + 1) == data.size() ? R.mipmap.ic_next_page_cant_enter : R.mipmap.ic_next_page_can_enter : curPage == 0 ? R.mipmap.ic_pre_page_cant_enter : R.mipmap.ic_pre_page_can_enter;
                iv.setImageResource(res);
            } else {
                if (v.getId() == R.id.iv_next_page_state) {
                    // The next button cannot keep focus on the last page, so focus bounces to the
                    // previous button.
                    if (curPage == data.size() - 1) {
                        iv_pre_page_state.requestFocus();
                    } else if (curPage < data.size() - 1) {
                        iv.setImageResource(R.mipmap.ic_next_page_focused);
                    }
                } else {
                    // On the first page the previous button keeps its unfocused icon even while
                    // focused.
                    if (curPage > 0)
                        iv.setImageResource(R.mipmap.ic_pre_page_focused);
                }
            }
        }
    }

    private boolean focusOnTab() {
        return tv_sync.hasFocus() || tv_special.hasFocus() || tv_micro.hasFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_fav;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from the next button jumps to the previous button only from the third page
                // on (curPage 2 or higher); otherwise default focus search handles it.
                if (iv_next_page_state.hasFocus() && curPage > 1) {
                    iv_pre_page_state.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (iv_pre_page_state.hasFocus()) {
                    // Pressing select on a page button moves one page; onPageSelected then updates
                    // curPage, the counter and the icons.
                    vp.setCurrentItem(vp.getCurrentItem() - 1);
                    return true;
                } else if (iv_next_page_state.hasFocus()) {
                    vp.setCurrentItem(vp.getCurrentItem() + 1);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Full screen is applied again each time the window regains focus, as well as in
            // setUp.
            ScreenUtil.fullScreen(getWindow());
        }
    }

    /**
     * Pager adapter with one item per page: six cover slots in two rows of three, plus three
     * mirrored shadow images under the lower row.
     */
    private static class MyFavAdapter extends RecyclerView.Adapter<MyFavAdapter.ViewHolder> {

        List<List<CourseInTotal>> data;
        MyFavActivity mAct;
        private boolean requestOnce;

        public MyFavAdapter(List<List<CourseInTotal>> data, MyFavActivity act) {
            this.data = data;
            this.mAct = act;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_fav, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Log.d("DEBUG_CXD_MyFavAdapter", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
            List<CourseInTotal> pageCourses = data.get(position);
            for (int i = 0; i < pageCourses.size(); i++) {
                RoundedImageView imgView = holder.riv_item_list.get(i);
                imgView.setVisibility(View.VISIBLE);
                Glide.with(imgView).load("file:///android_asset/" + pageCourses.get(i).getCoverUrl()).into(imgView);
                // Slots 3 to 5 form the lower row, so each also draws its cover into shadow i - 3
                // as a reflection.
                if (i >= 3) {
                    RoundedImageView shadowView = holder.riv_item_shadow_list.get(i - 3);
                    shadowView.setVisibility(View.VISIBLE);
                    Glide.with(shadowView).load("file:///android_asset/" + pageCourses.get(i).getCoverUrl()).into(shadowView);
                }
            }
            // Holders are recycled, so unused slots must be hidden explicitly; e.g. a page of four
            // hides slots 4 and 5 and shadows 1 and 2.
            for (int i = pageCourses.size(); i < 6; i++) {
                holder.riv_item_list.get(i).setVisibility(View.INVISIBLE);
                if (i >= 3) {
                    holder.riv_item_shadow_list.get(i - 3).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener {
            List<RoundedImageView> riv_item_list = new ArrayList<>();
            List<RoundedImageView> riv_item_shadow_list = new ArrayList<>();

            /**
             * The order of the add calls fixes the slot indexes; each slot's tag is its index,
             * which onKey uses to find the course.
             */
            public ViewHolder(@NonNull View itemView) {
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
                for (int i = 0; i < riv_item_list.size(); i++) {
                    RoundedImageView riv = riv_item_list.get(i);
                    riv.setOnFocusChangeListener(listener);
                    riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    riv.setCornerRadius(ScreenUtil.dip2px(4));
                    riv.setBorderColor(Color.WHITE);
                    riv.setOnKeyListener(this);
                    riv.setTag(i);
                    // riv_item_list always holds six views here, so the top row 0 to 2 is skipped
                    // and only the lower row sends down-focus to the next-page button.
                    if (riv_item_list.size() > 3) {
                        if (i < 3) continue;
                    }
                    riv.setNextFocusDownId(R.id.iv_next_page_state);
                }
                for (RoundedImageView shadow : riv_item_shadow_list) {
                    // Nearly transparent and flipped vertically, each shadow reads as a faint
                    // reflection of the cover above it.
                    shadow.setAlpha(.05f);
                    shadow.setScaleY(-1f);
                    shadow.setCornerRadius(ScreenUtil.dip2px(4));
                    shadow.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("DEBUG_CXD_MyFavAdapter", "onKey: " + getAdapterPosition());
                int slot = (int) v.getTag();
                int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // The page comes from the holder's adapter position and the course from
                        // the slot index; its rspcode opens the detail screen.
                        VideoDetailActivity.startForResult(mAct, data.get(getAdapterPosition()).get(slot).getRspcode());
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right on slots 2 or 5 and left on slots 0 or 3 are consumed, so focus
                        // does not leave the grid sideways.
                        if (slot == 2 || slot == 5) return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (slot == 0 || slot == 3) return true;
                    }
                }
                return false;
            }
        }

        /**
         * One listener shared by all six slots of every holder: a focused cover grows to 1.085x
         * and gets a 3 dp border, and both are undone on losing focus.
         */
        private View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("DEBUG_CXD_MyFavAdapter", "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
                float scale = hasFocus ? 1.085f : 1.0f;

                BaseApplication.get().setViewElevationFor21(v, hasFocus ? 1f : 0f);
                v.animate().scaleX(scale).scaleY(scale).setDuration(280).start();
                RoundedImageView imageView = ((RoundedImageView) v);
                if (hasFocus) {
                    imageView.setBorderWidth((float) ScreenUtil.dip2px(3));
                } else {
                    imageView.setBorderWidth(0f);
                }
            }
        };
    }
}
