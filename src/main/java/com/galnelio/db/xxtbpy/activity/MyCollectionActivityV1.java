/*
 * Shows the user's saved favourites on a TV-style screen, split by their rsptype string into three
 * categories, each with a paged content grid and a one-row shadow list. Three nav tabs (primary,
 * junior, senior) pick the tb, zt or wk category. Focus moving between tabs, grids, shadow rows
 * and the page arrows goes through onFocusChange and the adapters' item focus listeners, which
 * share lastView, navView and focusItem. Favourites arrive through the TVDataModel observer set up
 * in initViewModel and are reloaded on every onResume. The observer fills the full per-category
 * lists and the first page, and pageChange then copies later pages out of the full lists with
 * dealData.
 */
package com.galnelio.db.xxtbpy.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.CollectionAdapter;
import com.galnelio.db.xxtbpy.adapter.CollectionAdapterV1;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.db.Favourite;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the focus listener itself so the three tabs and both page arrows share one handler;
 * the grids and shadow rows report focus through their adapters' listeners instead.
 */
public class MyCollectionActivityV1 extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.primary)
    TextView primary;
    @BindView(R.id.junior)
    TextView junior;
    @BindView(R.id.senior)
    TextView senior;
    @BindView(R.id.choosePrimary)
    ImageView choosePrimary;
    @BindView(R.id.choose1Primary)
    ImageView choose1Primary;
    @BindView(R.id.chooseJunior)
    ImageView chooseJunior;
    @BindView(R.id.choose1Junior)
    ImageView choose1Junior;
    @BindView(R.id.chooseSenior)
    ImageView chooseSenior;
    @BindView(R.id.choose1Senior)
    ImageView choose1Senior;
    @BindView(R.id.page)
    TextView page;
    @BindView(R.id.pageNext)
    ImageView pageNext;
    @BindView(R.id.pagePre)
    ImageView pagePre;

    @BindView(R.id.nodata)
    ImageView nodata;


    /**
     * One content and one shadow adapter per category, each built on the matching list below; this
     * code only clears and refills those lists, never reassigns them, and notifies the adapter
     * afterwards.
     */
    private CollectionAdapter ztAdapter;
    private CollectionAdapter ztShadowAdapter;
    private CollectionAdapterV1 tbAdapter;
    private CollectionAdapterV1 tbShadowAdapter;
    private CollectionAdapterV1 wkAdapter;
    private CollectionAdapterV1 wkShadowAdapter;

    @BindView(R.id.tb_shadow)
    CustomRecyclerView tb_shadow;
    @BindView(R.id.tb_content)
    CustomRecyclerView tb_content;
    @BindView(R.id.zt_content)
    CustomRecyclerView zt_content;
    @BindView(R.id.zt_shadow)
    CustomRecyclerView zt_shadow;
    @BindView(R.id.wk_shadow)
    CustomRecyclerView wk_shadow;
    @BindView(R.id.wk_content)
    CustomRecyclerView wk_content;

    /**
     * Displayed lists hold the current page only: at most 12 tb items and at most 6 zt or wk
     * items. The shadow lists hold the items past the first half of that page, e.g. tb items 7 to
     * 12.
     */
    private List<Favourite> tbFavourite = new ArrayList<>();
    private List<Favourite> ztFavourite = new ArrayList<>();
    private List<Favourite> wkFavourite = new ArrayList<>();
    private List<Favourite> tbShadow = new ArrayList<>();
    private List<Favourite> ztShadow = new ArrayList<>();
    private List<Favourite> wkShadow = new ArrayList<>();
    /**
     * Full per-category lists, rebuilt on each emission; every page shown is cut from these.
     */
    private List<Favourite> totaltbFavourite = new ArrayList<>();
    private List<Favourite> totalztFavourite = new ArrayList<>();
    private List<Favourite> totalwkFavourite = new ArrayList<>();

    /**
     * Zero-based current page and page count per category. Counts are forced to at least 1, even
     * with no items, so the label reads 1 / 1 when a category is empty.
     */
    int tbnowPage = 0;
    int tbmaxPage = 0;
    int ztnowPage = 0;
    int ztmaxPage = 0;
    int wknowPage = 0;
    int wkmaxPage = 0;


    TVDataModel tvDataModel;


    /**
     * Last view known to hold focus; the focus handlers compare against it to tell a move into a
     * grid or tab apart from a move within it.
     */
    View lastView;
    int width;
    int height;

    /**
     * Adapter position last focused inside the shown content grid; restored when focus re-enters
     * the grid and reset to 0 by updateSelect.
     */
    int focusItem = 0;
    /**
     * Tab whose category is shown; pageChange and the observer pick the category from its id:
     * primary means tb, junior zt, senior wk.
     */
    View navView;




    @Override
    public void init() {
        super.init();

        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);

        primary.setTag("nav");
        junior.setTag("nav");
        senior.setTag("nav");
        primary.setOnFocusChangeListener(this);
        // Clicking a tab shows its category directly, without going through the focus handler.
        primary.setOnClickListener(v -> updateSelect(v.getId()));

        junior.setOnFocusChangeListener(this);
        junior.setOnClickListener(v -> updateSelect(v.getId()));
        senior.setOnFocusChangeListener(this);
        senior.setOnClickListener(v -> updateSelect(v.getId()));

        pagePre.setOnFocusChangeListener(this);
        // pagePre passes true to step back one page, pageNext passes false to step forward.
        pagePre.setOnClickListener(v -> {
            pageChange(true);
        });
        pagePre.setTag("image");
        pageNext.setOnFocusChangeListener(this);
        pageNext.setOnClickListener(v -> {
            pageChange(false);
        });
        pageNext.setTag("image");

        //专题课堂
        ztShadowAdapter = new CollectionAdapter(this, ztShadow);
        // Item height is 0.28333 of screen height and width keeps a 272:153 ratio; on a
        // 1080-pixel-tall screen the int casts give 543 x 305.
        ztShadowAdapter.setItemSize((int) (0.28333 * height * 272 / 153), (int) (0.28333 * height));
        ztShadowAdapter.setIsResource(true);
        ztShadowAdapter.setIsShadow(true);
        // Focus landing in the shadow row from elsewhere is sent on to the content grid at
        // focusItem. Focus arriving while the grid was already last moves to the next arrow for
        // positions above 2 and to the previous arrow otherwise.
        ztShadowAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                if (lastView != zt_content) {
                    lastView = zt_content;
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                    ButtonFocusChange(lastView.getId());
                    RecyclerView.ViewHolder viewHolder = zt_content.findViewHolderForAdapterPosition(focusItem);
                    if (viewHolder != null) viewHolder.itemView.requestFocus();

                } else {
                    if (position > 2) pageNext.requestFocus();
                    else pagePre.requestFocus();
                }

            }
        });

        // The zt grid uses the same item size as its shadow row, so both rows line up.
        ztAdapter = new CollectionAdapter(this, ztFavourite);
        ztAdapter.setItemSize((int) (0.28333 * height * 272 / 153), (int) (0.28333 * height));
        ztAdapter.setIsResource(true);
        // Runs on every layout pass and is never removed; once the grid has a measured height,
        // both zt adapters get its measured width and height.
        zt_content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (zt_content.getMeasuredHeight() != 0) {//UI数据已建立
                ztAdapter.setTotalHeight(zt_content.getMeasuredWidth(), zt_content.getMeasuredHeight());
                ztShadowAdapter.setTotalHeight(zt_content.getMeasuredWidth(), zt_content.getMeasuredHeight());

            }
        });
        // On entry from another view, focus is pushed to the remembered item and the entry
        // position is not stored. Any later focus gain inside the grid records its position in
        // focusItem.
        ztAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                if (lastView != zt_content) {
                    lastView = zt_content;
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                    ButtonFocusChange(lastView.getId());
                    RecyclerView.ViewHolder viewHolder = zt_content.findViewHolderForAdapterPosition(focusItem);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        lastView = zt_content;
                        return;
                    }
                }
            }
            if (hasFocus) {
                focusItem = position;
            }
        });
        // Guards against positions past the current page's list, then opens the detail screen; the
        // name extra is a path built from the video code under datajsonxx with a .json suffix.
        ztAdapter.setOnMItemClickListener(position -> {
            if (ztFavourite.size() > position) {
                Intent intent = new Intent(MyCollectionActivityV1.this, VideoDetailActivityV1.class);
                intent.putExtra("name", "datajsonxx/" + ztFavourite.get(position).getVideoCode() + ".json");
                intent.putExtra("title", ztFavourite.get(position).getVideoTitle());
                intent.putExtra("detail", ztFavourite.get(position).getVideoDetail());
                intent.putExtra("subject", ztFavourite.get(position).getVideoSubject());
                intent.putExtra("teach", ztFavourite.get(position).getJiaoshi());
                intent.putExtra("rstype", ztFavourite.get(position).getRsptype());
                startActivity(intent);

            }


        });

        //同步精讲
        tbShadowAdapter = new CollectionAdapterV1(this, tbShadow,  (int) (0.296296 * height * 120 / 160), (int) (0.296296 * height));
        tbShadowAdapter.setIsResource(true);
        tbShadowAdapter.setIsShadow(true);
        // Same routing as the zt shadow row, except that entry from elsewhere focuses grid
        // position 0 rather than focusItem.
        tbShadowAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                if (lastView != tb_content) {
                    lastView = tb_content;
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                    ButtonFocusChange(lastView.getId());
                    RecyclerView.ViewHolder viewHolder = tb_content.findViewHolderForAdapterPosition(0);
                    if (viewHolder != null) viewHolder.itemView.requestFocus();

                }else {
                    if (position > 2) pageNext.requestFocus();
                    else pagePre.requestFocus();
                }
            }
        });

        // tb items are 0.296296 of screen height tall with a 3:4 width; on a 1080-pixel height the
        // int casts give 239 x 319.
        tbAdapter = new CollectionAdapterV1(this, tbFavourite, (int) (0.296296 * height * 120 / 160), (int) (0.296296 * height));
        tbAdapter.setIsResource(true);
        tb_content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (tb_content.getMeasuredHeight() != 0) {//UI数据已建立
                tbAdapter.setTotalHeight(tb_content.getMeasuredWidth(), tb_content.getMeasuredHeight());
                tbShadowAdapter.setTotalHeight(tb_content.getMeasuredWidth(), tb_content.getMeasuredHeight());

            }
        });

        // Same remember-and-restore focus logic as the zt grid, using tb_content.
        tbAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                if (lastView != tb_content) {
                    lastView = tb_content;
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                    ButtonFocusChange(lastView.getId());
                    RecyclerView.ViewHolder viewHolder = tb_content.findViewHolderForAdapterPosition(focusItem);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        lastView = tb_content;
                        return;
                    }

                }
            }
            if (hasFocus) {
                focusItem = position;
            }
        });
        // Opens the detail screen with the same extras as the zt grid, taken from the current tb
        // page.
        tbAdapter.setOnMItemClickListener(position -> {
            if (tbFavourite.size() > position) {
                Intent intent = new Intent(MyCollectionActivityV1.this, VideoDetailActivityV1.class);
                intent.putExtra("name", "datajsonxx/" + tbFavourite.get(position).getVideoCode() + ".json");
                intent.putExtra("title", tbFavourite.get(position).getVideoTitle());
                intent.putExtra("detail", tbFavourite.get(position).getVideoDetail());
                intent.putExtra("subject", tbFavourite.get(position).getVideoSubject());
                intent.putExtra("teach", tbFavourite.get(position).getJiaoshi());
                intent.putExtra("rstype", tbFavourite.get(position).getRsptype());
                startActivity(intent);

            }

        });


        //微课
        wkShadowAdapter = new CollectionAdapterV1(this, wkShadow,(int) (0.296296 * height * 120 / 160), (int) (0.296296 * height));
        wkShadowAdapter.setIsResource(true);
        wkShadowAdapter.setIsShadow(true);
        // Routing matches the zt shadow row, entering the wk grid at focusItem.
        wkShadowAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                if (lastView != wk_content) {
                    lastView = wk_content;
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                    ButtonFocusChange(lastView.getId());
                    RecyclerView.ViewHolder viewHolder = wk_content.findViewHolderForAdapterPosition(focusItem);
                    if (viewHolder != null) viewHolder.itemView.requestFocus();

                } else {
                    if (position > 2) pageNext.requestFocus();
                    else pagePre.requestFocus();
                }

            }
        });

        // wk items share the tb item size.
        wkAdapter = new CollectionAdapterV1(this, wkFavourite, (int) (0.296296 * height * 120 / 160), (int) (0.296296 * height));
        wkAdapter.setIsResource(true);
        wk_content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (wk_content.getMeasuredHeight() != 0) {//UI数据已建立
                wkAdapter.setTotalHeight(wk_content.getMeasuredWidth(), wk_content.getMeasuredHeight());
                wkShadowAdapter.setTotalHeight(wk_content.getMeasuredWidth(), wk_content.getMeasuredHeight());

            }
        });
        // Same remember-and-restore focus logic as the zt grid, using wk_content.
        wkAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                if (lastView != wk_content) {
                    lastView = wk_content;
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                    ButtonFocusChange(lastView.getId());
                    RecyclerView.ViewHolder viewHolder = wk_content.findViewHolderForAdapterPosition(focusItem);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        lastView = wk_content;
                        return;
                    }

                }
            }
            if (hasFocus) {
                focusItem = position;
            }
        });
        wkAdapter.setOnMItemClickListener(position -> {
            if (wkFavourite.size() > position) {
                Intent intent = new Intent(MyCollectionActivityV1.this, VideoDetailActivityV1.class);
                intent.putExtra("name", "datajsonxx/" + wkFavourite.get(position).getVideoCode() + ".json");
                intent.putExtra("title", wkFavourite.get(position).getVideoTitle());
                intent.putExtra("detail", wkFavourite.get(position).getVideoDetail());
                intent.putExtra("subject", wkFavourite.get(position).getVideoSubject());
                intent.putExtra("teach", wkFavourite.get(position).getJiaoshi());
                intent.putExtra("rstype", wkFavourite.get(position).getRsptype());
                startActivity(intent);

            }

        });


        // Six columns with a 12-item page give two rows; the shadow list, one horizontal row,
        // carries the same items as the second row, since tbShadow holds items 7 to 12.
        GridLayoutManager tbLayoutManager = new GridLayoutManager(this, 6);
        tbLayoutManager.setOrientation(RecyclerView.VERTICAL);
        tb_content.setLayoutManager(tbLayoutManager);
        tb_content.setAdapter(tbAdapter);
        tb_content.setTag("image");
        tb_content.setOnVPChangeListener(this::showSelectList);

        GridLayoutManager tbShadowLayoutManager = new GridLayoutManager(this, 1);
        tbShadowLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tb_shadow.setLayoutManager(tbShadowLayoutManager);
        tb_shadow.setAdapter(tbShadowAdapter);
        tb_shadow.setTag("image");

        // zt uses three columns for its 6-item page, so again the shadow row matches the second
        // grid row, items 4 to 6.
        GridLayoutManager ztLayoutManager = new GridLayoutManager(this, 3);
        ztLayoutManager.setOrientation(RecyclerView.VERTICAL);
        zt_content.setLayoutManager(ztLayoutManager);
        zt_content.setAdapter(ztAdapter);
        zt_content.setTag("image");
        zt_content.setOnVPChangeListener(this::showSelectList);

        GridLayoutManager ztShadowLayoutManager = new GridLayoutManager(this, 1);
        ztShadowLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        zt_shadow.setLayoutManager(ztShadowLayoutManager);
        zt_shadow.setAdapter(ztShadowAdapter);
        zt_shadow.setTag("image");

        // wk pages hold 6 items over six columns, so the grid shows one row while wkShadow still
        // holds items 4 to 6.
        GridLayoutManager wkLayoutManager = new GridLayoutManager(this, 6);
        wkLayoutManager.setOrientation(RecyclerView.VERTICAL);
        wk_content.setLayoutManager(wkLayoutManager);
        wk_content.setAdapter(wkAdapter);
        wk_content.setTag("image");
        wk_content.setOnVPChangeListener(this::showSelectList);

        GridLayoutManager wkShadowLayoutManager = new GridLayoutManager(this, 1);
        wkShadowLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        wk_shadow.setLayoutManager(wkShadowLayoutManager);
        wk_shadow.setAdapter(wkShadowAdapter);
        wk_shadow.setTag("image");

        initViewModel();
        // With lastView on a nav tab, primary gaining focus is handled as a tab-to-tab move:
        // onFocusChange makes primary navView, scales it up, shows the tb category and scales
        // junior back.
        navView = lastView = junior;
        primary.requestFocus();
    }

    /**
     * Creates the TVDataModel through its factory and registers one observer tied to this
     * activity's lifecycle; the data itself is requested in onResume.
     */
    public void initViewModel() {
        tvDataModel = new ViewModelProvider(this, new TVDataModel.Factory(getApplication())).get(TVDataModel.class);
        // Every emission rebuilds all lists from scratch, so duplicates from an earlier emission
        // cannot pile up. The displayed lists restart at page one, and so do the per-category
        // now-page values.
        tvDataModel.getFavouriteList().observe(this, favourites -> {
            // The pager is hidden first and shown again below only if the shown tab has items.
            setPageVisibility(View.INVISIBLE);
            tbnowPage = ztnowPage = wknowPage = 0;
            XinyaUtils.e(TAG, "size: " + favourites.size());
            totaltbFavourite.clear();
            totalztFavourite.clear();
            totalwkFavourite.clear();

            tbFavourite.clear();
            tbShadow.clear();
            ztFavourite.clear();
            ztShadow.clear();
            wkFavourite.clear();
            wkShadow.clear();

            for (Favourite f : favourites) {
                // Items whose rsptype matches none of the three cases are dropped. Each case adds
                // every item to its full list and uses continue once the first page is full, which
                // only skips to the next item.
                switch (f.getRsptype()) {
                    case "专题课堂":
                        XinyaUtils.e(TAG, f.getJiaoshi() + " " + f.getVideoTitle() + " " + f.getVideoCover() + " " + f.getRsptype());

                        totalztFavourite.add(f);
                        if (ztFavourite.size() >= 6) //超出限制显示个数
                            continue;
                        ztFavourite.add(f);
                        // The 4th to 6th zt items also go to the shadow row.
                        if (ztFavourite.size() > 3)
                            ztShadow.add(f);
                        break;
                    case "同步精讲":
                        XinyaUtils.e(TAG, f.getJiaoshi() + " " + f.getVideoTitle() + " " + f.getVideoCover() + " " + f.getRsptype());
                        totaltbFavourite.add(f);
                        if (tbFavourite.size() >= 12) //超出限制显示个数
                            continue;

                        tbFavourite.add(f);
                        if (tbFavourite.size() > 6)
                            tbShadow.add(f);
                        // A tb item hides the nodata image and shows the pager at this point. Both
                        // are set again below for the tab that is shown.
                        nodata.setVisibility(View.GONE);
                        setPageVisibility(View.VISIBLE);
                        break;
                    case "微课堂":
                        totalwkFavourite.add(f);
                        if (wkFavourite.size() >= 6)
                            continue;

                        wkFavourite.add(f);
                        if (wkFavourite.size() > 3)
                            wkShadow.add(f);
                        break;
                }
            }
            // Ceiling division: 13 tb items give 13 / 12 + 1 = 2 pages, while 24 give exactly 2.
            if (totaltbFavourite.size() % 12 == 0)
                tbmaxPage = totaltbFavourite.size() / 12;
            else
                tbmaxPage = totaltbFavourite.size() / 12 + 1;
            if (totalztFavourite.size() % 6 == 0)
                ztmaxPage = totalztFavourite.size() / 6;
            else
                ztmaxPage = totalztFavourite.size() / 6 + 1;
            if (totalwkFavourite.size() % 6 == 0)
                wkmaxPage = totalwkFavourite.size() / 6;
            else
                wkmaxPage = totalwkFavourite.size() / 6 + 1;

            // Zero items yield zero pages; forcing 1 keeps the label at 1 / 1 and makes pageChange
            // reject both directions.
            if (tbmaxPage == 0) tbmaxPage = 1;
            if (ztmaxPage == 0) ztmaxPage = 1;
            if (wkmaxPage == 0) wkmaxPage = 1;
            // All six lists are hidden, then only the shown tab's grid and, if its shadow list has
            // items, its shadow row are made visible.
            tb_content.setVisibility(View.INVISIBLE);
            tb_shadow.setVisibility(View.INVISIBLE);
            zt_content.setVisibility(View.INVISIBLE);
            zt_shadow.setVisibility(View.INVISIBLE);
            wk_content.setVisibility(View.INVISIBLE);
            wk_shadow.setVisibility(View.INVISIBLE);

            // nowPage and maxPage are set here too, though pageChange reloads them from the
            // per-tab values before using them.
            switch (navView.getId()) {
                case R.id.primary:
                    tb_content.setVisibility(View.VISIBLE);
                    if (tbShadow.size() > 0)
                        tb_shadow.setVisibility(View.VISIBLE);
                    this.page.setText(tbnowPage + 1 + "  /  " + tbmaxPage);
                    this.nowPage = tbnowPage;
                    this.maxPage = tbmaxPage;
                    break;
                case R.id.junior:
                    zt_content.setVisibility(View.VISIBLE);
                    if (ztShadow.size() > 0)
                        zt_shadow.setVisibility(View.VISIBLE);
                    this.page.setText(ztnowPage + 1 + "  /  " + ztmaxPage);
                    this.nowPage = ztnowPage;
                    this.maxPage = ztmaxPage;
                    break;
                case R.id.senior:
                    wk_content.setVisibility(View.VISIBLE);
                    if (wkShadow.size() > 0)
                        wk_shadow.setVisibility(View.VISIBLE);
                    this.page.setText(wknowPage + 1 + "  /  " + wkmaxPage);
                    this.nowPage = wknowPage;
                    this.maxPage = wkmaxPage;
                    break;
            }

            // As in updateSelect, the shown tab's pager shows only if it has items, and nodata otherwise.
            List<Favourite> shown = navView.getId() == R.id.junior ? ztFavourite : navView.getId() == R.id.senior ? wkFavourite : tbFavourite;
            nodata.setVisibility(shown.size() > 0 ? View.INVISIBLE : View.VISIBLE);
            setPageVisibility(shown.size() > 0 ? View.VISIBLE : View.INVISIBLE);

            // Called with a non-arrow id, it only resets both arrows to their unfocused images.
            ButtonFocusChange(tb_content.getId());    //默认选择上一页，下一页
            // Every adapter is notified because all six lists were rebuilt, not only the shown
            // tab's.
            tbAdapter.notifyDataSetChanged();
            tbShadowAdapter.notifyDataSetChanged();
            ztAdapter.notifyDataSetChanged();
            ztShadowAdapter.notifyDataSetChanged();
            wkAdapter.notifyDataSetChanged();
            wkShadowAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_collection_v1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The favourite list is reloaded off the main thread on every resume; the results come
        // back through the observer registered in initViewModel.
        new Thread(() -> tvDataModel.updateFavouriteList()).start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        XinyaUtils.e(TAG, "onFocusChange :" + (v == primary) + " " + (v == junior) + " " + (v == senior) + " " + v.getTag() + " " + hasFocus);

        if (hasFocus && lastView != v) {
            ButtonFocusChange(v.getId());
            // Tab to tab: the new tab becomes navView and grows to 1.2x over 200 ms. From a grid
            // or arrow onto a tab: focus is sent back to navView and its category shown again, so
            // moving up lands on the shown tab.
            if (v.getTag().equals("nav")) {
                if (lastView.getTag() != null && lastView.getTag().equals("nav")) {
                    navView = v;
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.2f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.2f);
                    set.play(scaleX).with(scaleY);
                    set.setDuration(200);
                    set.start();
                } else {
                    // Setting lastView to navView first makes the focus event from the
                    // requestFocus below a no-op in this handler.
                    lastView = navView;
                    updateSelect(lastView.getId());
                    navView.requestFocus();
                    return;
                }
            }

            // Leaving the tabs hides the choose1 markers while the choose marker of the shown tab
            // stays.
            if (!v.getTag().equals("nav")) {
                choose1Primary.setVisibility(View.INVISIBLE);
                choose1Junior.setVisibility(View.INVISIBLE);
                choose1Senior.setVisibility(View.INVISIBLE);
            }

            // After a tab-to-tab move the new tab's category is shown and the old tab shrinks back
            // to 1x.
            if (lastView != null && lastView != v && lastView.getTag().equals("nav") && v.getTag().equals("nav")) {
                updateSelect(v.getId());
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(lastView, "scaleX", 1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(lastView, "scaleY", 1);
                set.play(scaleX).with(scaleY);
                set.setDuration(200);
                set.start();
            }
            lastView = v;
        }
    }

    /**
     * Hides all markers, grids and shadow rows and shows nodata, then shows the chosen tab's
     * markers and, if its list has items, its grid, optional shadow row, page label and pager.
     * Page positions per category are kept, so a tab shows the page it was left on.
     */
    private void updateSelect(int id) {
        choosePrimary.setVisibility(View.INVISIBLE);
        choose1Primary.setVisibility(View.INVISIBLE);
        chooseJunior.setVisibility(View.INVISIBLE);
        choose1Junior.setVisibility(View.INVISIBLE);
        chooseSenior.setVisibility(View.INVISIBLE);
        choose1Senior.setVisibility(View.INVISIBLE);
        tb_content.setVisibility(View.INVISIBLE);
        tb_shadow.setVisibility(View.INVISIBLE);
        zt_content.setVisibility(View.INVISIBLE);
        zt_shadow.setVisibility(View.INVISIBLE);
        wk_content.setVisibility(View.INVISIBLE);
        wk_shadow.setVisibility(View.INVISIBLE);
        nodata.setVisibility(View.VISIBLE);

        // A newly chosen tab starts focus at its first grid item.
        focusItem = 0;
        switch (id) {
            case R.id.primary:
                choosePrimary.setVisibility(View.VISIBLE);
                choose1Primary.setVisibility(View.VISIBLE);
                if(tbFavourite.size() > 0) {
                    nodata.setVisibility(View.INVISIBLE);
                    tb_content.setVisibility(View.VISIBLE);
                    if (tbShadow.size() > 0)
                        tb_shadow.setVisibility(View.VISIBLE);
                    page.setText(tbnowPage + 1 + "  /  " + tbmaxPage);
                    setPageVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.VISIBLE);
                    setPageVisibility(View.INVISIBLE);
                }
                break;
            case R.id.junior:
                chooseJunior.setVisibility(View.VISIBLE);
                choose1Junior.setVisibility(View.VISIBLE);
                if(ztFavourite.size() > 0) {
                    zt_content.setVisibility(View.VISIBLE);
                    if (ztShadow.size() > 0)
                        zt_shadow.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.INVISIBLE);
                    page.setText(ztnowPage + 1 + "  /  " + ztmaxPage);
                    setPageVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.VISIBLE);
                    setPageVisibility(View.INVISIBLE);
                }
                break;
            case R.id.senior:
                chooseSenior.setVisibility(View.VISIBLE);
                choose1Senior.setVisibility(View.VISIBLE);
                if(wkFavourite.size() > 0) {
                    wk_content.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.INVISIBLE);
                    if (wkShadow.size() > 0)
                        wk_shadow.setVisibility(View.VISIBLE);
                    page.setText(wknowPage + 1 + "  /  " + wkmaxPage);
                    setPageVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.VISIBLE);
                    setPageVisibility(View.INVISIBLE);
                }
                break;

        }

    }

    /**
     * Scratch values for pageChange; they hold the shown tab's page and count while it works.
     */
    int nowPage = 0;
    int maxPage = 0;

    /**
     * Loads the shown tab's page and count into the scratch fields, steps one page, and copies
     * that page in only if the new index is in range.
     */
    public void pageChange(Boolean ispre) {
        switch (navView.getId()) {
            case R.id.primary:
                nowPage = tbnowPage;
                maxPage = tbmaxPage;
                break;
            case R.id.junior:
                nowPage = ztnowPage;
                maxPage = ztmaxPage;
                break;
            case R.id.senior:
                nowPage = wknowPage;
                maxPage = wkmaxPage;
                break;
        }

        if (ispre) nowPage = nowPage - 1;
        else nowPage = nowPage + 1;
        // Example: zt with 8 items has ztmaxPage 2. From page 0, next gives nowPage 1, which is in
        // range, so items 6 and 7 are copied in and ztShadow stays empty since the page holds
        // under 4 items; pressing next again gives 2, which fails the check and shows a toast.
        if (nowPage >= 0 && nowPage < maxPage) {
            switch (navView.getId()) {
                case R.id.primary:
                    if (nowPage != tbnowPage) {
                        dealData(tbFavourite, tbShadow, 12, nowPage, totaltbFavourite);
                        // The whole grid is refreshed (for zt and wk too), as a short last page
                        // holds fewer items than the page before it.
                        tbAdapter.notifyDataSetChanged();
                        if (tbShadow.size() > 0)
                            tb_shadow.setVisibility(View.VISIBLE);
                        tbShadowAdapter.notifyDataSetChanged();
                    }
                    // The per-tab count is written back unchanged from maxPage.
                    tbnowPage = nowPage;
                    tbmaxPage = maxPage;
                    break;
                case R.id.junior:
                    XinyaUtils.e(TAG, "nowpage:" + nowPage + " " + ztnowPage + " maxpage:" + maxPage + ispre);
                    if (nowPage != ztnowPage) {
                        dealData(ztFavourite, ztShadow, 6, nowPage, totalztFavourite);
                        ztAdapter.notifyDataSetChanged();
                        if (ztShadow.size() > 0)
                            zt_shadow.setVisibility(View.VISIBLE);
                        ztShadowAdapter.notifyDataSetChanged();
                    }
                    ztnowPage = nowPage;
                    ztmaxPage = maxPage;
                    break;
                case R.id.senior:
                    if (nowPage != wknowPage) {
                        dealData(wkFavourite, wkShadow, 6, nowPage, totalwkFavourite);
                        wkAdapter.notifyDataSetChanged();
                        if (wkShadow.size() > 0)
                            wk_shadow.setVisibility(View.VISIBLE);
                        wkShadowAdapter.notifyDataSetChanged();
                    }
                    wknowPage = nowPage;
                    wkmaxPage = maxPage;
                    break;
            }
            if (tbmaxPage == 0) tbmaxPage = 1;
            if (ztmaxPage == 0) ztmaxPage = 1;
            if (wkmaxPage == 0) wkmaxPage = 1;
            // The label is 1-based: nowPage 1 of 2 shows 2  /  2.
            page.setText(nowPage + 1 + "  /  " + maxPage);
        } else {
            // Out of range, only the scratch value is clamped; the per-tab page and the shown
            // items stay as they were.
            if (nowPage < 0) nowPage = 0;
            if (nowPage >= maxPage) nowPage = maxPage - 1;
            XinyaUtils.toast(this, "没有更多内容了");

        }
    }

    /**
     * Fills list with one page of total, indices page*maxsize up to but not including
     * (page+1)*maxsize, stopping early at the end of total.
     */
    public void dealData(List<Favourite> list, int maxsize, int page, List<Favourite> total) {
        list.clear();
        int f = page * maxsize;
        while (f < page * maxsize + maxsize && total.size() > f) {
            list.add(total.get(f));
            f++;
        }
    }

    /**
     * Same paging as the overload above, also putting into shadow each item after the first half
     * of the page. Example: maxsize 12, page 1 and a total of 20 give indices 12 to 19, so list
     * gets 8 items and shadow the last two, indices 18 and 19.
     */
    public void dealData(List<Favourite> list, List<Favourite> shadow, int maxsize, int page, List<Favourite> total) {
        list.clear();
        shadow.clear();
        int f = page * maxsize;
        while (f < page * maxsize + maxsize && total.size() > f) {
            list.add(total.get(f));
            if (list.size() > maxsize / 2) {
                shadow.add(total.get(f));
            }
            f++;
        }
    }

    /**
     * Resets both arrows to their plain images, then swaps in the focused image for an arrow id;
     * any other id leaves both plain.
     */
    public void ButtonFocusChange(int id) {
        pagePre.setImageDrawable(getResources().getDrawable(R.mipmap.page_pre));
        pageNext.setImageDrawable(getResources().getDrawable(R.mipmap.page_next));
        switch (id) {
            case R.id.pagePre:
                pagePre.setImageDrawable(getResources().getDrawable(R.mipmap.page_pre_focus));

                break;
            case R.id.pageNext:
                pageNext.setImageDrawable(getResources().getDrawable(R.mipmap.page_next_focus));

                break;
        }
    }


    /**
     * Shows or hides both arrows and the page label together.
     */
    public void setPageVisibility(int visibility) {
        pagePre.setVisibility(visibility);
        pageNext.setVisibility(visibility);
        page.setVisibility(visibility);

    }

    public void showSelectList() {
    }

}
