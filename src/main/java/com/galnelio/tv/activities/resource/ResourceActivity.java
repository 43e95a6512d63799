/*
 * A TV screen lists the courses of one period in subject tabs, with each tab's courses shown as
 * pages of 12 cover images that are browsed with the D-pad. setUp splits the courses into sorted
 * per-subject lists and then builds the tab row. Focusing a tab makes initView refill the shared
 * page list that the adapter wraps. The pager callback and the arrow focus handling keep the "n/N"
 * label, curPage and the arrow icons in step. Enter on a cover opens the video detail screen, and
 * Enter on an arrow turns the page.
 */
package com.galnelio.tv.activities.resource;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melveren.mvplibrary.BaseAct;
import com.melveren.utillibrary.ScreenUtil;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;
import com.galnelio.tv.bean.CourseInTotal;
import com.galnelio.tv.util.AssetsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One focus listener serves the tabs, both page arrows and the pager; onFocusChange tells them
 * apart by view id.
 */
public class ResourceActivity extends BaseAct implements View.OnFocusChangeListener {

    private ViewPager2 vp;
    private List<String> pageList = new ArrayList<>();
    /**
     * Pages of up to 12 courses. This same list instance is handed to the adapter, so clearing and
     * refilling it in initView changes what the adapter shows.
     */
    private List<List<CourseInTotal>> data = new ArrayList<>();
    /**
     * Set in initTitlePage by tab index; tv_science stays null when only three tabs are built.
     */
    public TextView tv_chinese;
    public TextView tv_math;
    public TextView tv_english;
    public TextView tv_science;
    private ImageView iv_pre_page_state;
    private ImageView iv_next_page_state;
    private TextView tv_page_state;
    /**
     * Index of the shown page, written only by the pager callback and read by the arrow icon and
     * key logic.
     */
    private int curPage;
    /**
     * The last tab that gained focus; it stops a tab from reloading its pages when focus comes
     * back to it.
     */
    private View mLastFocusedView;
    /**
     * Created on the first non-empty tab load and reused afterwards.
     */
    private ResourceAdapter adapter;
    private List<CourseInTotal> chineseList;
    private List<CourseInTotal> mathList;
    private List<CourseInTotal> englishList;
    private List<CourseInTotal> scienceList;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ScreenUtil.fullScreen(getWindow());

