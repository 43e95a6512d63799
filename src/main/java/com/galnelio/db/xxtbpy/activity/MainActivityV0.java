/*
 * Runs the main remote-controlled home screen. A row of five tabs swaps which content panel is
 * visible. A user-center area, a recommendation WebView, a two-row resource grid and a
 * watch-history list each open other screens. Login state lives in App's static TOKEN, user,
 * unionId and totalTime fields and in the "unionid" preference, and the two view models report
 * outcomes as LiveData that the observers in init turn into token refreshes, retries, profile
 * updates and screen launches. Focus is tracked by hand through lastView and navView, and each
 * view's tag ("nav", "user" or "image") decides how dealFocus highlights it. init must call initUI
 * first, because the adapters it builds next take their sizes from the width and height that
 * initUI measures.
 */
package com.galnelio.db.xxtbpy.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.Config;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.ChildViewAdapter;
import com.galnelio.db.xxtbpy.adapter.HomeHisAdapter;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.base.DetailResource;
import com.galnelio.db.xxtbpy.bean.User;
import com.galnelio.db.xxtbpy.db.History;
import com.galnelio.db.xxtbpy.utils.ImageLocalLoader;
import com.galnelio.db.xxtbpy.utils.PermissionsUtils;
import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.view.CustomDialog;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVDataModel;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registered as the focus listener on the nav tabs, the user-center tiles, the content tiles and
 * the WebView, so focus changes from all of them go through dealFocus.
 */
public class MainActivityV0 extends BaseActivity implements View.OnFocusChangeListener {

