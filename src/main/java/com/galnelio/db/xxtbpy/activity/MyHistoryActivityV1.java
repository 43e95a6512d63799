/*
 * Activity whose only own behavior is giving BaseActivity the activity_my_history_v1 layout.
 */
package com.galnelio.db.xxtbpy.activity;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;

public class MyHistoryActivityV1 extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_history_v1;
    }
}
