/*
 * Shows an error screen whose icon, three texts and button are placed and sized in proportion to
 * the screen size. The single button closes the activity.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

public class ErrorActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.errorIcon)
    ImageView errorIcon;
    @BindView(R.id.errText1)
    TextView errText1;
    @BindView(R.id.errText2)
    TextView errText2;
    @BindView(R.id.errText3)
    TextView errText3;
    @BindView(R.id.errBtn)
    TextView errBtn;
    int width;
    int height;

    @Override
    public void init() {
        super.init();
        // Every margin and text size below is a fraction of these two values. For example, on a
        // 1920×1080 screen the icon's left margin is (int)(1920×0.2265) = 434 and its top margin
        // is (int)(1080×0.2639) = 285.
        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);
        // Each cast assumes the view's parent in the layout is a ConstraintLayout; any other
        // parent throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) errorIcon.getLayoutParams();
        layoutParams.setMargins((int) (width * 0.2265), (int) (height * 0.2639), 0, 0);
        errorIcon.setLayoutParams(layoutParams);

        // `errText1` is 1.3 times larger than the other two texts. On a 1920-wide screen that is
        // 1920×0.01982×1.3 ≈ 49.5 against 1920×0.01994 ≈ 38.3, in whatever unit
        // `XinyaUtils.setTextSize` applies.
        XinyaUtils.setTextSize(errText1, width * 0.01982f * 1.3f);
        layoutParams = (ConstraintLayout.LayoutParams) errText1.getLayoutParams();
        layoutParams.setMargins((int) (width * 0.04167), (int) (height * 0.05185), 0, 0);
        errText1.setLayoutParams(layoutParams);

        XinyaUtils.setTextSize(errText2, width * 0.01994f);
        layoutParams = (ConstraintLayout.LayoutParams) errText2.getLayoutParams();
        layoutParams.setMargins(0, (int) (height * 0.0407), 0, 0);
        errText2.setLayoutParams(layoutParams);


        XinyaUtils.setTextSize(errText3, width * 0.01994f);
        layoutParams = (ConstraintLayout.LayoutParams) errText3.getLayoutParams();
        layoutParams.setMargins(0, (int) (height * 0.0407), 0, 0);
        errText3.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) errBtn.getLayoutParams();
        layoutParams.setMargins(0, (int) (height * 0.0444), 0, 0);
        errBtn.setLayoutParams(layoutParams);

        // The button gets focus first, so a key press can close the screen without moving focus.
        errBtn.requestFocus();
        errBtn.setOnFocusChangeListener(this);
        errBtn.setOnClickListener(view -> {
            finish();
        });
    }



    @Override
    public int getLayoutID() {
        return R.layout.activity_error;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

}
