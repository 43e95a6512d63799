/*
 * Shows one page of resources in a three-column vertical grid, plus a single-row horizontal shadow
 * list holding the page's items from the fourth on, a page counter and previous/next image
 * buttons. init wires the adapters and listeners, reads the extras, then starts a background
 * request to TVDataModel. Each list the model publishes replaces both lists and refreshes the
 * counter and button images, and paging moves nowPage and asks the model for that page. lastView
 * and focusItem are shared by the focus listeners, the scroll listener and ButtonFocusChange; they
 * record where focus was so it can pass between grid and buttons and be restored.
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.ZTChildViewAdapter;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.base.DetailResource;
import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for focus only on the two page buttons, which register this activity in init.
 */
public class ResourceActivityV1 extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.resContent)
    CustomRecyclerView resContent;
    @BindView(R.id.resContentShadow)
    CustomRecyclerView resContentShadow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.page)
    TextView page;
    @BindView(R.id.pagePre)
    ImageView pagePre;
    @BindView(R.id.pageNext)
    ImageView pageNext;

    /**
     * Scoped to this activity through ViewModelProvider in init; its resource list LiveData is the
     * only source of list contents here.
     */
    TVDataModel tvDataModel;
    /**
     * Screen size in pixels, read in init; the height sets the item size given to both adapters.
     */
    private int width, height;
    /**
     * Items of the current page, shown by the grid; the click listener indexes it by adapter
     * position, and the scroll listener uses its size to find the last item.
     */
    private List<DetailResource> resourceList = new ArrayList<>();
    /**
     * The current page from index 3 on, shown in the shadow list; it stays empty when a page has
     * three items or fewer, so six items put indexes 3 to 5 here.
     */
    private List<DetailResource> resourceShadowList = new ArrayList<>();
    ZTChildViewAdapter childViewAdapter, childViewShadowAdapter;
    /**
     * nowPage is zero-based; maxPage stays 0 until the first list arrives; maxHeight is -1 until
     * the grid is first measured with a non-zero height.
     */
    int nowPage = 0, maxPage = 0, maxHeight = -1;
    /**
     * Grid position to restore when focus returns to the grid; it is pinned to the first or last
     * item when scrolling reaches an edge of the page.
     */
    private int focusItem = 0;
    // 由Intent传入的参数
    private String p1, p2, p3;
    /**
     * Lets the observer move focus onto focusItem only for the first list delivered.
     */
    private boolean firstLoad = true;
    /**
     * Which of the grid, the shadow list or a page button last took focus; both item focus
     * listeners compare against it to tell a move inside the grid from a return to it.
     */
    View lastView;
    @Override
    public int getLayoutID() {
        return R.layout.activity_resource_v1;
    }

    @Override
    public void init() {
        super.init();
        SharedPreferencesUtils.init(getApplicationContext());
        this.width = XinyaUtils.getScreenWidth(this);
        this.height = XinyaUtils.getScreenHeight(this);

        // Clicks call pageChange with true for previous and false for next, and focus changes go
        // to onFocusChange.
        pagePre.setOnFocusChangeListener(this);
        pagePre.setOnClickListener(view -> {
            pageChange(true);
        });
        pageNext.setOnFocusChangeListener(this);
        pageNext.setOnClickListener(view -> {
            pageChange(false);
        });
        // Items are 400:225 boxes whose height is 28.33% of the screen height; on a 1080-pixel
        // screen, 0.2833 × 1080 = 305.96, so after truncation they are 305 high and 543 wide.
        childViewShadowAdapter = new ZTChildViewAdapter(this, resourceShadowList, (int)(0.2833 * height * 400 / 225), (int)(0.2833 * height));
        childViewShadowAdapter.setIsShadow(true);
        childViewShadowAdapter.setIsResource(true);
        // One span with horizontal orientation keeps the shadow list to a single row.
        GridLayoutManager resShadowManager = new GridLayoutManager(this, 1);
        // 设置RecyclerView 布局
        resShadowManager.setOrientation(RecyclerView.HORIZONTAL);
        resContentShadow.setLayoutManager(resShadowManager);
        resContentShadow.setAdapter(childViewShadowAdapter);
        // Gaining focus in the shadow list is only a hand-off: focus goes back to the grid if it
        // came from elsewhere, otherwise (from the grid, or handed over by its scroll listener) to
        // the next button for positions above 2 and the previous button for the rest.
        childViewShadowAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                if (lastView != null && lastView != resContent && lastView != resContentShadow) {
                    resContent.requestFocus();
                } else if (position > 2){
                    pageNext.requestFocus();
                } else {
                    pagePre.requestFocus();
                }
            }
        });

        childViewAdapter = new ZTChildViewAdapter(this, resourceList, (int)(0.2833 * height * 400 / 225), (int)(0.2833 * height));
        childViewAdapter.setIsResource(true);
        //创建3列的网格布局管理器
        GridLayoutManager resManager = new GridLayoutManager(this, 3);
        resManager.setOrientation(RecyclerView.VERTICAL);
        resContent.setLayoutManager(resManager);
        // Global layout runs on every layout pass; the -1 sentinel and the non-zero check pass the
        // grid's measured width and height to the adapter once, on the first pass where it has a
        // height.
        resContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (maxHeight == -1 && resContent.getMeasuredHeight() != 0) {
                maxHeight = resContent.getMeasuredHeight();
                childViewAdapter.setTotalHeight(resContent.getMeasuredWidth(), resContent.getMeasuredHeight());
            }
        });
        resContent.setAdapter(childViewAdapter);
        // Starting with the grid makes the first focus gain in it count as a move within the grid,
        // so that gain only records the position instead of restoring one.
        lastView = resContent;
        childViewAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                // The grid id matches neither button case in ButtonFocusChange, so this only
                // resets both button images from nowPage and maxPage, dropping any focused image.
                ButtonFocusChange(resContent.getId());
                XinyaUtils.e(TAG, "hasfocus:" + focusItem + hasFocus + position);

                // 上一次焦点已在列表上时，只记录当前焦点位置
                if (lastView != null && lastView == resContent) {
                    focusItem = position;
                    return;
                }
                lastView = resContent;
                // 焦点从别处回到列表时，恢复到记录的焦点位置
                RecyclerView.ViewHolder holder = resContent.findViewHolderForAdapterPosition(focusItem);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return;
                }
                focusItem = position;
            }
        });
        childViewAdapter.setOnMItemClickListener(position -> {
            // 跳转到视频详情页面
            Intent intent = new Intent(this, VideoDetailActivityV1.class);
            intent.putExtra("name", "datajsonxx/" + resourceList.get(position).getResourceCode() + ".json");
            intent.putExtra("title", resourceList.get(position).getName());
            intent.putExtra("subject", resourceList.get(position).getSubject());
            intent.putExtra("detail", "");
            intent.putExtra("teach", resourceList.get(position).getJiaoshi());
            intent.putExtra("rstype", resourceList.get(position).getRsptype());

            startActivity(intent);
        });

        // A positive dy is treated as downward. When the last item is fully visible going down, or
        // the first going up, the grid is at a page edge: focusItem is pinned to that end and
        // focus is handed to the shadow list. lastView is set to the shadow list first, so its
        // focus listener treats the gain as a hand-off and sends focus to a page button rather
        // than back to the grid. Otherwise the grid scrolls by offset, or by offset minus 400
        // going up.
        resContent.setOnVPChangeListener((dy, offset) -> {
            // 在滚动条变化时，需要动态的明确当前显示的页面高度，进而选择ID

            // 如果是向下滚动验证最后一个数据，即结束，
            boolean isNewPage = false;

            if (dy > 0) {
                if (resContent.findLastCompletelyVisibleItemPosition() == resourceList.size() - 1) {
                    focusItem = resourceList.size() - 1;
                    isNewPage = true;
                }
            } else {
                if (resContent.findFirstCompletelyVisibleItemPosition() == 0) {
                    focusItem = 0;
                    isNewPage = true;
                }
            }
            // 判断是否为新的页面，是则重新复制，并聚焦，否滚动
            if (isNewPage) {
                lastView = resContentShadow;
                childViewShadowAdapter.setPagePosition(focusItem);
                childViewShadowAdapter.notifyDataSetChanged();
                childViewShadowAdapter.needFocus(focusItem);
            } else {
                if (dy > 0) {
                    resContent.scrollBy(0, offset);
                } else {
                    resContent.scrollBy(0, offset - 400);
                }
            }

        });
        tvDataModel = new ViewModelProvider(this, new TVDataModel.Factory(getApplication())).get(TVDataModel.class);
        // Runs on the main thread for every list the model publishes, including pages requested by
        // pageChange; both lists are rebuilt before the adapters are notified.
        tvDataModel.getResourceList().observe(this, resources -> {
            resourceList.clear();
            resourceList.addAll(resources);
            resourceShadowList.clear();
            if (resources.size() > 3) {
                for (int i = 3; i < resources.size(); i++) {
                    resourceShadowList.add(resources.get(i));
                }
            }
            childViewShadowAdapter.notifyDataSetChanged();
            // A page may hold fewer items than the last one, so the whole grid is refreshed.
            childViewAdapter.notifyDataSetChanged();

            // While maxPage is 0, the total is asked for again on each delivery, with 6 passed to
            // getTotalPage; once it is non-zero it is never recomputed.
            if (maxPage == 0) {
                // 表明是第一次加载，设置总体显示页码
                maxPage = tvDataModel.getTotalPage(6);
            }
            // nowPage is zero-based, so the first of four pages reads 1  /  4.
            page.setText((nowPage + 1) + "  /  " + maxPage);
            // lastView is set before the observer is registered, so it is never null here; this
            // call re-applies the button images and focus rules for whichever view last held
            // focus.
            ButtonFocusChange(lastView.getId());

            // 第一次加载时，让焦点落到当前焦点位置
            if (firstLoad) {
                // 已加载
                firstLoad = false;
                // focusItem is still 0 unless focus or scrolling changed it before the first list
                // came in.
                childViewAdapter.needFocus(focusItem);
            }

        });
        title.setText(getIntent().getStringExtra("title"));
        p1 = getIntent().getStringExtra("p1");
        p2 = getIntent().getStringExtra("p2");
        p3 = getIntent().getStringExtra("p3");
        // finish does not end init: the code below still runs and the background request is still
        // started, and the null checks on p3 below keep that path from failing.
        if (getIntent().getStringExtra("title") == null || getIntent().getStringExtra("title").isEmpty() ||
        p3 == null) {
            // 输入参数不对，加载失败
            finish();
        }
        // 针对英语、语文和国学做转换处理
        if (p3 != null && p3.equals("英语培训班")) {
            p3 = "小学单词王|英语五分钟";
        } else if (p3 != null && p3.equals("小学语文作文指导")) {
            p3 = "作文";
        } else if (p3 != null && p3.equals("国学经典读本")) {
            p3 = "国学";
        }

        // The request runs off the main thread; its result reaches the screen only through the
        // resource list observer above.
        new Thread(() -> tvDataModel.getMidPackage("datajsonxx/rsp-apk.json", p1, p3)).start();

    }
    /**
     * Refreshes both button images from nowPage and maxPage, then steers focus when id is a page
     * button. With zero or one page, focus returns to the grid's saved item; a button that cannot
     * page further hands focus to the other; otherwise the focused button gets its focused image.
     * With maxPage 3 and nowPage 2, focusing next moves focus to previous, which then shows its
     * focused image.
     */
    public void ButtonFocusChange(int id) {
        // 点击页面切换摁钮，会直接跳转焦点，需要重新设置内容
        // 设置重新显示
        XinyaUtils.e(TAG, nowPage + " " + maxPage);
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
        // This check must come first: on a single page both buttons are at an edge, so each would
        // hand focus to the other and back.
        if ((maxPage == 1 || maxPage == 0) && (id == R.id.pagePre || id == R.id.pageNext)) {
            // 只有一页时，翻页按钮不接收焦点，焦点回到列表中记录的位置
            RecyclerView.ViewHolder holder = resContent.findViewHolderForAdapterPosition(focusItem);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        } else {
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

    /**
     * Moves nowPage one step and asks the model for that page, whose list then arrives through the
     * observer. A step out of range is undone and a toast is shown, so previous on page 0 of 3
     * gives -1, which is reset to 0.
     */
    public void pageChange(Boolean isPre) {
        // 点击上一页则页码减少，点击下一页则页码增加
        if (isPre) {
            nowPage = nowPage - 1;
        } else {
            nowPage = nowPage + 1;
        }

        if (nowPage >= 0 && nowPage < maxPage) {
            tvDataModel.getPackageByPage(nowPage);
        } else {
            // 防止页码超出
            if (nowPage < 0) {
                nowPage = 0;
            }
            if (nowPage >= maxPage) {
                nowPage = maxPage - 1;
            }
            XinyaUtils.toast(this, "没有更多内容了");
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            lastView = view;
            ButtonFocusChange(view.getId());
        }
    }

}
