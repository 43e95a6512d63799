/*
 * Shows the user's viewing history as two three-column grids: entries from today and earlier
 * entries, both filled from a TVDataModel. init sizes the header views and grid items as fractions
 * of the screen size, writes today's month and day, wires both adapters, and then observes the two
 * history lists and the model's next package. onResume reloads both lists on a background thread.
 * Clicking an entry stores its code in videoCode and asks the model for its package; when that
 * package arrives, the stored code is added to the VideoDetailActivityV1 intent and cleared, so a
 * click has to come before the emission. Users with vip time above zero can open any entry; other
 * users can only open codes ending in "RS_0001".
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

import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.VideoHisAdapter;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.db.History;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.view.CustomDialog;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyHistoryActivity extends BaseActivity {
    @BindView(R.id.today)
    CustomRecyclerView today;
    @BindView(R.id.earlier)
    CustomRecyclerView earlier;
    @BindView(R.id.ballNow)
    TextView ballNow;
    @BindView(R.id.ballPre)
    TextView ballPre;
    @BindView(R.id.ballStick)
    TextView ballStick;//竖线
    @BindView(R.id.dateNow)
    TextView dateNow;
    @BindView(R.id.dateTD)
    TextView dateTD;
    @BindView(R.id.nodata)
    ImageView nodata;
    @BindView(R.id.loginBg)
    TextView loginBg;
    private VideoHisAdapter rAdapter;
    /**
     * Both lists are passed to the adapters at construction and are afterwards only cleared and
     * refilled, never reassigned.
     */
    private List<History> historyList = new ArrayList<>();
    private List<History> preHistoryList = new ArrayList<>();

    /**
     * True after an item in the today grid gains focus and false after an item in the earlier grid
     * does; lastFocusPos is updated only by the today grid.
     */
    private boolean lastFocusTop = true;
    private int lastFocusPos = 0;

    /**
     * Goes up by one on each item focus gain and down by one on each loss, across both grids.
     */
    private int focusPoint = 0;

    int width;
    int height;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_history;
    }

    private ConfirmDialog confirmDialog;

    @Override
    public void init() {
        super.init();
        // Read once here, so every margin and item size below scales from these values and is not
        // recomputed later.
        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);

        // The null check creates the dialog at most once per activity instance.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, "是否登录", getString(R.string.buyVip));
            confirmDialog.setSubmitText(getString(R.string.gotovip));
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ballNow.getLayoutParams();
        // Casts truncate: on a 1920x1080 screen the left margin is 0.04166*1920 = 79.98, giving
        // 79, and the top margin is 0.06111*1080 = 65.99, giving 65.
        lp.setMargins((int) (0.04166 * width), (int) (0.06111 * height), 0, 0);
        ballNow.setLayoutParams(lp);//小球与仅今天横线

        lp = (ConstraintLayout.LayoutParams) loginBg.getLayoutParams();
        lp.setMargins(0, (int) (0.0833 * height), 0, 0);
        loginBg.setLayoutParams(lp);//登陆按钮bg与时间线


        lp = (ConstraintLayout.LayoutParams) dateNow.getLayoutParams();
        lp.setMargins((int) (0.065625 * width), (int) (0.05185 * height), 0, 0);
        dateNow.setLayoutParams(lp);//今天的时间，横线

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so March reads as 2 and is shown as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dateNow.setText(month + "月" + day + "日");

        lp = (ConstraintLayout.LayoutParams) dateTD.getLayoutParams();
        lp.setMargins((int) (0.1583 * width), (int) (0.061 * height), 0, 0);
        dateTD.setLayoutParams(lp);//仅今天横线


        rAdapter = new VideoHisAdapter(this, historyList);
        // On 1920x1080 each item is 433 wide (from 433.92) by 131 high (from 131.976).
        rAdapter.setItemSize((int) (0.226 * width), (int) (0.1222 * height));
        today.setLayoutManager(new GridLayoutManager(this, 3));
        today.setAdapter(rAdapter);

        today.setTag("today");
        // Records a focused today item as the last focus position, with lastFocusTop set to true.
        rAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                lastFocusTop = true;
                lastFocusPos = position;
                focusPoint++;
            } else {
                focusPoint--;
            }
        });
        rAdapter.setOnMItemClickListener(position -> {
            // A user counts as VIP only when one is logged in and getVipTime is above zero.
            if (App.user != null && App.user.getVipTime() > 0) {
                /**
                 * 确保历史记录中的视频在观看时获得resource对象，
                 */
                videoCode = historyList.get(position).getVideoCode();
                if (historyList.get(position).getVideoPCode() != null && historyList.get(position).getVideoPCode().length() > 0) {
                    String pcode = historyList.get(position).getVideoPCode();
                    // Strips the folder prefix and extension, so "datajsonxx/ABC.json" becomes the
                    // package code "ABC".
                    pcode = pcode.replace("datajsonxx/", "").replace(".json", "");
                    tvDataModel.getPackageByCode(pcode);
                } else {
                    // Without a parent code, the package code is the text before "_RS_". If "_RS_"
                    // is absent, the whole video code is looked up.
                    tvDataModel.getPackageByCode(historyList.get(position).getVideoCode().split("_RS_")[0]);
                }
            } else {
                //非VIP只能观看编号以RS_0001结尾的视频
                if (historyList.get(position).getVideoCode().endsWith("RS_0001")) {
                    videoCode = historyList.get(position).getVideoCode();
                    if (historyList.get(position).getVideoPCode() != null && historyList.get(position).getVideoPCode().length() > 0) {
                        String pcode = historyList.get(position).getVideoPCode();
                        pcode = pcode.replace("datajsonxx/", "").replace(".json", "");
                        tvDataModel.getPackageByCode(pcode);
                    } else {
                        tvDataModel.getPackageByCode(historyList.get(position).getVideoCode().split("_RS_")[0]);
                    }
                } else {
                    // No package request is made here and videoCode stays as it was.
                    XinyaUtils.toast(MyHistoryActivity.this, "该资源需要订购才能观看，请先订购");
                }
            }
        });

        preAdapter = new VideoHisAdapter(this, preHistoryList);
        preAdapter.setItemSize((int) (0.226 * width), (int) (0.1222 * height));
        earlier.setLayoutManager(new GridLayoutManager(this, 3));
        earlier.setAdapter(preAdapter);

        earlier.setTag("earlier");
        // The earlier grid sets lastFocusTop to false but leaves lastFocusPos unchanged.
        preAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                lastFocusTop = false;
                focusPoint++;
            } else {
                focusPoint--;
            }
        });
        // Uses the same VIP and suffix rules as the today grid, but reads from preHistoryList.
        preAdapter.setOnMItemClickListener(position -> {
            if (App.user != null && App.user.getVipTime() > 0) {
                /**
                 * 确保历史记录中的视频在观看时获得resource对象，
                 */
                videoCode = preHistoryList.get(position).getVideoCode();
                if (preHistoryList.get(position).getVideoPCode() != null && preHistoryList.get(position).getVideoPCode().length() > 0) {
                    String pcode = preHistoryList.get(position).getVideoPCode();
                    pcode = pcode.replace("datajsonxx/", "").replace(".json", "");
                    tvDataModel.getPackageByCode(pcode);
                } else {
                    tvDataModel.getPackageByCode(preHistoryList.get(position).getVideoCode().split("_RS_")[0]);
                }
            } else {
                //非VIP只能观看编号以RS_0001结尾的视频
                if (preHistoryList.get(position).getVideoCode().endsWith("RS_0001")) {
                    videoCode = preHistoryList.get(position).getVideoCode();
                    if (preHistoryList.get(position).getVideoPCode() != null && preHistoryList.get(position).getVideoPCode().length() > 0) {
                        String pcode = preHistoryList.get(position).getVideoPCode();
                        pcode = pcode.replace("datajsonxx/", "").replace(".json", "");
                        tvDataModel.getPackageByCode(pcode);
                    } else {
                        tvDataModel.getPackageByCode(preHistoryList.get(position).getVideoCode().split("_RS_")[0]);
                    }
                } else {
                    XinyaUtils.toast(MyHistoryActivity.this, "该资源需要订购才能观看，请先订购");
                }
            }
        });
        // The click lambdas above read tvDataModel only when an item is clicked, so assigning it
        // here, after they are set, is in time.
        tvDataModel = new ViewModelProvider(this, new TVDataModel.Factory(getApplication())).get(TVDataModel.class);

        // LiveData delivers each list on the main thread and only while this activity is active; a
        // null list would throw at size().
        tvDataModel.getHistoryList().observe(this, list -> {
            XinyaUtils.e(TAG, "size:" + list.size());
            // nodata shows only while both lists are empty.
            if (list.size() > 0) {
                nodata.setVisibility(View.GONE);
            } else if (preHistoryList.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            // Refilled in place so that rAdapter, which was built over this list, sees the new
            // entries after notifyDataSetChanged.
            historyList.clear();
            historyList.addAll(list);
            if (historyList.size() > 0) {
                rAdapter.needFocus(0);
                today.setVisibility(View.VISIBLE);
            } else {
                today.setVisibility(View.GONE);
            }
            rAdapter.notifyDataSetChanged();

            // Right after notifyDataSetChanged the first item may not be laid out yet, so the
            // holder can be null and no focus is requested.
            if (historyList.size() > 0) {
                RecyclerView.ViewHolder viewHolder = today.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                }
            }
        });
        // Unlike the today observer, this one never calls requestFocus.
        tvDataModel.getPreHistoryList().observe(this, list -> {
            if (list.size() > 0) {
                nodata.setVisibility(View.GONE);
            } else if (historyList.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            preHistoryList.clear();
            preHistoryList.addAll(list);
            // The earlier grid gets first focus only when there is nothing from today.
            if (historyList.size() == 0 && preHistoryList.size() > 0) {
                preAdapter.needFocus(0);
            }
            // Each grid shows only while its list has items, so a reload can show it again.
            if (preHistoryList.size() == 0) {
                earlier.setVisibility(View.GONE);
            } else {
                earlier.setVisibility(View.VISIBLE);
            }
            preAdapter.notifyDataSetChanged();

        });
        tvDataModel.getNext().observe(this, item -> {
            // A null item means no package matched the requested code.
            if (item != null) {
                Intent intent = new Intent(this, VideoDetailActivityV1.class);
                // Rebuilds the path that the click handlers stripped, so package "ABC" becomes
                // "datajsonxx/ABC.json".
                intent.putExtra("name", "datajsonxx/" + item.getResourceCode() + ".json");
                if (videoCode != null && !videoCode.isEmpty()) {
                    intent.putExtra("videoCode", videoCode);
                    // Reset to "" so that a later emission with no new click does not carry a
                    // stale code.
                    videoCode = "";
                }

                intent.putExtra("title", item.getName());
                intent.putExtra("subject", item.getSubject());
                intent.putExtra("detail", "");
                intent.putExtra("teach", item.getJiaoshi());
                intent.putExtra("rstype", item.getRsptype());

                startActivity(intent);
            } else {
                // 资源包不存在
                XinyaUtils.toast(this, "找不到该资源包");
            }
        });

        // Loads the package index off the main thread.
        new Thread(() -> {
            tvDataModel.getAllPackage("datajsonxx/rsp-apk.json");
        }).start();
    }

    /**
     * WINDOW_CLOSE only closes the dialog. CLICK_SUBMIT closes it and opens VipPayActivity. Other
     * codes are ignored.
     */
    public void ShowConfirmDialog() {
        // The listener is set again on every call, and each time it replaces the one before.
        confirmDialog.setOnDClickListener(btn -> {
            switch (btn) {
                case CustomDialog.WINDOW_CLOSE:
                    confirmDialog.dismiss();
                    break;
                case CustomDialog.CLICK_SUBMIT:
                    confirmDialog.dismiss();
                    Intent intent = new Intent(MyHistoryActivity.this, VipPayActivity.class);
                    startActivity(intent);
                    break;
                default:
            }
        });
        // The isShowing check keeps repeated calls from reopening a dialog that is already
        // visible.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after init; the today list and then the
        // earlier list are updated on one thread, in that order.
        new Thread(() -> {
            tvDataModel.updateTodayList();
            tvDataModel.updateEarlierList();
        }).start();
    }

    /**
     * Null until the first allowed click, then set to the clicked code and reset to "" once the
     * detail intent uses it.
     */
    private String videoCode;
    private VideoHisAdapter preAdapter;
    TVDataModel tvDataModel;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
