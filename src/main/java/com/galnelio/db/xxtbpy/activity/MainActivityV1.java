/*
 * Activity that shows activity_main_v1, runs the base init and then initialises
 * SharedPreferencesUtils with itself as context. Its focus callback does nothing.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.SharedPreferencesUtils;

public class MainActivityV1 extends BaseActivity implements View.OnFocusChangeListener {

    @Override
    public void init() {
        super.init();
        SharedPreferencesUtils.init(this);

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_main_v1;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }
}
