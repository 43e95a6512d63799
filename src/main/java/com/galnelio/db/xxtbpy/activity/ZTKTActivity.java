/*
 * Shows one page of resources at a time in a three-column grid, with page buttons, a page label
 * and a horizontal shadow list. The shadow list holds the same items from index 3 on and only
 * redirects focus. init wires the adapters and listeners, observes TVDataModel's resource list,
 * then starts the first load on a background thread. pageChange moves nowPage and asks the model
 * for that page; the observer then refreshes both lists, the label and the button icons. The
 * shared state nowPage, maxPage, focusItem and lastView decides where focus goes.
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

public class ZTKTActivity extends BaseActivity implements View.OnFocusChangeListener {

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
     * Last view that gained focus among the page buttons and the grid; the shadow list reads it to
     * choose where focus goes next.
     */
    View lastView;

    /**
     * resourceList is the page shown in the grid; resourceShadowList is the same list minus its
     * first three items.
     */
    private List<DetailResource> resourceList = new ArrayList<>();
    private List<DetailResource> resourceShadowList = new ArrayList<>();

    private String p1;
    private String p2;
    private String p3;


    private int width;
    private int height;

    @Override
    public int getLayoutID() {
        return R.layout.activity_resource_v1;
    }

    @Override
    public void init() {
        super.init();
        SharedPreferencesUtils.init(getApplicationContext());
        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);

        pagePre.setOnFocusChangeListener(this);
        pagePre.setOnClickListener(view -> pageChange(true));
        pageNext.setOnFocusChangeListener(this);
        pageNext.setOnClickListener(view -> pageChange(false));
 
        // Cell height is 0.2833 of the screen height and width keeps a 400:225 ratio; for height
        // 1080 that is 305 by 543 after truncation.
        childViewShadowAdapter = new ZTChildViewAdapter(ZTKTActivity.this, resourceShadowList, (int) (height * 0.2833 * 400 / 225), (int) (height * 0.2833));
        childViewShadowAdapter.setIsShadow(true);
        childViewShadowAdapter.setIsResource(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(ZTKTActivity.this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        resContentShadow.setLayoutManager(gridLayoutManager);
        resContentShadow.setAdapter(childViewShadowAdapter);

        // 影子列表获得焦点时，把焦点转给内容列表或翻页按钮
        childViewShadowAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                // Focus arriving from the grid, or from nowhere, goes to pageNext for shadow
                // positions above 2 and to pagePre otherwise.
                if (lastView == null || lastView == resContent) {
                    if (position > 2) {
                        pageNext.requestFocus();
                    } else {
                        pagePre.requestFocus();
                    }
                } else {
                    // Focus arriving from a page button goes back to the grid.
                    resContent.requestFocus();
                }
            }
        });

        childViewAdapter = new ZTChildViewAdapter(ZTKTActivity.this, resourceList, (int) (height * 0.2833 * 400 / 225), (int) (height * 0.2833));

        childViewAdapter.setIsResource(true);

        // 竖直
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(ZTKTActivity.this, 3);
        gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        resContent.setLayoutManager(gridLayoutManager1);
        // maxHeight -1 means not yet measured; the first layout with a non-zero height passes the
        // grid's size to the adapter, and later layouts do nothing.
        resContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (maxHeight == -1) {
                if (resContent.getMeasuredHeight() != 0) {
                    maxHeight = resContent.getMeasuredHeight();
                    childViewAdapter.setTotalHeight(resContent.getMeasuredWidth(), resContent.getMeasuredHeight());
                }
            }
        });
        resContent.setAdapter(childViewAdapter);
        lastView = resContent;

        childViewAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                ButtonFocusChange(resContent.getId());
                XinyaUtils.e(TAG, "hasfocus:" + focusItem + hasFocus + position);
                // When focus enters the grid from elsewhere, it is moved to the remembered item
                // focusItem, and the return leaves focusItem unchanged.
                if (lastView == null || lastView != resContent) {
                    lastView = resContent;
                    RecyclerView.ViewHolder viewHolder = resContent.findViewHolderForAdapterPosition(focusItem);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        return;
                    }
                }
                // Focus moving within the grid records the new position.
                focusItem = position;
            }
        });

        childViewAdapter.setOnMItemClickListener(position -> {
            Intent intent = new Intent(ZTKTActivity.this, ResourceActivityV1.class);
            intent.putExtra("title", resourceList.get(position).getName());
            // The clicked item's rsptype goes out as p1 and its name as both title and p3.
            intent.putExtra("p1", resourceList.get(position).getRsptype());
            intent.putExtra("p3", resourceList.get(position).getName());
            ZTKTActivity.this.startActivity(intent);
        });

        // The grid's page callback uses the same flag as the buttons: true goes back a page, false
        // goes forward.
        resContent.setOnVPChangeListener(ZTKTActivity.this::pageChange);

        /**
         * 数据
         */
        tvDataModel = new ViewModelProvider(ZTKTActivity.this, new TVDataModel.Factory(
                getApplication())).get(TVDataModel.class);
        tvDataModel.getResourceList().observe(ZTKTActivity.this, detailResources -> {
            resourceList.clear();
            resourceList.addAll(detailResources);

            resourceShadowList.clear();
            // With three or fewer items the shadow list stays empty.
            if (detailResources.size() > 3) {
                for (int i = 3; i < detailResources.size(); i++) {
                    resourceShadowList.add(detailResources.get(i));
                }
            }

            childViewShadowAdapter.notifyDataSetChanged();
            // A page may hold fewer items than the last one, so the whole grid is refreshed.
            childViewAdapter.notifyDataSetChanged();

            // maxPage is taken only on the first delivery and then kept; 0 means not yet known.
            if (maxPage == 0) {
                maxPage = tvDataModel.getTotalPage(6);
            }
            // Evaluation runs left to right, so nowPage + 1 is added as numbers first; nowPage 0
            // with maxPage 4 shows "1  /  4".
            page.setText(nowPage + 1 + "  /  " + maxPage);
            ButtonFocusChange(lastView.getId());
            if (firstLoad) {
                firstLoad = false;
                // Only the first delivery puts focus on grid item focusItem, which is 0 at that
                // point.
                childViewAdapter.needFocus(focusItem);
            }
        });
        title.setText(getIntent().getStringExtra("title"));
        // The title is set first, but a null or empty title ends the activity.
        if (getIntent().getStringExtra("title") == null) {
            finish();
        } else if (getIntent().getStringExtra("title").isEmpty()) {
            finish();
        }
        // The first load runs off the UI thread, and its result reaches the grid through the
        // observer above.
        new Thread(() -> tvDataModel.getTongbu()).start();
    }

    /**
     * nowPage counts from 0; both values change only on the UI thread, in pageChange and the
     * observer.
     */
    int nowPage = 0;
    int maxPage = 0;

    int maxHeight = -1;

    TVDataModel tvDataModel;

    ZTChildViewAdapter childViewAdapter;
    ZTChildViewAdapter childViewShadowAdapter;

    /**
     * Adapter position of the grid item that focus returns to.
     */
    private int focusItem = 0;
    private boolean firstLoad = true;

    /**
     * id is that of the view that just gained focus. pagePre is dimmed on the first page and
     * pageNext on the last. With at most one page, a focused button hands focus back to the grid.
     */
    public void ButtonFocusChange(int id) {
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

        if ((maxPage == 1 || maxPage == 0) && (id == R.id.pagePre || id == R.id.pageNext)) {
            RecyclerView.ViewHolder viewHolder = resContent.findViewHolderForAdapterPosition(focusItem);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
            }
        } else {
            switch (id) {
                case R.id.pagePre:
                    // A button with nowhere to go passes focus to the other one; for example,
                    // nowPage 0 with maxPage 3 moves focus from pagePre to pageNext.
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
     * true means previous. A move out of range is clamped back and a toast is shown; for example,
     * maxPage 3 with nowPage 2 going forward becomes 3, then 2 again.
     */
    public void pageChange(Boolean state) {
        if (state) {
            nowPage--;
        } else {
            nowPage++;
        }
        if (nowPage >= 0 && nowPage < maxPage) {
            // The label and icons update only when the observer receives the new page.
            tvDataModel.getPackageByPage(nowPage);
        } else {
            if (nowPage < 0) {
                nowPage = 0;
            }
            if (nowPage >= maxPage) {
                // With maxPage 0 this stays at 0.
                nowPage = Math.max(maxPage - 1, 0);
            }
            XinyaUtils.toast(this, "没有更多内容了");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so lastView always holds the last view that gained focus.
        if (hasFocus) {
            lastView = v;
            ButtonFocusChange(v.getId());
        }
    }
}
