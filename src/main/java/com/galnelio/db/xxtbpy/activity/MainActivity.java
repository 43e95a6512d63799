/*
 * Runs the TV main screen: a login label that opens a CustomDialog, a five-column grid of sample
 * strings, and a TVViewModel whose token and user info come from saved preferences. On each
 * resume, a saved unionid with an empty App.TOKEN triggers updateToken, and a non-empty App.TOKEN
 * triggers getUserInfo; a "token" error from the view model triggers updateToken again. onKeyDown
 * maps the remote: center on the focused login label opens the same dialog as a click, and Back
 * asks to confirm exit.
 */
package com.galnelio.db.xxtbpy.activity;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.adapter.VideoAdapter;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.ConfirmDialog;
import com.galnelio.db.xxtbpy.view.CustomDialog;
import com.galnelio.db.xxtbpy.view.CustomRecyclerView;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import tv.huan.huanpay4.HuanPayView;

/**
 * TV主界面
 */
public class MainActivity extends BaseActivity {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private View rootView;
    private TextView tv_login;
    private CustomRecyclerView tv_recyclerView;
    private CustomDialog customDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Filled in init and handed to VideoAdapter.
     */
    private List<String> sample = new ArrayList<>();
    private VideoAdapter rAdapter;
    private TVViewModel tvViewModel;
    HuanPayView webview;

    private IWXAPI api;
    private IDiffDevOAuth iDiffDevOAuth;

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }




    @Override
    public void init() {
        super.init();
        rootView = getWindow().getDecorView();
        tv_login = findViewById(R.id.tv_login);
        // Focus starts on the login label so the remote's center key can open the dialog at once.
        tv_login.requestFocus();
        tv_login.setOnClickListener(view -> {
            // The dialog is created once and reused; its listener is reset on each open and only
            // dismisses on WINDOW_CLOSE.
            if (customDialog == null) {
                customDialog = new CustomDialog(MainActivity.this);
            }
            customDialog.setOnDClickListener(which -> {
                if (which == CustomDialog.WINDOW_CLOSE) {
                    customDialog.dismiss();
                }
            });
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        });

        // Adds 50 sample labels numbered 0 to 49; with five columns below, that makes ten rows.
        for (int i=0;i<50;i++){
            sample.add("测试数据"+i);
        }


        rAdapter = new VideoAdapter(this, sample);
        tv_recyclerView = findViewById(R.id.tv_recyclerView);
        tv_recyclerView.setLayoutManager(new GridLayoutManager(this,5));
        tv_recyclerView.setAdapter(rAdapter);
        rAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The factory gets the Application, and the model is scoped to this activity; the
        // observers below follow its lifecycle.
        tvViewModel = new ViewModelProvider(this,new TVViewModel.Factory(getApplication())).get(TVViewModel.class);
        tvViewModel.getResult().observe(this, code -> {
        });

        tvViewModel.getError().observe(this, error -> {  //刷新登录
            // Only the "token" error is acted on: the saved unionid, or "" when none is saved,
            // goes to updateToken.
            if(error.equals("token")){
                String uid = getSharedPreferences(App.SP_NAME,Context.MODE_PRIVATE).getString("unionid","");
                tvViewModel.updateToken(uid);
            }
        });
    }

    /**
     * Returns the saved string for key from the app's private preferences, or "" when it is
     * absent.
     */
    public String getSP(String key){
        return getSharedPreferences(App.SP_NAME,Context.MODE_PRIVATE).getString(key,"");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks read App.TOKEN at this moment: an empty token with a saved unionid asks for
        // a new one, and getUserInfo runs only if a token is already set.
        String uid = getSharedPreferences(App.SP_NAME,Context.MODE_PRIVATE).getString("unionid","");
        if(!uid.isEmpty() && App.TOKEN.isEmpty()){
            tvViewModel.updateToken(uid);
        }
        if(!App.TOKEN.isEmpty()){
            tvViewModel.getUserInfo(App.TOKEN);
        }
    }

    @Override
    public void onDestroy() {
        XinyaUtils.e(TAG,"logout");
        super.onDestroy();
    }



    /**
     * Creates the dialog once with its exit title and message; the listener is replaced on every
     * call, and show is skipped while it is already showing.
     */
    public void ShowConfirmDialog() {
        if(confirmDialog == null){
            confirmDialog = new ConfirmDialog(this,"是否退出","是否确定退出");
        }
        confirmDialog.setOnDClickListener(which -> {
            switch (which) {
                // WINDOW_CLOSE only closes the dialog.
                case CustomDialog.WINDOW_CLOSE:
                    confirmDialog.dismiss();
                    break;
                // CLICK_SUBMIT closes the dialog and finishes the activity.
                case CustomDialog.CLICK_SUBMIT:
                    confirmDialog.dismiss();
                    MainActivity.this.finish();
            }
        });
        if (!confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }

    public void wxLogin() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("MainActivity","keycode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Center acts only while the login label holds focus; either way the key is then
            // passed to super.
            if(rootView.findFocus() == tv_login){
                if (customDialog == null) {
                    customDialog = new CustomDialog(this);
                }
                customDialog.setOnDClickListener(which -> {
                    if (which == CustomDialog.WINDOW_CLOSE) {
                        customDialog.dismiss();
                    }
                });
                if (!customDialog.isShowing()) {
                    customDialog.show();
                }
            }

        } else if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back shows the exit confirmation and ends there; the dialog's button finishes.
            ShowConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