    View rootView;
    @BindView(R.id.bottomDate)
    TextView bottomDate;
    @BindView(R.id.bottomTime)
    TextView bottomTime;
    @BindView(R.id.centerCollect)
    RoundedImageView centerCollect;
    @BindView(R.id.centerHistory)
    RoundedImageView centerHistory;
    @BindView(R.id.centerInformation)
    RoundedImageView centerInformation;
    @BindView(R.id.centerPay)
    RoundedImageView centerPay;
    @BindView(R.id.centerPhone)
    RoundedImageView centerPhone;
    @BindView(R.id.centerVipHis)
    RoundedImageView centerVipHis;
    @BindView(R.id.child)
    TextView child;
    @BindView(R.id.childView)
    CustomRecyclerView childView;
    private ChildViewAdapter childViewAdapter;
    @BindView(R.id.childViewShadow)
    CustomRecyclerView childViewShadow;
    private ChildViewAdapter childViewShadowAdapter;
    @BindView(R.id.choose1Child)
    ImageView choose1Child;
    @BindView(R.id.choose1Home)
    ImageView choose1Home;
    @BindView(R.id.choose1Junior)
    ImageView choose1Junior;
    @BindView(R.id.choose1Primary)
    ImageView choose1Primary;
    @BindView(R.id.choose1Senior)
    ImageView choose1Senior;
    @BindView(R.id.chooseChild)
    ImageView chooseChild;
    @BindView(R.id.chooseHome)
    ImageView chooseHome;
    @BindView(R.id.chooseJunior)
    ImageView chooseJunior;
    @BindView(R.id.choosePrimary)
    ImageView choosePrimary;
    @BindView(R.id.chooseSenior)
    ImageView chooseSenior;
    @BindView(R.id.collectText)
    TextView collectText;
    private ConfirmDialog confirmDialog;
    private CustomDialog customDialog;
    /**
     * Screen height in pixels, read in initUI. Vertical margins are fractions of it; for example,
     * 1080 * 0.05037 gives a 54 px bottom margin under the tile captions.
     */
    int height;
    @BindView(R.id.historyText)
    TextView historyText;
    @BindView(R.id.history_all)
    RoundedImageView history_all;
    @BindView(R.id.history_list)
    CustomRecyclerView history_list;
    @BindView(R.id.home)
    TextView home;
    private HomeHisAdapter homeHisAdapter;
    @BindView(R.id.homeView)
    ConstraintLayout homeView;
    @BindView(R.id.homeWeb)
    WebView homeWeb;
    private IntentFilter intentFilter;
    @BindView(R.id.junior)
    TextView junior;
    /**
     * The view that last took focus according to dealFocus. It is compared with the incoming view
     * to choose a transition, and focus returns to it when a login redirect bounces focus back.
     * initUI starts it as the child tab.
     */
    private View lastView;
    @BindView(R.id.logoImage)
    ImageView logoImage;
    @BindView(R.id.lvbg)
    TextView lvbg;
    /**
     * The nav tab that is currently selected. When focus enters the nav row from elsewhere,
     * dealFocus sends it here rather than to whichever tab the remote landed on.
     */
    private View navView;
    @BindView(R.id.nodata)
    ImageView nodata;
    @BindView(R.id.payHisText)
    TextView payHisText;
    @BindView(R.id.payText)
    TextView payText;
    @BindView(R.id.primary)
    TextView primary;
    @BindView(R.id.primary1)
    RoundedImageView primary1;
    @BindView(R.id.primary2)
    RoundedImageView primary2;
    @BindView(R.id.primary3)
    RoundedImageView primary3;
    @BindView(R.id.primary4)
    RoundedImageView primary4;
    @BindView(R.id.primary5)
    RoundedImageView primary5;
    @BindView(R.id.primary6)
    RoundedImageView primary6;
    @BindView(R.id.primaryView)
    ConstraintLayout primaryView;
    @BindView(R.id.senior)
    TextView senior;
    @BindView(R.id.senior1)
    RoundedImageView senior1;
    @BindView(R.id.senior2)
    RoundedImageView senior2;
    @BindView(R.id.senior3)
    RoundedImageView senior3;
    @BindView(R.id.seniorView)
    ConstraintLayout seniorView;
    /**
     * Scratch reference for casting the focused view so that its border can be changed.
     */
    private RoundedImageView tempView;
    private TimeChangeReceiver timeChangeReceiver;
    TVDataModel tvDataModel;
    TVViewModel tvViewModel;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userLogout)
    TextView userLogout;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userPhone)
    TextView userPhone;
    @BindView(R.id.userPhoneBind)
    TextView userPhoneBind;
    /**
     * History item code handed to the next detail screen. A history click sets it, the getNext
     * observer passes it once, and it is then reset to an empty string so that later opens start
     * without it.
     */
    private String videoCode;
    int width;
    private int mTotalScrolled = 0;
    /**
     * Adapter position of the last focused item in childView. The shadow row hands focus back to
     * this position.
     */
    private int lastFocusItem = 0;
    /**
     * Retry counter shared by the "token fail" and "user fail" results. Starting from 0, the first
     * two failures raise it to 1 and then 2 and each retries; the third failure sees 2 > 1 and
     * shows a toast instead. onResume and a login result reset it to 0.
     */
    private int countTime = 0;
    private ImageLocalLoader imageLocalLoader = new ImageLocalLoader();
    /**
     * -1 means childView has not been measured yet. The layout listener fills it once, from the
     * first non-zero width.
     */
    int childViewWidth = -1;
    /**
     * Last measured WebView width, passed to the page's Resize script.
     */
    int webViewWidth = -1;
    int ztccWidth = -1;
    private boolean isControl = false;
    /**
     * Created on the main thread together with the activity, so anything posted to it runs on the
     * UI thread.
     */
    private Handler handler = new Handler();
    // 让上一次获得焦点的控件重新获得焦点
    Runnable updateFocus = new Runnable() {
        @Override
        public void run() {
            if (lastView != null) {
                lastView.requestFocus();
            }
        }
    };

    /**
     * Sets up the screen in a fixed order: launch extras, layout, the clock receiver, the
     * TVViewModel observers, both resource grids, the TVDataModel observers, and last the first
     * background loads. Those loads start only after every observer is attached.
     */
    @Override
    protected void init() {
        super.init();
        SharedPreferencesUtils.init(this);
        // getIntExtra returns 0 when the extra is absent, so only an explicit -1 takes the error
        // path. The passed token is stored before ErrorActivity opens.
        if (getIntent().getIntExtra("error", 0) == -1) {
            App.isError = true;
            App.TOKEN = getIntent().getStringExtra("token");
            XinyaUtils.e(TAG, "error token");
            Intent intent = new Intent(this, ErrorActivity.class);
            startActivity(intent);
        } else if (getIntent().getStringExtra("toActivity") != null && !getIntent().getStringExtra("toActivity").isEmpty()) {
            if (getIntent().getStringExtra("toActivity").equals("vip")) {
                webLoadFinish = false;
                Intent intent = new Intent(this, VipPayActivity.class);
                startActivity(intent);
            } else if (getIntent().getStringExtra("toActivity").equals("login")) {
                webLoadFinish = false;
                Intent intent = new Intent(this, LoginActivity.class);
                // Request code 2 is the one that onActivityResult pairs with result code -2 to
                // finish a login.
                startActivityForResult(intent, 2);
            }
        }
        initUI();
        // ACTION_TIME_TICK arrives once a minute. onReceive acts only on the tick, so the
        // time-zone and clock-change actions reach the receiver but fall through its switch. The
        // receiver is unregistered in onDestroy.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // 时区变化
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // 系统时间被修改
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeReceiver = new TimeChangeReceiver();
        registerReceiver(timeChangeReceiver, intentFilter);
        tvViewModel = new ViewModelProvider(this, new TVViewModel.Factory(getApplication())).get(TVViewModel.class);
        // Results arrive as plain strings, so each branch below matches one literal, and an
        // unknown string does nothing.
        tvViewModel.getResult().observe(this, result -> {
            // After a successful login, the six-item list refreshes off the main thread whenever a
            // unionid is stored. The branch then either forwards to the pay screen, when the
            // activity was launched for login, or opens the package named by the rscode of a
            // pending link.
            if (result.equals("login")) {
                SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                String unionid = sharedPreferences.getString("unionid", "");
                if (!unionid.isEmpty()) {
                    new Thread(() -> {
                        tvDataModel.updateSixList();
                    }).start();
                    if (getIntent().getStringExtra("toActivity") != null && getIntent().getStringExtra("toActivity").equals("login")) {
                        webLoadFinish = false;
                        Intent intent = new Intent(this, VipPayActivity.class);
                        startActivity(intent);
                        // Overwriting the extra with an empty string stops the check above from
                        // matching on later login results, so the pay screen opens only once. The
                        // return also skips the profile update below.
                        getIntent().putExtra("toActivity", "");
                        return;
                    } else {
                        final Intent intent = getIntent();
                        // The data URI holds either a link the user tapped in the WebView before
                        // logging in (parked there by shouldOverrideUrlLoading) or the link the
                        // activity was started with.
                        final Uri data = intent.getData();

                        if (data != null) {
                            //获取url后面？参数的值
                            String rscode = data.getQueryParameter("rscode");
                            if (rscode != null && !rscode.isEmpty()) {
                                tvDataModel.getPackageByCode(rscode);
                            }
                            //然后清除data
                            intent.setData(null);
                        }
                    }
                }
                if (App.user.getUserName() != null) {
                    userName.setText(App.user.getUserName());
                }
                if (App.user.getProfileImageURL() != null) {
                    Glide.with(this).load(App.user.getProfileImageURL()).placeholder(R.mipmap.unlogin).error(R.mipmap.unlogin).into(userAvatar);
                }
                // A number that passes isTelPhoneNumber is shown masked by dealNumber, with the
                // centerPhoneCBind label. Otherwise a fixed placeholder text and the
                // centerPhoneBind label are shown.
                if (App.user.getMobilePhone() != null && XinyaUtils.isTelPhoneNumber(App.user.getMobilePhone())) {
                    userPhone.setText(XinyaUtils.dealNumber(App.user.getMobilePhone()));
                    userPhoneBind.setText(getResources().getString(R.string.centerPhoneCBind));
                } else {
                    userPhone.setText("未绑定手机号");
                    userPhoneBind.setText(getResources().getString(R.string.centerPhoneBind));
                }
                // Learning time is fetched only while App.totalTime is at most 1, for example
                // right after onActivityResult has reset it to 0 for a new login.
                if (App.totalTime <= 1) {
                    new Thread(() -> {
                        tvDataModel.getLearnT();
                    }).start();
                }
            } else if (result.equals("token fail")) {
                if (countTime > 1) {
                    XinyaUtils.toast(this, "登录失败");
                    return;
                } else {
                    countTime += 1;
                    SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                    String unionid = sharedPreferences.getString("unionid", "");
                    // A new token is requested only when a unionid is stored and no token is held.
                    // If a token already exists, the failure still counts toward the limit but
                    // nothing is retried.
                    if (!unionid.isEmpty() && App.TOKEN.isEmpty()) {
                        tvViewModel.updateToken(unionid);
                    }
                }
            } else if (result.equals("user fail")) {
                // User info is requested again with the current token. Without a token the attempt
                // is still counted, but nothing is sent.
                if (countTime > 1) {
                    XinyaUtils.toast(this, "获取用户信息失败");
                    return;
                } else {
                    countTime += 1;
                    if (!App.TOKEN.isEmpty()) {
                        tvViewModel.getUserInfo(App.TOKEN);
                    }
                }
            } else if (result.equals("user too much")) {
                XinyaUtils.toast(this, "太多的用户使用此账号");
                //清除unionid
                SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                sharedPreferences.getString("unionid", "");
                App.unionId = "";
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("unionid", "");
                editor.apply();
            } else if (result.equals("vip update")) {
                // The remaining-days text changes only for a positive VIP time. Zero or a negative
                // value leaves the previous text.
                if (App.user != null && App.user.getVipTime() > 0)
                    payText.setText("套餐剩余" + App.user.getVipTime() + "天");
            }
        });
        tvViewModel.getError().observe(this, result -> {
            // A "token" error logs out the current token, if there is one, and then asks for a new
            // token from the stored unionid.
            if (result.equals("token")) {
                SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                String unionid = sharedPreferences.getString("unionid", "");
                if (!App.TOKEN.isEmpty()) {
                    tvViewModel.userLogout(App.TOKEN);
                }
                tvViewModel.updateToken(unionid);
            } else if (result.equals("order")) {

            }
        });

        tvViewModel.getOrder().observe(this, result -> {
                }
        );

        // Each item is 0.2833 of the screen width, with an 800:450 aspect. At width 1280 that is
        // 362 by 203 px after int truncation.
        childViewShadowAdapter = new ChildViewAdapter(this, listShadow, (int) (width * 0.2833), (int) (width * 0.2833 * 450D / 800D));
        childViewShadowAdapter.setIsResource(true);
        childViewShadowAdapter.setIsShadow(true);
        // The shadow strip is a single horizontal row that swallows touch and never keeps focus.
        // Any of its items that gains focus passes it straight back to the childView item at
        // lastFocusItem.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        childViewShadow.setLayoutManager(layoutManager);
        childViewShadow.setAdapter(childViewShadowAdapter);
        childViewShadow.setOnTouchListener((view, event) -> true);
        childViewShadowAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                RecyclerView.ViewHolder viewHolder = childView.findViewHolderForAdapterPosition(lastFocusItem);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                }
            }
        });


        childViewAdapter = new ChildViewAdapter(this, list, (int) (width * 0.2833), (int) (width * 0.2833 * 450D / 800D));
        childViewAdapter.setIsResource(true);
        // Two spans in a horizontal grid give two rows filled column by column. Even positions
        // therefore sit on the top row and odd positions on the bottom row.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        childView.setLayoutManager(layoutManager);
        childView.setAdapter(childViewAdapter);

        childView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            // The global layout listener fires on every layout pass. The -1 check records the
            // width once and hands the measured height to the adapter.
            if (childViewWidth == -1 && childView.getMeasuredWidth() != 0) {
                childViewWidth = childView.getMeasuredWidth();
                childViewAdapter.setTotalHeight(childView.getMeasuredHeight());
            }
        });

        childView.setTag("image");
        // Without a token, a click opens the login screen with request code 2. With one, the
        // resource screen opens with the item's name as both title and p3, and its rsptype as p1.
        childViewAdapter.setOnMItemClickListener(position -> {
            if (App.TOKEN.isEmpty()) {
                Intent intent = new Intent(this, Login2Activity.class);
                startActivityForResult(intent, 2);
            } else {
                Intent intent = new Intent(this, ResourceActivityV1.class);
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("p1", list.get(position).getRsptype());
                intent.putExtra("p3", list.get(position).getName());
                startActivity(intent);
            }
        });
        childViewAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            if (hasFocus) {
                lastFocusItem = position;
                // When focus first enters the grid from another area, the nav underlines are
                // hidden and focus jumps to position 0. The second focus event then finds lastView
                // already equal to childView and only records the position.
                if (lastView != childView) {
                    lastView = childView;
                    choose1Home.setVisibility(View.INVISIBLE);
                    choose1Child.setVisibility(View.INVISIBLE);
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                    RecyclerView.ViewHolder viewHolder = childView.findViewHolderForAdapterPosition(0);
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                    }
                }
            }
        });
        childView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the horizontal delta is copied, which keeps the shadow row aligned column
                // by column with the two-row grid.
                childViewShadow.scrollBy(dx, 0);
            }
        });
        tvDataModel = new ViewModelProvider(this, new TVDataModel.Factory(getApplication())).get(TVDataModel.class);
        tvDataModel.getResourceList().observe(this, result -> {
            list.clear();
            list.addAll(result);
            // The shadow list takes every odd-index item, one per column. It adds a blank-cover
            // placeholder when the count is odd, so both views have the same number of columns.
            // For example, five items A to E form the columns [A,B], [C,D], [E], and the shadow
            // gets B, D and the blank.
            for (int i = 0; i < result.size(); i++) {
                if (i % 2 == 1) {
                    listShadow.add(result.get(i));
                }
            }
            if (result.size() % 2 == 1) {
                DetailResource detailResource = new DetailResource();
                detailResource.setCover("dataimage/blank.png");
                listShadow.add(detailResource);
            }
            childViewShadowAdapter.notifyDataSetChanged();
            childViewAdapter.notifyDataSetChanged();
        });
        tvDataModel.getPreHistoryList().observe(this, result -> {
            // A non-empty result replaces the history rows and shows the list. An empty one hides
            // the list and shows the no-data image, leaving historyList's previous contents in
            // place.
            if (result.size() > 0) {
                history_list.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                historyList.clear();
                historyList.addAll(result);
                homeHisAdapter.notifyDataSetChanged();
            } else {
                history_list.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        });
        tvDataModel.getResult().observe(this, result -> {
            // Once packages have loaded, a pending link is handled. With no stored unionid, the
            // login screen opens and the link stays in the intent for the login observer.
            // Otherwise the link's rscode is looked up and the link is cleared.
            if (result) {
                final Intent intent = getIntent();
                final Uri data = intent.getData();
                if (data != null) {
                    SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                    String unionid = sharedPreferences.getString("unionid", "");
                    if (unionid.isEmpty()) {
                        Intent intent2 = new Intent(this, Login2Activity.class);
                        startActivityForResult(intent2, 2);
                        XinyaUtils.e(TAG, "shouldOverrideUrlLoading open tvDataModel.getResult");
                    } else {
                        //获取url后面？参数的值
                        String rscode = data.getQueryParameter("rscode");
                        if (rscode != null && !rscode.isEmpty()) {
                            tvDataModel.getPackageByCode(rscode);
                        }
                        //然后清除data
                        intent.setData(null);
                    }
                }
            }
        });
        // Answers to getPackageByCode arrive here. A found package opens the video detail screen
        // with the JSON path "datajsonxx/<resourceCode>.json"; null means no package matched the
        // code.
        tvDataModel.getNext().observe(this, resource -> {
            if (resource != null) {

                Intent intent = new Intent(this, VideoDetailActivityV1.class);
                intent.putExtra("name", "datajsonxx/" + resource.getResourceCode() + ".json");
                if (videoCode != null && !videoCode.isEmpty()) {
                    intent.putExtra("videoCode", videoCode);
                    videoCode = "";
                }
                intent.putExtra("title", resource.getName());
                intent.putExtra("subject", resource.getSubject());
                intent.putExtra("detail", "");
                intent.putExtra("teach", resource.getJiaoshi());
                intent.putExtra("rstype", resource.getRsptype());
                startActivity(intent);
            } else {
                XinyaUtils.toast(this, "找不到该资源包");
            }
        });
        // The loads run on a worker thread, and their results come back through the observers
        // registered above.
        new Thread(() -> {
            tvDataModel.getTongbu();
            tvDataModel.getAllPackage("datajsonxx/rsp-apk.json");
        }).start();
    }

    /**
     * Measures the screen and turns every margin, text size and tile width into a fraction of it,
     * so the layout scales with resolution. It also tags views for dealFocus, wires the click
     * targets, builds the history list and the WebView, and finally puts focus on the child tab.
     */
    public void initUI() {
        if (this.confirmDialog == null) {
            this.confirmDialog = new ConfirmDialog(this, "是否登录", "是否确定登录");
        }
        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);
        // At width 1920, the factor 0.021875 gives a 42 px text size, and 0.09375 below gives the
        // child tab a 180 px left margin.
        XinyaUtils.setTextSize(home, width * 0.021875f);
        ConstraintLayout.LayoutParams childLayoutParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
        childLayoutParams.setMargins((int) (width * 0.09375), 0, 0, 0);
        child.setLayoutParams(childLayoutParams);
        ConstraintLayout.LayoutParams history_listLayoutParams = (ConstraintLayout.LayoutParams) history_list.getLayoutParams();
        history_listLayoutParams.setMargins(0, 0, 0, 0);
        // The "user" tag marks the user-center area. dealFocus neither scales nor borders views
        // with this tag when they gain focus.
        history_list.setTag("user");
        history_list.setLayoutParams(history_listLayoutParams);
        ConstraintLayout.LayoutParams lvbgLayoutParams = (ConstraintLayout.LayoutParams) lvbg.getLayoutParams();
        lvbgLayoutParams.setMargins(0, (int) (height * 0.0333), 0, 0);
        lvbg.setTag("user");
        lvbg.setLayoutParams(lvbgLayoutParams);
        ConstraintLayout.LayoutParams centerHistoryLayoutParams = (ConstraintLayout.LayoutParams) centerHistory.getLayoutParams();
        centerHistoryLayoutParams.setMargins((int) (width * 0.0125), 0, 0, 0);
        centerHistory.setTag("user");
        centerHistory.setLayoutParams(centerHistoryLayoutParams);
        ConstraintLayout.LayoutParams historyTextLayoutParams = (ConstraintLayout.LayoutParams) historyText.getLayoutParams();
        historyTextLayoutParams.setMargins(0, 0, 0, (int) (height * 0.05037));
        historyText.setLayoutParams(historyTextLayoutParams);
        ConstraintLayout.LayoutParams centerCollectLayoutParams = (ConstraintLayout.LayoutParams) centerCollect.getLayoutParams();
        centerCollectLayoutParams.setMargins((int) (width * 0.0125), 0, 0, 0);
        centerCollect.setTag("user");
        centerCollect.setLayoutParams(centerCollectLayoutParams);
        ConstraintLayout.LayoutParams collectTextLayoutParams = (ConstraintLayout.LayoutParams) collectText.getLayoutParams();
        collectTextLayoutParams.setMargins(0, 0, 0, (int) (height * 0.05037));
        collectText.setLayoutParams(collectTextLayoutParams);
        ConstraintLayout.LayoutParams centerPayLayoutParams = (ConstraintLayout.LayoutParams) centerPay.getLayoutParams();
        centerPayLayoutParams.setMargins((int) (width * 0.0078125), 0, 0, 0);
        centerPay.setTag("user");
        centerPay.setLayoutParams(centerPayLayoutParams);

        ConstraintLayout.LayoutParams payTextLayoutParams = (ConstraintLayout.LayoutParams) payText.getLayoutParams();
        payTextLayoutParams.setMargins(0, 0, 0, (int) (height * 0.05037));
        payText.setLayoutParams(payTextLayoutParams);
        ConstraintLayout.LayoutParams centerInformationLayoutParams = (ConstraintLayout.LayoutParams) centerInformation.getLayoutParams();
        centerInformationLayoutParams.setMargins(0, (int) (height * 0.0222), 0, 0);
        centerInformation.setTag("user");
        centerInformation.setLayoutParams(centerInformationLayoutParams);
        ConstraintLayout.LayoutParams centerPhoneLayoutParams = (ConstraintLayout.LayoutParams) centerPhone.getLayoutParams();
        centerPhoneLayoutParams.setMargins(0, (int) (height * 0.0222), 0, 0);
        centerPhone.setTag("user");
        centerPhone.setLayoutParams(centerPhoneLayoutParams);
        ConstraintLayout.LayoutParams history_allLayoutParams = (ConstraintLayout.LayoutParams) history_all.getLayoutParams();
        history_allLayoutParams.setMargins(0, (int) (height * 0.0222), 0, 0);
        history_all.setTag("user");
        history_all.setLayoutParams(history_allLayoutParams);
        ConstraintLayout.LayoutParams userPhoneLayoutParams = (ConstraintLayout.LayoutParams) userPhone.getLayoutParams();
        userPhoneLayoutParams.setMargins((int) (width * 0.0135), 0, 0, 0);
        userPhone.setLayoutParams(userPhoneLayoutParams);
        ConstraintLayout.LayoutParams userAvatarLayoutParams = (ConstraintLayout.LayoutParams) userAvatar.getLayoutParams();
        userAvatarLayoutParams.setMargins((int) (width * 0.0135), 0, 0, 0);
        userAvatar.setLayoutParams(userAvatarLayoutParams);
        ConstraintLayout.LayoutParams userNameLayoutParams = (ConstraintLayout.LayoutParams) userName.getLayoutParams();
        userNameLayoutParams.setMargins((int) (width * 0.00625), 0, 0, 0);
        userName.setLayoutParams(userNameLayoutParams);
        ConstraintLayout.LayoutParams userLogoutLayoutParams = (ConstraintLayout.LayoutParams) userLogout.getLayoutParams();
        userLogoutLayoutParams.setMargins(0, 0, (int) (width * 0.0135), 0);
        userLogout.setLayoutParams(userLogoutLayoutParams);
        ConstraintLayout.LayoutParams centerVipHisLayoutParams = (ConstraintLayout.LayoutParams) centerVipHis.getLayoutParams();
        centerVipHisLayoutParams.setMargins(0, (int) (height * 0.0222), 0, 0);
        centerVipHis.setTag("user");
        centerVipHis.setLayoutParams(centerVipHisLayoutParams);
        ConstraintLayout.LayoutParams bottomTimeLayoutParams = (ConstraintLayout.LayoutParams) bottomTime.getLayoutParams();
        bottomTimeLayoutParams.setMargins(0, 0, (int) (width * 0.0625), (int) (height * 0.08333));
        bottomTime.setLayoutParams(bottomTimeLayoutParams);
        ConstraintLayout.LayoutParams bottomDateLayoutParams = (ConstraintLayout.LayoutParams) bottomDate.getLayoutParams();
        bottomDateLayoutParams.setMargins(0, 0, 0, (int) (height * 0.0537));
        bottomDate.setLayoutParams(bottomDateLayoutParams);
        XinyaUtils.setTextSize(child, width * 0.021875f);
        XinyaUtils.setTextSize(primary, width * 0.021875f);
        XinyaUtils.setTextSize(junior, width * 0.021875f);
        XinyaUtils.setTextSize(senior, width * 0.021875f);

        // The six primary tiles share a width of 0.2833 of the screen, and the three senior tiles
        // use 0.2484. primary1 and primary4 carry the only top margins among the primary tiles.
        setImageView(primary1, (int) (width * 0.0625), (int) (height * 0.0333), (int) (width * 0.2833));
        setImageView(primary2, (int) (width * 0.0125), 0, (int) (width * 0.2833));
        setImageView(primary3, (int) (width * 0.0125), 0, (int) (width * 0.2833));
        setImageView(primary4, 0, (int) (height * 0.0125), (int) (width * 0.2833));
        setImageView(primary5, (int) (width * 0.0125), 0, (int) (width * 0.2833));
        setImageView(primary6, (int) (width * 0.0125), 0, (int) (width * 0.2833));
        setImageView(senior1, (int) (width * 0.0625), (int) (height * 0.0333), (int) (width * 0.2484));
        setImageView(senior2, (int) (width * 0.06458), 0, (int) (width * 0.2484));
        setImageView(senior3, (int) (width * 0.06458), 0, (int) (width * 0.2484));

        centerHistory.setOnFocusChangeListener(this);
        // Click targets are not what the view names suggest: centerHistory opens
        // MyCollectionActivityV1 and centerCollect opens ExchangeActivity2. updateImage matches
        // this, giving centerHistory the collect images and centerCollect the vip_change images.
        centerHistory.setOnClickListener(view -> {
            Intent intent = new Intent(this, MyCollectionActivityV1.class);
            startActivity(intent);
        });
        centerCollect.setOnFocusChangeListener(this);
        centerCollect.setOnClickListener(view -> {
            Intent intent = new Intent(this, ExchangeActivity2.class);
            startActivity(intent);
        });
        centerPay.setOnFocusChangeListener(this);
        centerPay.setOnClickListener(view -> {
            Intent intent = new Intent(this, VipPayActivity.class);
            startActivity(intent);
        });
        history_all.setOnFocusChangeListener(this);
        history_all.setOnClickListener(view -> {
            Intent intent = new Intent(this, MyHistoryActivity.class);
            startActivity(intent);
        });
        centerPhone.setOnFocusChangeListener(this);
        centerPhone.setOnClickListener(view -> {
            Intent intent = new Intent(this, PhoneBindActivity.class);
            startActivity(intent);
        });
        centerInformation.setOnFocusChangeListener(this);
        // centerInformation opens the logout confirmation, not a separate screen.
        centerInformation.setOnClickListener(view -> ShowLogoutDialog());
        centerVipHis.setOnFocusChangeListener(this);
        centerVipHis.setOnClickListener(view -> {
            Intent intent = new Intent(this, VipHisActivity.class);
            startActivity(intent);
        });
        // The "nav" tag puts these five tabs in the nav row, which updateSelect and
        // changeLineHeight manage.
        home.setTag("nav");
        child.setTag("nav");
        primary.setTag("nav");
        junior.setTag("nav");
        senior.setTag("nav");

        home.setOnFocusChangeListener(this);
        home.setOnClickListener(view -> {
            // Without a token, and unless the app is exiting, the home tab sends focus back and
            // opens the login screen instead of switching panels.
            if (App.TOKEN.isEmpty() && !appDown) {
                lastView.requestFocus();
                XinyaUtils.toast(this, "登陆后才可以查看个人信息");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 2);
                return;
            }
            updateSelect(view.getId());
            changeLineHeight(view.getId());
        });
        child.setOnFocusChangeListener(this);
        child.setOnClickListener(view -> {
            updateSelect(view.getId());
            changeLineHeight(view.getId());
        });
        primary.setOnFocusChangeListener(this);
        primary.setOnClickListener(view -> {
            updateSelect(view.getId());
            changeLineHeight(view.getId());
        });
        junior.setOnFocusChangeListener(this);
        junior.setOnClickListener(view -> {
            updateSelect(view.getId());
            changeLineHeight(view.getId());
        });
        senior.setOnFocusChangeListener(this);
        senior.setOnClickListener(view -> {
            updateSelect(view.getId());
            changeLineHeight(view.getId());
        });
        initHis();
        initWebView();
        // lastView already equals child when child takes focus, so dealFocus skips its gain
        // branch. The tab is not scaled and the panel does not change, so the starting panel is
        // whatever the layout shows.
        navView = child;
        lastView = child;
        navView.requestFocus();

    }

    /**
     * Loads the recommendation page and lets its script call showToast through the "Android"
     * object. Links on the page never navigate; shouldOverrideUrlLoading turns each one into an
     * in-app screen or a package lookup.
     */
    public void initWebView() {
        homeWeb.loadUrl(Config.getRecommend());
        homeWeb.setTag("user");
        homeWeb.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        homeWeb.setHorizontalScrollBarEnabled(false);
        homeWeb.setVerticalScrollBarEnabled(false);
        //声明WebSettings子类
        WebSettings webSettings = homeWeb.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of using cached
        // copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        homeWeb.setFocusable(true);
        homeWeb.setOnFocusChangeListener(this);
        homeWeb.addJavascriptInterface(this, "Android");
        // On every layout pass, the page is told its size and scrolled back to the top. For
        // example, a 1500 by 600 view runs "javascript:Resize(1500,600);".
        homeWeb.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            webViewWidth = homeWeb.getMeasuredWidth();
            homeWeb.loadUrl("javascript:Resize(" + webViewWidth + "," + homeWeb.getMeasuredHeight() + ");");
            homeWeb.scrollTo(0, 0);
        });
        homeWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XinyaUtils.e("homeWeb", "url: " + url);
                final Uri uri = Uri.parse(url);
                XinyaUtils.e(TAG, "teach:" + uri.getQueryParameter("teach") + " rstype:" + uri.getQueryParameter("rstype"));
                try {
                    if (App.TOKEN != null && !App.TOKEN.isEmpty()) {
                        if (uri.getQueryParameter("rscode") != null) {
                            if (uri.getQueryParameter("rscode").equals("ztkt")) {
                                Intent ztktIntent = new Intent(MainActivityV0.this, ZTKTActivity.class);
                                ztktIntent.putExtra("title", "专题课堂");
                                startActivity(ztktIntent);
                            } else if (uri.getQueryParameter("rscode").equals("wkt")) {
                                Intent wktIntent = new Intent(MainActivityV0.this, WKTActivity2.class);
                                wktIntent.putExtra("title", "微课堂");
                                startActivity(wktIntent);
                            } else
                                tvDataModel.getPackageByCode(uri.getQueryParameter("rscode"));
                        }


                    } else {
                        // Without a token, the tapped URL is parked in the activity intent. After
                        // login, the login observer or the package-result observer can then act on
                        // its rscode.
                        getIntent().setData(uri);
                        Intent intent = new Intent(MainActivityV0.this, Login2Activity.class);
                        startActivityForResult(intent, 2);
                        XinyaUtils.e(TAG, "shouldOverrideUrlLoading open Login2Activity");
                    }
                } catch (Exception e) {
                    XinyaUtils.e(TAG, "web click error");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onDestroy sets homeWeb to null, so a page-finished callback that arrives late
                // skips the resize.
                if (homeWeb != null) {
                    webViewWidth = homeWeb.getMeasuredWidth();
                    homeWeb.loadUrl("javascript:Resize(" + webViewWidth + "," + homeWeb.getMeasuredHeight() + ");");
                }
            }
        });
    }

    /**
     * Exposed to page script through the "Android" object. The message it receives is only logged.
     */
    @JavascriptInterface
    public void showToast(String title) {
        XinyaUtils.e(TAG, "webview:" + title);
    }

    /**
     * The two resource adapters and the history adapter are built over these lists. The lists are
     * therefore cleared and refilled in place, then the adapters are notified; the lists are never
     * reassigned.
     */
    private List<DetailResource> list = new ArrayList<>();
    private List<DetailResource> listShadow = new ArrayList<>();
    private List<History> historyList = new ArrayList<>();

    /**
     * Builds the watch-history list. Each row is 0.2484 of the screen width wide and, once the
     * list is measured, one fifth of the list height; a 600 px list gives 120 px rows.
     */
    public void initHis() {
        homeHisAdapter = new HomeHisAdapter(this, historyList, (int) (width * 0.2484), (int) (height * 0.087037));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        history_list.setLayoutManager(layoutManager);
        history_list.setTag("user");
        history_list.setAdapter(homeHisAdapter);
        history_list.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (history_list.getMeasuredHeight() != 0) {
                homeHisAdapter.setItemSize((int) (width * 0.2484), history_list.getMeasuredHeight() / 5);
            }
        });
        homeHisAdapter.setOnItemFocusChangeListener((position, hasFocus) -> {
            // Focus entering the list from a nav tab, a user-center view or nowhere makes the list
            // the lastView. updateImage with the list's id matches no case, so every user-center
            // tile reverts to its unfocused image.
            if (lastView == null || lastView.getTag().equals("nav") || lastView.getTag().equals("user")) {
                lastView = history_list;
                updateImage(lastView.getId());
                choose1Home.setVisibility(View.INVISIBLE);
            }
        });
        homeHisAdapter.setOnMItemClickListener(position -> {
            // A positive VIP time lets any history item resume. Without one, only codes ending in
            // "RS_0001" play, and the rest get a purchase toast. In both cases the item's
            // videoCode is kept for the detail screen, and the package code comes from the parent
            // code when one is present.
            if (App.user != null && App.user.getVipTime() > 0) {
                videoCode = historyList.get(position).getVideoCode();
                if (historyList.get(position).getVideoPCode() != null && !historyList.get(position).getVideoPCode().isEmpty()) {
                    // The parent code is a JSON path cut down to the bare code; for example,
                    // "datajsonxx/ABC.json" becomes "ABC".
                    String p = historyList.get(position).getVideoPCode().replace("datajsonxx/", "").replace(".json", "");
                    tvDataModel.getPackageByCode(p);
                } else {
                    String code = historyList.get(position).getVideoCode();
                    // Without a parent code, the package is the text before "_RS_". For example,
                    // "ABC_RS_0003" gives "ABC". A code without "_RS_" is looked up whole.
                    String p = code.split("_RS_")[0];
                    tvDataModel.getPackageByCode(p);
                }
            } else {
                if (historyList.get(position).getVideoCode().endsWith("RS_0001")) {
                    videoCode = historyList.get(position).getVideoCode();
                    if (historyList.get(position).getVideoPCode() != null && !historyList.get(position).getVideoPCode().isEmpty()) {
                        String p = historyList.get(position).getVideoPCode().replace("datajsonxx/", "").replace(".json", "");
                        tvDataModel.getPackageByCode(p);
                    } else {
                        String code = historyList.get(position).getVideoCode();
                        String p = code.split("_RS_")[0];
                        tvDataModel.getPackageByCode(p);
                    }
                } else {
                    XinyaUtils.toast(MainActivityV0.this, "您未购买该套餐，请先购买套餐");
                }
            }
        });
    }

    /**
     * Sizes and places a content tile, tags it "image" so that dealFocus draws a border on it, and
     * routes its clicks to itemClickListener.
     */
    private void setImageView(View view, int l, int t, int w) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(l, t, 0, 0);
        layoutParams.width = w;
        view.setLayoutParams(layoutParams);
        view.setTag("image");
        view.setOnFocusChangeListener(this);
        view.setOnClickListener(new itemClickListener());
    }

    /**
     * Same as the overload above, but also sets a right margin.
     */
    private void setImageView(View view, int l, int t, int r, int w) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(l, t, r, 0);
        layoutParams.width = w;
        view.setLayoutParams(layoutParams);
        view.setTag("image");
        view.setOnFocusChangeListener(this);
        view.setOnClickListener(new itemClickListener());
    }

    boolean webLoadFinish = true;

    @Override
    public int getLayoutID() {
        return R.layout.activity_mainv0;
    }

    /**
     * Refreshes what may have changed while another screen was in front: the clock, permissions,
     * the profile texts, the six-item list and the session. A stored unionid without a token asks
     * for a token, and an existing token re-fetches user info. Each of these resets countTime, so
     * every resume gets its own retries.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTime();
        checkReadPermission();
        if (!App.TOKEN.isEmpty()) {
            if (App.user.getMobilePhone() != null && XinyaUtils.isTelPhoneNumber(App.user.getMobilePhone())) {
                userPhone.setText(XinyaUtils.dealNumber(App.user.getMobilePhone()));
            } else {
                userPhone.setText("未绑定手机号");
            }
            if (App.user.getUserName() != null) {
                userName.setText(App.user.getUserName());
            }
            if (App.user.getProfileImageURL() != null) {
                Glide.with(this).load(App.user.getProfileImageURL()).placeholder(R.mipmap.unlogin).error(R.mipmap.unlogin).into(userAvatar);
            }
        }
        // The stored unionid is copied into App.unionId on every resume, so the static value
        // follows the preference.
        SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
        App.unionId = sharedPreferences.getString("unionid", "");
        if (App.unionId != null && !App.unionId.isEmpty()) {
            new Thread(() -> {
                tvDataModel.updateSixList();
            }).start();
        }


        String unionid = sharedPreferences.getString("unionid", "");
        if (!unionid.isEmpty() && App.TOKEN.isEmpty()) {
            countTime = 0;
            tvViewModel.updateToken(unionid);
        }
        if (!App.TOKEN.isEmpty()) {
            countTime = 0;
            tvViewModel.getUserInfo(App.TOKEN);
        }
    }

    /**
     * Ends the session on the server and clears the token before teardown. Setting homeWeb to null
     * lets onPageFinished ignore late callbacks, and the dialog is dismissed before its window
     * goes away. The receiver registered in init is removed here.
     */
    @Override
    public void onDestroy() {
        if (!App.TOKEN.isEmpty()) {
            tvViewModel.userLogout(App.TOKEN);
            App.TOKEN = "";
            XinyaUtils.e(TAG, "logout");
        }
        homeWeb = null;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        unregisterReceiver(timeChangeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back never finishes the activity directly. It opens the exit confirmation and consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowConfirmDialog();
            return true;
        }
        if (!lastView.getTag().equals("nav") || keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            lastView.getId();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Hides all ten tab markers, then shows the pair for the given tab. An id that is not a tab
     * leaves every marker hidden.
     */
    private void updateSelect(int id) {
        chooseHome.setVisibility(View.INVISIBLE);
        choose1Home.setVisibility(View.INVISIBLE);
        chooseChild.setVisibility(View.INVISIBLE);
        choose1Child.setVisibility(View.INVISIBLE);
        choosePrimary.setVisibility(View.INVISIBLE);
        choose1Primary.setVisibility(View.INVISIBLE);
        chooseJunior.setVisibility(View.INVISIBLE);
        choose1Junior.setVisibility(View.INVISIBLE);
        chooseSenior.setVisibility(View.INVISIBLE);
        choose1Senior.setVisibility(View.INVISIBLE);
        switch (id) {
            case R.id.home:
                chooseHome.setVisibility(View.VISIBLE);
                choose1Home.setVisibility(View.VISIBLE);
                break;
            case R.id.child:
                chooseChild.setVisibility(View.VISIBLE);
                choose1Child.setVisibility(View.VISIBLE);
                break;
            case R.id.primary:
                choosePrimary.setVisibility(View.VISIBLE);
                choose1Primary.setVisibility(View.VISIBLE);
                break;
            case R.id.junior:
                chooseJunior.setVisibility(View.VISIBLE);
                choose1Junior.setVisibility(View.VISIBLE);
                break;
            case R.id.senior:
                chooseSenior.setVisibility(View.VISIBLE);
                choose1Senior.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hides every content panel, then shows the one mapped to the tab: home shows homeView, child
     * shows the WebView, junior shows the resource grid with its shadow row, and primary and
     * senior show their tile panels.
     */
    private void changeLineHeight(int id) {
        primaryView.setVisibility(View.GONE);
        seniorView.setVisibility(View.GONE);
        homeView.setVisibility(View.GONE);
        childView.setVisibility(View.GONE);
        childViewShadow.setVisibility(View.GONE);
        homeWeb.setVisibility(View.GONE);
        switch (id) {
            case R.id.home:
                homeView.setVisibility(View.VISIBLE);
                break;
            case R.id.child:
                homeWeb.setVisibility(View.VISIBLE);
                break;
            case R.id.junior:
                childView.setVisibility(View.VISIBLE);
                childViewShadow.setVisibility(View.VISIBLE);
                break;
            case R.id.primary:
                primaryView.setVisibility(View.VISIBLE);
                break;
            case R.id.senior:
                seniorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets all seven user-center tiles to their normal images, then swaps in the focused image
     * for the matching id. Any other id, such as a tab or the history list, leaves every tile
     * unfocused.
     */
    private void updateImage(int id) {
        centerHistory.setImageResource(R.mipmap.center_collect);
        centerCollect.setImageResource(R.mipmap.vip_change);
        centerPay.setImageResource(R.mipmap.center_vippay);
        centerInformation.setImageResource(R.mipmap.center_information);
        centerPhone.setImageResource(R.mipmap.center_information);
        history_all.setImageResource(R.mipmap.center_history_v1);
        centerVipHis.setImageResource(R.mipmap.center_viphis);
        switch (id) {
            case R.id.centerHistory:
                centerHistory.setImageResource(R.mipmap.center_collect_focus);
                break;
            case R.id.centerCollect:
                centerCollect.setImageResource(R.mipmap.vip_change_focus);
                break;
            case R.id.centerPay:
                centerPay.setImageResource(R.mipmap.center_vippay_focus);
                break;
            case R.id.centerInformation:
                centerInformation.setImageResource(R.mipmap.center_information_focus);
                break;
            case R.id.history_all:
                history_all.setImageResource(R.mipmap.center_history_v1_focus);
                break;
            case R.id.centerPhone:
                centerPhone.setImageResource(R.mipmap.center_information_focus);
                break;
            case R.id.centerVipHis:
                centerVipHis.setImageResource(R.mipmap.center_viphis_focus);
                break;
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        XinyaUtils.e(TAG, "hasFocus:" + lastView.getTag() + " " + (lastView == child));
        dealFocus(view, hasFocus);

    }

    /**
     * Applies the highlight rules for one focus change. When a tagged view other than lastView
     * gains focus, it updates the user-center images, may redirect focus, scales or borders
     * itself, and becomes lastView. Every other event takes the losing path, which removes the
     * border and the scale.
     */
    public void dealFocus(View view, boolean hasFocus) {
        try {
            if (hasFocus && lastView != view && view.getTag() != null) {
                updateImage(view.getId());
                // The home tab needs a token unless the app is exiting. Without one, focus returns
                // to lastView and the login screen opens with request code 2.
                if (App.TOKEN.isEmpty() && !appDown && view.getId() == R.id.home) {
                    lastView.requestFocus();
                    XinyaUtils.toast(this, "登陆后才可以查看个人信息");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                    return;
                }
                // Arriving in the nav row from a non-nav view redirects focus to the remembered
                // tab and returns; that requestFocus runs this method again for navView. For
                // example, pressing up from a grid item onto "senior" while "child" is selected
                // puts focus back on "child". Moving from tab to tab just records the new tab.
                if (view.getTag().equals("nav")) {
                    //nav状态之间的切换

                    if (!lastView.getTag().equals("nav")) {
                        //如果上一个不是nav 聚焦为当前navview
                        lastView = navView;
                        updateSelect(lastView.getId());
                        navView.requestFocus();
                        return;
                    } else {
                        navView = view;
                    }
                }
                // "user" views get no effect. A nav tab scales to 1.2 and switches the visible
                // panel. Every other tagged view must be a RoundedImageView, and it gets a 4 px
                // white border and a 1.08 scale.
                if (!view.getTag().equals("user")) {
                    //不是个人中心区域的焦点
                    if (view.getTag().equals("nav")) {
                        changeLineHeight(view.getId());
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f);
                        animatorSet.play(animatorX).with(animatorY);
                        animatorSet.setDuration(200);
                        animatorSet.start();
                    } else {
                        tempView = (RoundedImageView) view;
                        tempView.setBorderWidth(4.0f);
                        tempView.setBorderColor(Color.WHITE);
                        tempView.setCornerRadius(5.0f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.08f);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.08f);
                        animatorSet.play(animatorX).with(animatorY);
                        animatorSet.setDuration(200);
                        animatorSet.start();
                    }
                }
                // The underline markers (choose1*) show only while focus is in the nav row. The
                // choose* markers stay visible, so the selected tab remains marked.
                if (!view.getTag().equals("nav")) {
                    choose1Home.setVisibility(View.INVISIBLE);
                    choose1Child.setVisibility(View.INVISIBLE);
                    choose1Primary.setVisibility(View.INVISIBLE);
                    choose1Junior.setVisibility(View.INVISIBLE);
                    choose1Senior.setVisibility(View.INVISIBLE);
                }
                // A tab-to-tab move selects the new tab and shrinks the previous one back to
                // normal. Nav tabs are not shrunk when they simply lose focus, so the selected tab
                // stays enlarged while focus is elsewhere.
                if (lastView != null && lastView != view && lastView.getTag().equals("nav") && view.getTag().equals("nav")) {
                    updateSelect(view.getId());
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(lastView, "scaleX", 1.0f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(lastView, "scaleY", 1.0f);
                    animatorSet.play(animatorX).with(animatorY);
                    animatorSet.setDuration(200);
                    animatorSet.start();
                }
                // lastView is updated last so that every check above still compares against the
                // previous view.
                lastView = view;
            } else {
                view.getTag().equals("user");
                // On losing focus, an "image" view drops its border, and any non-nav view scales
                // back to 1.0.
                if (view.getTag().toString().contains("image")) {
                    tempView = (RoundedImageView) view;
                    tempView.setBorderWidth(0.0f);
                    tempView.setCornerRadius(5.0f);
                }
                if (!view.getTag().equals("nav") || view.getTag().equals("user")) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
                    animatorSet.play(animatorX).with(animatorY);
                    animatorSet.setDuration(200);
                    animatorSet.start();
                }
            }
        } catch (Exception e) {
            XinyaUtils.e(TAG, "error on app");
        }
    }

    /**
     * Set once the user confirms exit. While it is true, the home tab's login check is skipped.
     */
    boolean appDown = false;

    /**
     * Reuses the single confirmDialog, replacing its texts and listener on each call. Confirming
     * logs out in four steps: the learning time is uploaded for the stored unionid on a worker
     * thread, the preference is cleared, the server session ends, and App's token and user are
     * reset.
     */
    public void ShowLogoutDialog() {
        confirmDialog.setTitleText("是否退出此账号", "是否确定退出此账号");
        confirmDialog.setOnDClickListener(new CustomDialog.onDClickListener() {
            @Override
            public void onClick(int i) {
                // A code of -2 is ignored, WINDOW_CLOSE dismisses, and CLICK_SUBMIT confirms.
                if (i != CustomDialog.WINDOW_CLOSE) {
                    if (i == -2) return;
                }
                switch (i) {
                    case CustomDialog.WINDOW_CLOSE:
                        confirmDialog.dismiss();
                        break;
                    case CustomDialog.CLICK_SUBMIT:
                        confirmDialog.dismiss();
                        // lastView and navView are set to home before the child tab takes focus.
                        // dealFocus therefore sees a tab-to-tab move, selects child and shrinks
                        // home.
                        lastView = home;
                        navView = home;
                        child.requestFocus();
                        SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                        // The unionid is read before the preference is cleared, and the lambda
                        // captures that local, so the upload still uses the old account.
                        String unionid = sharedPreferences.getString("unionid", "");
                        App.unionId = unionid;
                        new Thread(() -> {
                            tvDataModel.updateLearn(unionid, App.totalTime);
                        }).start();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("unionid", "");
                        editor.apply();
                        tvViewModel.userLogout(App.TOKEN);
                        App.TOKEN = "";
                        App.user = new User();
                        break;
                    default:
                        break;
                }
            }

        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Exit confirmation on the shared dialog. Confirming logs out, uploads learning time, and
     * calls finishAffinity, which closes this activity and the ones below it with the same
     * affinity.
     */
    public void ShowConfirmDialog() {

        confirmDialog.setTitleText("是否退出", "是否确定退出");
        confirmDialog.setOnDClickListener(new CustomDialog.onDClickListener() {
            @Override
            public void onClick(int i) {
                if (i != CustomDialog.WINDOW_CLOSE) {
                    if (i == -2) return;
                }
                switch (i) {
                    case CustomDialog.WINDOW_CLOSE:
                        confirmDialog.dismiss();
                        break;
                    case CustomDialog.CLICK_SUBMIT:
                        confirmDialog.dismiss();
                        //退出登录
                        if (!App.TOKEN.isEmpty()) {
                            tvViewModel.userLogout(App.TOKEN);
                            App.TOKEN = "";
                        }
                        //每次点击退出 更新时长
                        SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                        String unionid = sharedPreferences.getString("unionid", "");
                        new Thread(() -> {
                            tvDataModel.updateLearn(unionid, App.totalTime);
                        }).start();
                        // From this point on, the home tab's login check is skipped.
                        appDown = true;
                        finishAffinity();
                        break;
                    default:
                        break;
                }
            }

        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Login prompt whose buttons only dismiss it.
     */
    public void ShowLoginDialog() {

        confirmDialog.setTitleText("是否登录", "是否确定登录");
        confirmDialog.setOnDClickListener(new CustomDialog.onDClickListener() {
            @Override
            public void onClick(int i) {
                if (i != CustomDialog.WINDOW_CLOSE) {
                    if (i == -2) return;
                }
                switch (i) {
                    case CustomDialog.WINDOW_CLOSE:
                        confirmDialog.dismiss();
                        break;
                    case CustomDialog.CLICK_SUBMIT:
                        confirmDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * QR dialog whose close code dismisses it. All other codes are ignored.
     */
    private void showQRDialog() {
        customDialog.setOnDClickListener(new CustomDialog.onDClickListener() {
            @Override
            public void onClick(int i) {
                if (i != CustomDialog.WINDOW_CLOSE) {
                    if (i == -2) return;
                }
                switch (i) {
                    case CustomDialog.WINDOW_CLOSE:
                        customDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

        });
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    private void checkReadPermission() {
        // Checks the phone-state and storage-read permissions on every resume. Both callbacks are
        // empty, so the outcome does not change what the screen does.
        PermissionsUtils.getInstance().checkPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissions() {

            }

            @Override
            public void forbidPermissions() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles request 2 finishing with -2. An empty "code" extra drops the pending link and
        // stops there. Otherwise the retry count and learning time reset to 0, and the code is
        // exchanged through updateUnionId, whose outcome reaches the result observer.
        if (requestCode == 2 && resultCode == -2) {
            if (data != null && data.getStringExtra("code") != null && data.getStringExtra("code").isEmpty()) {
                getIntent().setData(null);
                return;
            }
            countTime = 0;
            App.totalTime = 0;
            tvViewModel.updateUnionId(data.getStringExtra("code"));
        } else if (requestCode == 3 && resultCode == -3) {
            SharedPreferences sharedPreferences = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
            String unionid = sharedPreferences.getString("unionid", "");
            App.unionId = unionid;
            new Thread(() -> {
                tvDataModel.updateLearn(unionid, App.totalTime);
            }).start();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("unionid", "");
            editor.apply();
            tvViewModel.userLogout(App.TOKEN);
            App.TOKEN = "";
            App.user = new User();
            lastView.requestFocus();
        }
    }

    /**
     * An inner, non-static class, so it can call updateTime on the activity instance.
     */
    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:// 下一分时间
                    updateTime();
                    break;
            }
        }
    }

    /**
     * Writes the clock and date labels from the device calendar.
     */
    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Hours 12 to 18 give "中午", hours 5 to 11 give "早上", and the rest (19 to 23 and 0 to 4)
        // keep "晚上". For example, hour 18 gives "中午" and hour 19 gives "晚上".
        String timeOfDay = "晚上";
        if (hour >= 12 && hour <= 18) {
            timeOfDay = "中午";
        } else if (hour > 4 && hour <= 18) {
            timeOfDay = "早上";
        }

        String curWeek = "周";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                curWeek += "日";
                break;
            case Calendar.MONDAY:
                curWeek += "一";
                break;
            case Calendar.TUESDAY:
                curWeek += "二";
                break;
            case Calendar.WEDNESDAY:
                curWeek += "三";
                break;
            case Calendar.THURSDAY:
                curWeek += "四";
                break;
            case Calendar.FRIDAY:
                curWeek += "五";
                break;
            case Calendar.SATURDAY:
                curWeek += "六";
                break;
        }
        // Only the minutes are zero-padded, so 9:05 shows as "9:05" and 14:30 as "14:30".
        if (bottomTime != null) {
            if (minute < 10) {
                bottomTime.setText(hour + ":0" + minute);
            } else {
                bottomTime.setText(hour + ":" + minute);
            }
        }
        if (bottomDate != null) {
            bottomDate.setText(curMonth + "月" + curDay + "日 " + curWeek + timeOfDay);
        }

    }

    /**
     * Click handler for content tiles. Without a token, every tile opens the login screen with
     * request code 2. With one, primary tiles open ResourceActivity with a grade label as p1 and
     * name and a shared p2, and senior tiles open the detail screen of a fixed video package. An
     * id with no case leaves intent null, so nothing starts.
     */
    class itemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (App.TOKEN.isEmpty()) {
                Intent intent = new Intent(MainActivityV0.this, Login2Activity.class);
                startActivityForResult(intent, 2);
            } else {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.primary1:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "一年级");
                        intent.putExtra("p2", "同步精讲");
                        intent.putExtra("name", "一年级");
                        break;
                    case R.id.primary2:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "二年级");
                        intent.putExtra("p2", "同步精讲");
                        intent.putExtra("name", "二年级");
                        break;
                    case R.id.primary3:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "三年级");
                        intent.putExtra("p2", "同步精讲");
                        intent.putExtra("name", "三年级");
                        break;
                    case R.id.primary4:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "四年级");
                        intent.putExtra("p2", "同步精讲");
                        intent.putExtra("name", "四年级");
                        break;
                    case R.id.primary5:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "五年级");
                        intent.putExtra("p2", "同步精讲");
                        intent.putExtra("name", "五年级");
                        break;
                    case R.id.primary6:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "六年级");
                        intent.putExtra("p2", "同步精讲");
                        intent.putExtra("name", "六年级");
                        break;
                    case R.id.junior1:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "2");
                        intent.putExtra("p2", "21");
                        intent.putExtra("name", "初一");
                        break;
                    case R.id.junior2:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "2");
                        intent.putExtra("p2", "22");
                        intent.putExtra("name", "初二");
                        break;
                    case R.id.junior3:
                        intent = new Intent(MainActivityV0.this, ResourceActivity.class);
                        intent.putExtra("p1", "2");
                        intent.putExtra("p2", "23");
                        intent.putExtra("name", "初三");
                        break;
                    case R.id.senior1:
                        // The three senior tiles point at fixed package JSON files instead of
                        // looking a package up through tvDataModel.
                        intent = new Intent(MainActivityV0.this, VideoDetailActivityV1.class);
                        intent.putExtra("name", "datajsonxx/RSP_GEL_W002.json");
                        intent.putExtra("title", "微课堂3+1:小学语文");
                        intent.putExtra("subject", "语文");
                        intent.putExtra("detail", "");
                        intent.putExtra("teach", "王小明");
                        intent.putExtra("rstype", "微课堂");
                        break;
                    case R.id.senior2:
                        intent = new Intent(MainActivityV0.this, VideoDetailActivityV1.class);
                        intent.putExtra("name", "datajsonxx/RSP_GEL_W001.json");
                        intent.putExtra("title", "微课堂3+1:小学数学");
                        intent.putExtra("subject", "数学");
                        intent.putExtra("detail", "");
                        intent.putExtra("teach", "赵丽华");
                        intent.putExtra("rstype", "微课堂");
                        break;
                    case R.id.senior3:
                        intent = new Intent(MainActivityV0.this, VideoDetailActivityV1.class);
                        intent.putExtra("name", "datajsonxx/RSP_GEL_W003.json");
                        intent.putExtra("title", "微课堂3+1:小学英语");
                        intent.putExtra("subject", "英语");
                        intent.putExtra("detail", "");
                        intent.putExtra("teach", "陈晓云");
                        intent.putExtra("rstype", "微课堂");
                        break;
                }
                if (intent != null)
                    startActivity(intent);
            }
        }
    }
}