        // The "p1" extra is passed as the period. The pair's first list feeds the per-subject
        // lists, and the second only decides whether a 科学 tab is built.
        String period = getIntent().getStringExtra("p1");
        Pair<List<CourseInTotal>, List<String>> pkgByPeriod = AssetsUtil.getPKGByPeriod(period, "同步精讲");
        // Must run before initTitlePage, because each tab is tagged with one of the lists built
        // here.
        initClassList(pkgByPeriod.first);
        vp = findViewById(R.id.vp_my_fav);
        vp.setOnFocusChangeListener(this);
        tv_page_state = findViewById(R.id.tv_page_state);
        iv_pre_page_state = findViewById(R.id.iv_pre_page_state);
        iv_next_page_state = findViewById(R.id.iv_next_page_state);
        // Runs last: its final requestFocus starts the first initView, which needs vp and the
        // page-state views found above.
        initTitlePage(pkgByPeriod.second);
    }

    public void initTitlePage(List<String> xuekeList) {
        // The fourth tab exists only when the subject list contains 科学.
        if(xuekeList.contains("科学")) {
            pageList.add("语文");
            pageList.add("数学");
            pageList.add("英语");
            pageList.add("科学");
        } else {
            pageList.add("语文");
            pageList.add("数学");
            pageList.add("英语");
        }
        LinearLayout ll_res_tab = findViewById(R.id.ll_res_tab);
        for (int i = 0; i < pageList.size(); i++) {
            // Each tab is a RelativeLayout so that its underline image can be centred and aligned
            // to the tab's text view.
            RelativeLayout relativeLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_res_tab.addView(relativeLayout, layoutParams);
            TextView textView = new TextView(this);
            // A generated id is needed both for the ALIGN_TOP rule below and for the covers'
            // next-focus-up target in the adapter.
            textView.setId(View.generateViewId());
            // Indexes match the order of pageList, so each tab gets the course list of its own
            // subject as a tag.
            switch (i) {
                case 0:
                    tv_chinese = textView;
                    textView.setTag(R.string.res_tab_list,chineseList);
                    break;
                case 1:
                    tv_math = textView;
                    textView.setTag(R.string.res_tab_list,mathList);
                    break;
                case 2:
                    tv_english = textView;
                    textView.setTag(R.string.res_tab_list,englishList);
                    break;
                case 3:
                    tv_science = textView;
                    textView.setTag(R.string.res_tab_list,scienceList);
                    break;
            }
            textView.setMinHeight(ScreenUtil.dip2px(45f));
            textView.setMinWidth(ScreenUtil.dip2px(125f));
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setBackgroundResource(R.drawable.sl_main_tab);
            textView.setGravity(Gravity.CENTER);
            textView.setPaddingRelative(ScreenUtil.dip2px(12), 0, ScreenUtil.dip2px(12), 0);
            textView.setText(pageList.get(i));
            textView.setTextColor(0xffb2b6cc);
            textView.setTextSize(20);
            textView.setOnFocusChangeListener(this);
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            relativeLayout.addView(textView,rootLayoutParams);
            ImageView iv_bottom = new ImageView(this);
            iv_bottom.setVisibility(View.INVISIBLE);
            iv_bottom.setImageResource(R.mipmap.bg_main_tab_bottom);
            iv_bottom.setPaddingRelative(0, ScreenUtil.dip2px(8), 0, 0);
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            ivLayoutParams.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            relativeLayout.addView(iv_bottom,ivLayoutParams);
            // onFocusChange reads this tag back to show or hide the underline.
            textView.setTag(R.string.res_tab_bottom_view,iv_bottom);
        }
        // Focusing the first tab fires onFocusChange, which loads the 语文 pages.
        tv_chinese.requestFocus();
    }

    private void initClassList(List<CourseInTotal> allData) {
        chineseList = new ArrayList<>();
        mathList = new ArrayList<>();
        englishList = new ArrayList<>();
        scienceList = new ArrayList<>();
        for(CourseInTotal course : allData) {
            // A course whose subject matches none of the four cases is put in no list.
            switch (course.getXueke()) {
                case "语文": chineseList.add(course);break;
                case "数学": mathList.add(course);break;
                case "英语": englishList.add(course);break;
                case "科学": scienceList.add(course);break;
            }
        }
        sortList(chineseList);
        sortList(mathList);
        sortList(englishList);
        sortList(scienceList);
    }

    /**
     * Splits the list into pages of 12. For example, 25 courses give 3 pages of 12, 12 and 1. An
     * empty list leaves no pages and shows "0/0"; the adapter is not created, only refreshed.
     */
    private void initView(List<CourseInTotal> dataList, TextView textView) {
        data.clear();
        // 12 courses per page
        for (int i = 0; i< dataList.size(); i++) {
            // A new page starts whenever i reaches a multiple of 12. For example, at i = 12 the
            // bound is 12/12 + 1 = 2 while only one page exists, so a second page is added.
            if(data.size()<(i/12)+1) {
                data.add(new ArrayList<>());
            }
            data.get(i/12).add(dataList.get(i));
        }
        if(data.size() != 0) {
            if (adapter == null) {
                adapter = new ResourceAdapter(data, ResourceActivity.this, textView);
                vp.setAdapter(adapter);
            } else {
                // Covers in the top row send focus up to the tab that was just loaded; the rebind
                // applies the new target.
                adapter.setTv_focusUpId(textView);
                adapter.notifyDataSetChanged();
            }
            // The callback is registered once, on the first non-empty load; later loads only reset
            // the page.
            if (callback == null) {
                callback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // pagedOnce is false for the selection that follows a tab load. That selection
                        // updates icons without moving focus. Only later, user-driven page changes
                        // push focus off an arrow that has become disabled.
                        // The pager of an emptied tab selects no page of its own; "0/0" stays.
                        if (data.size() == 0) return;
                        boolean focusKept = true;
                        ResourceActivity.this.curPage = position;
                        // For example, selecting position 1 of 3 pages shows "2/3".
                        tv_page_state.setText((position + 1) + "/" + data.size());
                        // Reaching the last page by paging moves focus from the now useless next
                        // arrow to the previous arrow. For example, with 3 pages, Enter on next at
                        // position 1 selects 2, and 2 + 1 == 3.
                        if ((position + 1) == data.size() && pagedOnce) {
                            iv_pre_page_state.requestFocus();
                            iv_next_page_state.setImageResource(R.mipmap.ic_next_page_cant_enter);
                            focusKept = false;
                        }
                        // While the next arrow holds focus it keeps its focused icon; otherwise
                        // the icon shows whether a later page exists.
                        if (!iv_next_page_state.hasFocus()) {
                            iv_next_page_state.setImageResource((ResourceActivity.this.curPage + 1) == data.size() ? R.mipmap.ic_next_page_cant_enter : R.mipmap.ic_next_page_can_enter);
                        }
                        if (position == 0 && pagedOnce) {
                            iv_next_page_state.requestFocus();
                            iv_pre_page_state.setImageResource(R.mipmap.ic_pre_page_cant_enter);
                            focusKept = false;

                        }
                        if (!iv_pre_page_state.hasFocus()) {
                            iv_pre_page_state.setImageResource(ResourceActivity.this.curPage != 0 ? R.mipmap.ic_pre_page_can_enter : R.mipmap.ic_pre_page_cant_enter);
                        }
                        // pagedOnce is set only when focus was not redirected in this call.
                        if (focusKept) {
                            pagedOnce = true;
                        }
                    }
                };
                vp.registerOnPageChangeCallback(callback);
            } else {
                // Cleared so that the reset to page 0 updates the icons without moving focus. The
                // lines below set the label directly, because ViewPager2 fires no selection when
                // page 0 is already current.
                pagedOnce = false;
                vp.setCurrentItem(0);
            }
            iv_pre_page_state.setOnFocusChangeListener(this);
            tv_page_state.setText(1 + "/" + data.size());
            iv_next_page_state.setOnFocusChangeListener(this);
            // A single page has no next page, so the next arrow is disabled at once.
            if (data.size() == 1) {
                iv_next_page_state.setImageResource(R.mipmap.ic_next_page_cant_enter);
            }
        }else {
            // The adapter wraps the emptied data list, so it must drop the previous tab's pages.
            if (adapter != null) {
                // The adapter's page count is now 0, so the pager empties.
                adapter.notifyDataSetChanged();
            }
            tv_page_state.setText("0/0");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
        // Arrow branch. When an arrow loses focus, its icon returns to enabled or disabled for
        // curPage; when it gains focus, its focused icon is shown.
        if(v.getId() == R.id.iv_next_page_state || v.getId() == R.id.iv_pre_page_state) {
            ImageView imageView = (ImageView) v;
            if (!hasFocus) {
                imageView.setImageResource(v.getId() == R.id.iv_next_page_state ?
                        (curPage + 1) == data.size() ? R.mipmap.ic_next_page_cant_enter : R.mipmap.ic_next_page_can_enter :
                        curPage == 0 ? R.mipmap.ic_pre_page_cant_enter : R.mipmap.ic_pre_page_can_enter
                );
            } else {
                if(v.getId() == R.id.iv_next_page_state) {
                    // On the last page the next arrow cannot act, so it hands focus to the
                    // previous arrow.
                    if(curPage == data.size() - 1) {
                        iv_pre_page_state.requestFocus();
                    }else {
                        if(curPage < data.size() - 1) {
                            imageView.setImageResource(R.mipmap.ic_next_page_focused);
                        }
                    }
                }else {
                    // On page 0 the previous arrow can take focus but keeps its disabled icon.
                    if(curPage > 0) {
                        imageView.setImageResource(R.mipmap.ic_pre_page_focused);
                    }
                }
            }
        } else {
            // Any other view is taken as a tab TextView that carries the two tags set in
            // initTitlePage.
            TextView textView = (TextView) v;
            View bottomView = (View) textView.getTag(R.string.res_tab_bottom_view);
            List<CourseInTotal> tabList = (List<CourseInTotal>) textView.getTag(R.string.res_tab_list);
            if (hasFocus) {
                textView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(280L).start();
                textView.setTextColor(Color.WHITE);
                bottomView.setVisibility(View.VISIBLE);
                // Returning to the same tab, for example by pressing up from the covers, keeps its
                // current page instead of reloading.
                if (v != mLastFocusedView) {
                    initView(tabList, textView);
                }
                mLastFocusedView = v;
            } else {
                // The highlight is removed only when focus moves to another tab, so the active tab
                // stays marked while focus is on the covers or arrows.
                if(focusOnTab()) {
                    textView.animate().scaleX(1f).scaleY(1f).setDuration(280L).start();
                    textView.setTextColor(0xffb2b6cc);
                    bottomView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private boolean focusOnTab() {
        boolean tabFocused = false;
        try {
            // The || stops at the first focused tab. With three tabs, tv_science is null, so when
            // none of the first three has focus the call throws and the catch leaves false.
            tabFocused = tv_chinese.hasFocus() || tv_math.hasFocus() || tv_english.hasFocus() || tv_science.hasFocus();
        }catch (Exception e){}
        return tabFocused;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from the next arrow jumps straight to the previous arrow, but only from
                // page 2 onward.
                if(iv_next_page_state.hasFocus() && ResourceActivity.this.curPage>1) {
                    iv_pre_page_state.requestFocus();
                    return true;
                }
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (iv_pre_page_state.hasFocus()) {
                    // ViewPager2 clamps the index to the page range, so Enter on an arrow at the
                    // first or last page stays on that page.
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

    /**
     * Kept so that the page callback is registered only once across tab loads.
     */
    private ViewPager2.OnPageChangeCallback callback;
    /**
     * Tells onPageSelected whether the selection came from user paging (true) or from a fresh tab
     * load (false).
     */
    private boolean pagedOnce;

    // Orders courses by textbook edition, then by term
    private void sortList(List<CourseInTotal> courses) {
        Collections.sort(courses, new Comparator<CourseInTotal>() {
            @Override
            public int compare(CourseInTotal current, CourseInTotal compare) {
                // Identical objects compare equal before any edition check.
                if(current.equals(compare)) return 0;
                // Same edition and term: equal, so the sort keeps their catalogue order.
                if(current.getRspver().equals(compare.getRspver()) && current.getXueqi().equals(compare.getXueqi())) return 0;
                // The resulting edition order is 人教部编版, 人教版, 北师大版, 苏教版, then all others. Within
                // one edition the 下册 course goes after the other term; for example, a 北师大版 course
                // compared with a 人教版 one returns 1 and sorts after it.
                switch (current.getRspver()) {
                    case "人教部编版":
                        return compare.getRspver().equals("人教部编版") && current.getXueqi().equals("下册") ? 1 : -1;
                    case "北师大版":
                        return compare.getRspver().equals("北师大版") && current.getXueqi().equals("下册") || compare.getRspver().equals("人教版") || compare.getRspver().equals("人教部编版") ? 1 : -1;
                    case "苏教版":
                        return compare.getRspver().equals("苏教版") && current.getXueqi().equals("下册") || compare.getRspver().equals("人教版") || compare.getRspver().equals("北师大版") || compare.getRspver().equals("人教部编版") ? 1 : -1;
                    case "人教版":
                        return compare.getRspver().equals("人教版") && current.getXueqi().equals("下册") || compare.getRspver().equals("人教部编版") ? 1 : -1;
                    default:
                        // Other editions follow the four above, ordered by edition name, then by term.
                        if(compare.getRspver().matches("人教部编版|北师大版|苏教版|人教版")) return 1;
                        int byName = current.getRspver().compareTo(compare.getRspver());
                        return byName != 0 ? byName : current.getXueqi().equals("下册") ? 1 : -1;
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            // Whenever the window regains focus, for example after the detail screen returns,
            // full-screen mode is applied again.
            ScreenUtil.fullScreen(getWindow());
        }
    }

    /**
     * Supplies the layout that holds the pager, the tab row and the page arrows looked up in setUp
     * and initTitlePage.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_resource;
    }

    /**
     * Each pager item is one page of up to 12 covers in two rows of 6, with reflections under the
     * bottom row. The page list is the activity's data list, shared rather than copied.
     */
    public static class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ViewHolder> {
        private Activity mAct;
        /**
         * Makes the first cover of page 0 request focus on the first bind only; the flag is set
         * during that bind.
         */
        private boolean requestOnce;
        TextView tv_focusUpId;

        List<List<CourseInTotal>> data;

        public void setTv_focusUpId(TextView tv_focusUpId) {
            this.tv_focusUpId = tv_focusUpId;
        }

        public ResourceAdapter setRequestOnce(boolean requestOnce) {
            this.requestOnce = requestOnce;
            return this;
        }

        public ResourceAdapter(List<List<CourseInTotal>> data, Activity mAct, TextView tv_focusUpId) {
            this.data = data;
            this.mAct = mAct;
            this.tv_focusUpId = tv_focusUpId;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Log.d("DEBUG_CXD_MyFavAdapter", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
            // position indexes a page, and i indexes the slot within it.
            List<CourseInTotal> itemData = data.get(position);
            for(int i = 0; i < itemData.size(); i++) {
                RoundedImageView imageView = holder.riv_item_list.get(i);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView).load("file:///android_asset/" + itemData.get(i).getCoverUrl()).into(imageView);
                if(i<6) {
                    // Only the top row (slots 0–5) sends focus up to the tab that is currently
                    // loaded.
                    imageView.setNextFocusUpId(tv_focusUpId.getId());
                }
                if(i >= 6) {
                    // Slot i in the bottom row has its reflection at index i - 6, which shows the
                    // same cover.
                    RoundedImageView iv_shadow = holder.riv_item_shadow_list.get(i - 6);
                    iv_shadow.setVisibility(View.VISIBLE);
                    Glide.with(iv_shadow).load("file:///android_asset/" + itemData.get(i).getCoverUrl()).into(iv_shadow);
                }
            }
            // Holders are recycled, so slots left over from a fuller page must be hidden.
            // INVISIBLE keeps the grid positions fixed; for example, a page of 3 hides slots 3–11
            // and all six reflections.
            for(int i = itemData.size(); i < 12; i++) {
                holder.riv_item_list.get(i).setVisibility(View.INVISIBLE);
                if(i>=6) {
                    holder.riv_item_shadow_list.get(i - 6).setVisibility(View.INVISIBLE);
                }
            }
            if (position == 0 && !requestOnce) {
                requestOnce = true;
                // Posted so that the focus request runs after the view is attached and laid out.
                holder.riv_item_list.get(0).post(() -> holder.riv_item_list.get(0).requestFocus());
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Shared by all 12 slots: a focused cover grows to 1.085× and gets a white 3dp border.
         */
        private View.OnFocusChangeListener listener = (v, hasFocus) -> {
            Log.d("DEBUG_CXD_MyFavAdapter", "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
            v.animate().scaleX(hasFocus ? 1.085f : 1.00f).scaleY(hasFocus ? 1.085f : 1.00f).setDuration(280L).start();
            if (hasFocus) {
                ((RoundedImageView)v).setBorderWidth((float) ScreenUtil.dip2px(3f));
            } else {
                ((RoundedImageView)v).setBorderWidth(0.0f);
            }
        };

        /**
         * Also acts as the key listener for its 12 cover slots.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnKeyListener{

            public ViewHolder(View rootView) {
                super(rootView);
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_1));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_2));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_3));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_4));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_5));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_6));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_7));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_8));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_9));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_10));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_11));
                riv_item_list.add(rootView.findViewById(R.id.iv_res_item_12));
                riv_item_shadow_list.add(rootView.findViewById(R.id.iv_res_item_shadow_7));
                riv_item_shadow_list.add(rootView.findViewById(R.id.iv_res_item_shadow_8));
                riv_item_shadow_list.add(rootView.findViewById(R.id.iv_res_item_shadow_9));
                riv_item_shadow_list.add(rootView.findViewById(R.id.iv_res_item_shadow_10));
                riv_item_shadow_list.add(rootView.findViewById(R.id.iv_res_item_shadow_11));
                riv_item_shadow_list.add(rootView.findViewById(R.id.iv_res_item_shadow_12));
                for(int i = 0; i < riv_item_list.size(); i++) {
                    RoundedImageView roundedImageView = riv_item_list.get(i);
                    roundedImageView.setOnFocusChangeListener(listener);
                    roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    roundedImageView.setCornerRadius(ScreenUtil.dip2px(4));
                    roundedImageView.setBorderColor(Color.WHITE);
                    roundedImageView.setOnKeyListener(this);
                    // The slot index stored here is read back in onKey to find the course.
                    roundedImageView.setTag(i);
                    // After the adds above the list always holds 12, so only the bottom row (i >=
                    // 6) sends focus down to the next-page arrow.
                    if(riv_item_list.size() <= 6 || i >= 6) {
                        roundedImageView.setNextFocusDownId(R.id.iv_next_page_state);
                    }
                }
                for(RoundedImageView roundedImageView : riv_item_shadow_list) {
                    // Reflections are flipped vertically and almost transparent.
                    roundedImageView.setAlpha(0.05f);
                    roundedImageView.setScaleY(-1f);
                    roundedImageView.setCornerRadius(ScreenUtil.dip2px(4));
                    roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            /**
             * Field initializers run before the constructor body, so these lists exist when the
             * constructor fills them.
             */
            List<RoundedImageView> riv_item_list = new ArrayList<>();
            List<RoundedImageView> riv_item_shadow_list = new ArrayList<>();

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("DEBUG_CXD_MyFavAdapter", "onKey: " + getAdapterPosition());
                int index = (int) v.getTag();
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                       // The holder's page and the slot index select the course whose rspcode is
                       // passed to the detail screen.
                       VideoDetailActivity.startForResult(mAct, data.get(getAdapterPosition()).get(index).getRspcode());
                        return true;
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right at the end of a row (slot 5 or 11) is consumed, so focus does not
                        // leave the page sideways.
                        if(index == 5 || index == 11) {
                            return true;
                        }
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left at the start of a row (slot 0 or 6) is consumed for the same
                        // reason.
                        if(index == 0 || index == 6) {
                            return true;
                        }
                    }
                }
                // Unhandled keys fall through to normal focus navigation.
                return false;
            }
        }
    }
}
