/*
 * Base screen for the app: it keeps the display on, goes full screen with no title bar, inflates
 * the layout from getLayoutID, binds views with ButterKnife, then calls the initData and init
 * hooks, and releases the binding in onDestroy. gotoActivity starts another screen from a class or
 * an intent.
 */
package com.galnelio.db.xxtbpy.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnelio.db.xxtbpy.R;

public class BaseActivity extends FragmentActivity {
    public String TAG = getClass().getSimpleName();
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;
    Unbinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature above must be requested before this call, because Android rejects
        // window features requested after content is set.
        setContentView(getLayoutID());
        binder = ButterKnife.bind(this);

        // Both hooks run after binding, so subclasses can use bound views; initData always runs
        // before init.
        initData();
        init();
    }
    public int getLayoutID(){
        return R.layout.activity_main;
    }
    protected void init() {

    }
    protected void initData() {

    }
    //activity 页面跳转
    public void gotoActivity(Class<?> cls) {
        gotoActivity(new Intent(this, cls));
    }

    public void gotoActivity(Intent intent) {
        //跳转
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreate.
        binder.unbind();
    }
}
