/*
 * Shows a paged grid of resources driven by a remote control: a horizontal top row of entries, a
 * six-column grid for the current page, and a second horizontal row that repeats grid items from
 * index 6 onward. init reads the intent extras, sizes and wires the three lists, and observes two
 * TVDataModel streams. The top-row stream loads a page for the first entry, and the resource
 * stream refills both lower lists and recomputes the page count. Top-row focus or click and the
 * page buttons all request pages through getClassBySubject. The fields nowPage, maxPage,
 * lastPosition, focusItem and lastView carry state between these handlers, and ButtonFocusChange
 * redraws the page buttons from that state.
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.ChildViewAdapterV1;
import com.galnelio.db.xxtbpy.adapter.ResourceTopAdapter;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.base.DetailResource;
import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the focus listener of the two page buttons only, so onFocusChange runs just for
 * them.
 */
public class ResourceActivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.resBanner)
    CustomRecyclerView resBanner;
    @BindView(R.id.resContent)
    CustomRecyclerView resContent;

    @BindView(R.id.pageNext)
    ImageView pageNext;
    @BindView(R.id.pagePre)
    ImageView pagePre;
    @BindView(R.id.page)
    TextView page;

    @BindView(R.id.resContentShadow)
    CustomRecyclerView resContentShadow;

    /**
     * Screen size read once in init; the margins and item sizes below are fractions of it.
     */
    private int width;
    private int height;

    private String p1, p2, p3;

    /**
     * Zero-based page index; the label shows it plus one.
     */
    int nowPage = 0;

    /**
     * Page count from getTotalPage. It is reset to 0 when a different top-row entry is chosen and
     * set again when that entry's resource list arrives.
     */
    int maxPage = 0;
    /**
     * Cleared by the first resource list, so focus is moved to the top row only once.
     */
    private boolean firstLoad = true;

    /**
     * Contents are replaced in place, so the adapter holding this same list sees the new entries.
     */
    private List<String> pagelist = new ArrayList<>();
    /**
     * Items of the current page, refilled in place for the adapter that holds this list.
     */
    private List<DetailResource> resourceList = new ArrayList<>();

    private List<DetailResource> resourceShadowList = new ArrayList<>();                  //阴影资料

    private ResourceTopAdapter resourceTopAdapter;
    private ChildViewAdapterV1 childViewAdapter;
    private ChildViewAdapterV1 childViewShadowAdapter;

    TVDataModel tvDataModel;

    /**
     * Region that last held focus: the grid, the top row or a page button. It decides where focus
     * goes from the extra row and which button redraw runs after a load.
     */
    View lastView;

    /**
     * True while focus is in the top row. The first focus arriving there from elsewhere is
     * redirected to the item at lastPosition.
     */
    private boolean isfocusTop = false;
    private StringBuilder back;
    /**
     * Index in pagelist of the selected entry; page loads and page counts use it.
     */
    private int lastPosition = 0;

    /**
     * Grid position that last held focus, restored when focus comes back to the grid.
     */
    private int focusItem=0;

    @Override
    public int getLayoutID() {
        return R.layout.activity_resource;
    }

    @Override
    public void init() {
        super.init();

        SharedPreferencesUtils.init(getApplicationContext());

        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);

        // Margins scale with the screen: at 1920x1080 the top row gets a left margin of 120 and a
        // top margin of 89, after the int cast truncates.
        ConstraintLayout.LayoutParams params1  = (ConstraintLayout.LayoutParams) resBanner.getLayoutParams();
        params1.setMargins((int) (width * 0.0625), (int) (height * 0.08333), 0, 0);
        resBanner.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params2  = (ConstraintLayout.LayoutParams) resContent.getLayoutParams();
        params2.setMargins(0, (int) (height * 0.01481), 0, 0);
        resContent.setLayoutParams(params2);

        Intent intent = getIntent();

        p1 = intent.getStringExtra("p1");
        p2 = intent.getStringExtra("p2");
        p3 = intent.getStringExtra("p3");

        // Without a non-empty p1 extra nothing is set up and the activity finishes at once.
        if (p1 != null && !p1.isEmpty()) {
            // Item size for the top row: at 1920x1080 this is 199 by 108.
            resourceTopAdapter = new ResourceTopAdapter(ResourceActivity.this, pagelist, (int) (width * 0.104), (int) (height * 0.1009));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            resBanner.setLayoutManager(gridLayoutManager);
            resBanner.setAdapter(resourceTopAdapter);

            // Grid items keep a 120:160 ratio to their height: at a height of 1080 they are 239
            // wide and 319 high.
            childViewAdapter = new ChildViewAdapterV1(ResourceActivity.this, resourceList, (int) (height*0.296296*120/160), (int) (height * 0.296296));
            childViewAdapter.setTotalHeight(width,height);
            childViewAdapter.setIsResource(true);
            childViewAdapter.setIsResource(true);
            // Six columns; with the page size of 12 used in the resource observer, a full page
            // fills two rows.
            gridLayoutManager = new GridLayoutManager(this, 6);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            resContent.setLayoutManager(gridLayoutManager);
            resContent.setAdapter(childViewAdapter);

            resContent.setOnVPChangeListener(index -> {
            });

            pagePre.setOnFocusChangeListener(this);
            // true means step back one page, false means step forward.
            pagePre.setOnClickListener(view -> pageChange(true));

            pageNext.setOnFocusChangeListener(this);
            pageNext.setOnClickListener(view -> pageChange(false));

            childViewShadowAdapter = new ChildViewAdapterV1(ResourceActivity.this, resourceShadowList, (int) (height * 0.296296*120/160), (int) (height * 0.296296));               //阴影资料
            childViewShadowAdapter.setTotalHeight(width,height);
            childViewShadowAdapter.setIsResource(true);
            childViewShadowAdapter.setIsShadow(true);
            gridLayoutManager = new GridLayoutManager(this, 1);
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            resContentShadow.setLayoutManager(gridLayoutManager);
            resContentShadow.setAdapter(childViewShadowAdapter);
            // Starting at the grid means the first focus on the extra row is sent to a page
            // button.
            lastView = resContent;

            // The extra row never keeps focus. Coming from the grid or the top row, positions
            // above 2 send focus to the next button and others to the previous button; for
            // example, position 4 goes to pageNext. Coming from a page button, focus returns to
            // the grid.
            childViewShadowAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
                if (hasFocus) {
                    if (lastView == null || lastView == resContent || lastView == resBanner) {
                        if (position > 2) {
                            pageNext.requestFocus();
                        } else {
                            pagePre.requestFocus();
                        }
                    }else{
                        resContent.requestFocus();
                    }
                }
            });
            // Forwards each horizontal scroll of the grid to the extra row.
            resContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    resContentShadow.scrollBy(dx, resContentShadow.getScrollY());
                }
            });

            // On first entry the handler resets focusItem and moves focus to the item at
            // lastPosition, then returns. The redirected focus event runs the second branch. If
            // that holder is off screen, the same event falls through instead.
            resourceTopAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
                if (!isfocusTop && hasFocus) {
                    isfocusTop = true;

                    focusItem = 0;

                    RecyclerView.ViewHolder viewHolder = resBanner.findViewHolderForAdapterPosition(lastPosition);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        lastView = resBanner;
                        return;
                    }
                }
                if (hasFocus) {
                    isfocusTop = true;
                    // Only moving to a different entry resets paging and loads page 0; refocusing
                    // the current entry loads nothing.
                    if (pagelist.size() > position) {
                        if(lastPosition !=position) {
                            maxPage = 0;
                            nowPage = 0;
                            tvDataModel.getClassBySubject(pagelist.get(position), nowPage);
                        }
                    }
                    lastPosition = position;
                }
            });
            // Focus has usually already set lastPosition to this position, so clicking the focused
            // item does not reload.
            resourceTopAdapter.setOnMItemClickListener(position -> {          //点击 视图
                isfocusTop = true;
                resourceTopAdapter.CheckVip();


                resourceTopAdapter.setLastfocus(lastPosition);

                if (pagelist.size() > position) {
                    if(lastPosition !=position) {
                        maxPage = 0;
                        nowPage = 0;
                        tvDataModel.getClassBySubject(pagelist.get(position), nowPage);
                    }
                }
                lastPosition = position;

            });
            // When focus enters the grid from another region, the handler redraws the buttons and
            // jumps to focusItem. It returns before recording a position, and the redirected event
            // then records it.
            childViewAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
                if (hasFocus) {
                    isfocusTop = false;
                    if (lastView != resContent) {
                        ButtonFocusChange(resContent.getId());
                        lastView = resContent;
                        RecyclerView.ViewHolder viewHolder = resContent.findViewHolderForAdapterPosition(focusItem);
                        if (viewHolder != null) {
                            viewHolder.itemView.requestFocus();
                            resourceTopAdapter.notifyDataSetChanged();
                            return;
                        }
                    }

                    focusItem = position;
                    resourceTopAdapter.notifyDataSetChanged();  //更新头部资料库


                }
            });

            // Positions past the list are ignored. The detail path is built from the resource
            // code, so code R1 gives datajsonxx/R1.json.
            childViewAdapter.setOnMItemClickListener(position -> {
                if (position < resourceList.size()) {
                    Intent detailIntent = new Intent(ResourceActivity.this, VideoDetailActivityV1.class);
                    StringBuilder jsonPath = new StringBuilder();
                    jsonPath.append("datajsonxx/");
                    jsonPath.append(resourceList.get(position).getResourceCode());
                    jsonPath.append(".json");
                    detailIntent.putExtra("name", jsonPath.toString());
                    detailIntent.putExtra("title", resourceList.get(position).getName());
                    detailIntent.putExtra("subject", resourceList.get(position).getSubject());
                    detailIntent.putExtra("detail", "");
                    detailIntent.putExtra("teach", resourceList.get(position).getJiaoshi());
                    detailIntent.putExtra("rstype", resourceList.get(position).getRsptype());  //资源类型

                    startActivity(detailIntent);
                }
            });
            // Obtained through ViewModelProvider, so the model is scoped to this activity's
            // lifecycle.
            tvDataModel = new ViewModelProvider(this, new TVDataModel.Factory(getApplication())).get(TVDataModel.class);

            // Each new top-row list loads nowPage for the first entry, not the entry at
            // lastPosition.
            tvDataModel.getResourcePageList().observe(ResourceActivity.this, pagelist -> {
                this.pagelist.clear();
                this.pagelist.addAll(pagelist);
                resourceTopAdapter.notifyDataSetChanged();

                XinyaUtils.e(TAG, "pagelist:" + this.pagelist.size());

                //第一次选中之后
                if (!this.pagelist.isEmpty()) {
                    tvDataModel.getClassBySubject(this.pagelist.get(0), nowPage);
                }
            });

            // The extra row takes items from index 6 on: 12 items give 6 extra items, and 5 items
            // give none, which hides the row.
            tvDataModel.getResourceList().observe(ResourceActivity.this, resourceListNew -> {

                resourceList.clear();
                resourceList.addAll(resourceListNew);

                resourceShadowList.clear();
                for (int i = 6; i < resourceList.size(); i++) {
                    resourceShadowList.add(resourceListNew.get(i));
                }

                // The page size 12 must match the 6-column, two-row grid.
                maxPage = tvDataModel.getTotalPage(this.pagelist.get(lastPosition), 12);
                // For example, nowPage 0 and maxPage 3 show "1  /  3".
                page.setText((nowPage + 1) + "  /  " + maxPage);
                // Guarantees a view id for the button redraw below.
                if (lastView == null) {
                    lastView = resBanner;
                }
                ButtonFocusChange(lastView.getId());

                if (resourceShadowList.size() <= 0) {
                    resContentShadow.setVisibility(View.GONE);
                } else {
                    resContentShadow.setVisibility(View.VISIBLE);
                    childViewShadowAdapter.notifyDataSetChanged();
                }
                // The page may hold fewer items than the last one, so the whole grid is refreshed.
                childViewAdapter.notifyDataSetChanged();

                // Moves focus to the selected top-row item after the first load, if its holder is
                // laid out.
                if (firstLoad) {
                    firstLoad = false;
                    RecyclerView.ViewHolder viewHolder = resBanner.findViewHolderForAdapterPosition(lastPosition);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        lastView = resBanner;
                    }
                }
            });
            // The package load runs off the main thread. A non-empty p3 selects getP3Package with
            // p1 and p3; otherwise getGradePackage uses p1 and p2.
            new Thread(() -> {
                if (p3 != null && !p3.isEmpty()) {
                    tvDataModel.getP3Package("datajsonxx/rsp-apk.json", p1, p3);
                } else {
                    tvDataModel.getGradePackage("datajsonxx/rsp-apk.json", p1, p2);
                }
            }).start();
        } else {
            finish();
        }
    }

    /**
     * Steps nowPage and keeps it in range. With maxPage 3 and nowPage 2, a step forward gives 3,
     * which is clamped back to 2. A toast is shown and nothing is loaded.
     */
    public void pageChange(Boolean up) {
        if (up) {
            nowPage--;
        } else {
            nowPage++;
        }
        if (nowPage < 0 || nowPage >= maxPage) {
            if (nowPage < 0) {
                nowPage = 0;
            }
            if (nowPage >= maxPage) {
                nowPage = maxPage - 1;
            }
            XinyaUtils.toast(this, "没有更多内容了");
            return;
        }

        //更新子列表
        tvDataModel.getClassBySubject(pagelist.get(lastPosition), nowPage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records which page button has focus and redraws both buttons for it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            lastView = v;
            ButtonFocusChange(v.getId());
        }
    }

    /**
     * Shows the previous button dimmed on the first page and the next button dimmed on the last
     * page.
     */
    public void ButtonFocusChange(int id) {
        XinyaUtils.e(TAG,nowPage+" "+maxPage);
        if (nowPage == 0) {
            pagePre.setImageDrawable(getResources().getDrawable(R.mipmap.page_pre_nofocus));
        } else {
            pagePre.setImageDrawable(getResources().getDrawable(R.mipmap.page_pre));
        }
        if (nowPage + 1 == maxPage) {
            pageNext.setImageDrawable(getResources().getDrawable(R.mipmap.page_next_nofocus));
        } else {
            pageNext.setImageDrawable(getResources().getDrawable(R.mipmap.page_next));
        }

        // With a single page neither button can page, so focus returns to the grid item at
        // focusItem when its holder exists.
        if(maxPage==1&&(id==R.id.pagePre||id==R.id.pageNext)){
            RecyclerView.ViewHolder viewHolder = resContent.findViewHolderForAdapterPosition(focusItem);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
                return;
            }
        }
        // A focused button that cannot move passes focus to the other one. With nowPage 0 and
        // maxPage 3, focus on pagePre moves to pageNext, whose own focus event then shows its
        // focused image.
        switch (id) {
            case R.id.pagePre:
                if (nowPage == 0) {
                    pageNext.requestFocus();
                } else {
                    pagePre.setImageDrawable(getResources().getDrawable(R.mipmap.page_pre_focus));
                }
                break;
            case R.id.pageNext:
                if (nowPage + 1 == maxPage) {
                    pagePre.requestFocus();
                } else {
                    pageNext.setImageDrawable(getResources().getDrawable(R.mipmap.page_next_focus));
                }
                break;
        }

    }
}
