/*
 * Lets the user type a code of up to ten characters with an on-screen keypad of twelve buttons:
 * ten digits, delete and clear. Every press goes through one click handler, which edits `typeCode`
 * and then calls `dealCode`. `dealCode` redraws the ten single-character boxes from that string,
 * so `typeCode` is the only state and the boxes always mirror it.
 */
package com.galnelio.db.xxtbpy.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;

public class ExchangeActivity2 extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    @BindView(R.id.codeLayout1)
    ConstraintLayout codeLayout1;
    @BindView(R.id.codeLayout2)
    ConstraintLayout codeLayout2;
    @BindView(R.id.code1)
    TextView code1;
    @BindView(R.id.code2)
    TextView code2;
    @BindView(R.id.code3)
    TextView code3;
    @BindView(R.id.code4)
    TextView code4;
    @BindView(R.id.code5)
    TextView code5;
    @BindView(R.id.code6)
    TextView code6;
    @BindView(R.id.code7)
    TextView code7;
    @BindView(R.id.code8)
    TextView code8;
    @BindView(R.id.code9)
    TextView code9;
    @BindView(R.id.code10)
    TextView code10;
    @BindView(R.id.phoneNum1)
    TextView phoneNum1;
    @BindView(R.id.phoneNum2)
    TextView phoneNum2;
    @BindView(R.id.phoneNum3)
    TextView phoneNum3;
    @BindView(R.id.phoneNum4)
    TextView phoneNum4;
    @BindView(R.id.phoneNum5)
    TextView phoneNum5;
    @BindView(R.id.phoneNum6)
    TextView phoneNum6;
    @BindView(R.id.phoneNum7)
    TextView phoneNum7;
    @BindView(R.id.phoneNum8)
    TextView phoneNum8;
    @BindView(R.id.phoneNum9)
    TextView phoneNum9;
    @BindView(R.id.phoneNum0)
    TextView phoneNum0;
    @BindView(R.id.phoneNumDel)
    TextView phoneNumDel;
    @BindView(R.id.phoneNumClear)
    TextView phoneNumClear;


    /**
     * Typed code. The click handler keeps it at ten characters or fewer.
     */
    String typeCode = "";

    @Override
    public void init() {
        super.init();
        initButton(phoneNum0);
        initButton(phoneNum1);
        initButton(phoneNum2);
        initButton(phoneNum3);
        initButton(phoneNum4);
        initButton(phoneNum5);
        initButton(phoneNum6);
        initButton(phoneNum7);
        initButton(phoneNum8);
        initButton(phoneNum9);
        initButton(phoneNumDel);
        initButton(phoneNumClear);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_exchange2;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    public void onClick(View view) {
        // Delete and clear are matched by ID first; any other registered button counts as a key
        // whose label is appended.
        switch (view.getId()) {
            case R.id.phoneNumDel:
                // Delete on an empty code leaves it empty, so `substring` never gets a negative
                // end.
                if (typeCode.length() > 0) {
                    typeCode = typeCode.substring(0, typeCode.length() - 1);
                }
                break;
            case R.id.phoneNumClear:
                typeCode = "";
                break;
            default:
                // The tenth character is accepted and shows the toast at once. Any further key is
                // refused with the same toast. Example: "123456789" plus "0" becomes "1234567890"
                // and toasts; pressing "5" next leaves it unchanged and toasts again.
                if (typeCode.length() >= 10) {
                    XinyaUtils.toast(getApplicationContext(), "兑换码不存在或者APP版本不是最新版本");
                } else {
                    // Casts to TextView, so every digit key must be a TextView; its label text is
                    // what gets appended.
                    typeCode += ((TextView) view).getText().toString();
                    if (typeCode.length() >= 10) {
                        XinyaUtils.toast(getApplicationContext(), "兑换码不存在或者APP版本不是最新版本");
                    }
                }
                break;
        }
        // Runs after every press, including refused ones, so the boxes are redrawn from `typeCode`
        // each time.
        dealCode();
    }

    public void initButton(View view) {
        // Skips a null view, so a key missing from the binding is not wired up.
        if (view != null) {
            view.setOnFocusChangeListener(this);
            view.setOnClickListener(this);
        }
    }

    public void dealCode() {
        // All ten boxes are emptied first, so characters removed by delete or clear disappear. Box
        // n then shows character n-1 only when the code is long enough. Example: "42" gives code1
        // "4", code2 "2" and the rest empty.
        code1.setText("");
        code2.setText("");
        code3.setText("");
        code4.setText("");
        code5.setText("");
        code6.setText("");
        code7.setText("");
        code8.setText("");
        code9.setText("");
        code10.setText("");
        if (typeCode.length() > 0) {
            code1.setText(typeCode.substring(0, 1));
        }
        if (typeCode.length() > 1) {
            code2.setText(typeCode.substring(1, 2));
        }
        if (typeCode.length() > 2) {
            code3.setText(typeCode.substring(2, 3));
        }
        if (typeCode.length() > 3) {
            code4.setText(typeCode.substring(3, 4));
        }
        if (typeCode.length() > 4) {
            code5.setText(typeCode.substring(4, 5));
        }
        if (typeCode.length() > 5) {
            code6.setText(typeCode.substring(5, 6));
        }
        if (typeCode.length() > 6) {
            code7.setText(typeCode.substring(6, 7));
        }
        if (typeCode.length() > 7) {
            code8.setText(typeCode.substring(7, 8));
        }
        if (typeCode.length() > 8) {
            code9.setText(typeCode.substring(8, 9));
        }
        if (typeCode.length() > 9) {
            code10.setText(typeCode.substring(9, 10));
        }
    }

}
