/*
 * Drives a two-stage phone binding screen: an on-screen keypad first builds a spaced phone number
 * in phoneType, then, once GetCode accepts the number, the same keypad fills a six-digit code
 * shown across six cells. The active stage is read from phoneTitle's text, so that text also works
 * as the mode flag. GetCode generates the code, asks TVViewModel to send it by SMS and starts a
 * 60-step countdown on the main-thread Handler, which onPause stops and onResume restarts through
 * waitText. When six typed digits equal the generated code, TVViewModel.updatePhone is called, and
 * its success result shows a dialog whose submit button stores the number on App.user and closes
 * the screen.
 */
package com.galnelio.db.xxtbpy.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.CustomDialog;
import com.galnelio.db.xxtbpy.view.ToastEyeDialog;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Registers itself as click and focus listener on every keypad key, so all key presses arrive in
 * onClick and are dispatched by view id.
 */
public class PhoneBindActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{
    @BindView(R.id.phoneType)
    TextView phoneType;
    @BindView(R.id.phoneTitle)
    TextView phoneTitle;
    @BindView(R.id.underline)
    TextView underline;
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
    @BindView(R.id.GetCode)
    TextView GetCode;
    @BindView(R.id.codeLayout)
    ConstraintLayout codeLayout;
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

    /**
     * Created in init; both of its LiveData streams are observed against this activity's
     * lifecycle.
     */
    TVViewModel tvViewModel;

    /**
     * Built lazily on the first bind success and then reused, so its content text is set only
     * once.
     */
    ToastEyeDialog toastEyeDialog;

    /**
     * True while a countdown is running; it blocks a second GetCode press and tells onResume to
     * restart the runnable.
     */
    Boolean waitText = false;
    /**
     * Seconds left on the GetCode countdown; reset to 60 each time a code is requested.
     */
    int count = 60;
    /**
     * The six-digit code generated on GetCode and sent by SMS; the typed input is compared against
     * it.
     */
    String code = "";
    /**
     * Digits typed in the code stage, kept between 0 and 6 characters.
     */
    String typeCode = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_phone_bind;
    }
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
        initButton(GetCode);

        // The factory passes the Application into TVViewModel, and the provider returns the same
        // instance across configuration changes.
        tvViewModel = new ViewModelProvider(this,new TVViewModel.Factory(getApplication())).get(TVViewModel.class);
        // Error strings are matched exactly; any other value is ignored.
        tvViewModel.getError().observe(this,s -> {
            if(s.equals("sms fail")){
                XinyaUtils.toast(getApplicationContext(),"发送验证码失败，请稍后重试");
            }else if(s.equals("update phone fail")){
                XinyaUtils.toast(getApplicationContext(),"绑定手机号失败");
            }
        });
        // Success results are matched exactly; a null value is skipped.
        tvViewModel.getResult().observe(this,s -> {
            if(s!=null) {
                if (s.equals("sms success")) {
                    XinyaUtils.toast(getApplicationContext(), "发送验证码成功，请留意手机信息");
                } else if (s.equals("update phone success")) {
                    if (toastEyeDialog == null) {
                        toastEyeDialog = new ToastEyeDialog(this);
                        // phoneType still holds the spaced form, e.g. "138 1234 5678", so the
                        // dialog shows the number with its spaces.
                        toastEyeDialog.setContent("您已成功绑定手机号\r\n" + phoneType.getText().toString());
                    }
                    if (!toastEyeDialog.isShowing()) {
                        toastEyeDialog.show();
                    }
                    // The listener is reattached on every success result; only the submit button
                    // acts, storing the number with spaces removed before finishing.
                    toastEyeDialog.setOnDClickListener(which -> {
                        if (which == CustomDialog.CLICK_SUBMIT) {
                            toastEyeDialog.dismiss();
                            App.user.setMobilePhone(phoneType.getText().toString().replaceAll(" ", ""));
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Null-checked so a view that is absent is skipped instead of causing a crash.
     */
    public void initButton(View button) {
        if (button != null) {
            button.setOnFocusChangeListener(this);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown only if one was running when paused; the zero delay makes the
        // first tick, and its decrement, happen at once.
        if (waitText) {
            handler.postDelayed(runnable, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending ticks so the countdown stops in the background; count keeps its value and
        // onResume continues from there.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Removes pending ticks before teardown so the runnable no longer touches GetCode once the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The title text decides the stage: while it equals R.string.phoneToast the keys edit the
        // phone number, otherwise they edit typeCode.
        switch (view.getId()) {
            case R.id.phoneNumDel:
                if (phoneTitle.getText().toString().equals(getString(R.string.phoneToast))) {
                    if (phoneType.getText().length() > 0) {
                        // Lengths 4 and 9 mean the text ends in an inserted space, so the space
                        // and the digit before it are removed together, e.g. "138 " becomes "13".
                        if (phoneType.getText().length() == 4 || phoneType.getText().length() == 9) {
                            phoneType.setText(phoneType.getText().toString().substring(0, phoneType.getText().length() - 2));
                        } else {
                            phoneType.setText(phoneType.getText().toString().substring(0, phoneType.getText().length() - 1));
                        }
                    }
                }
                else{
                    // Deleting from an empty code does nothing.
                    if(typeCode.length()>0){
                        typeCode = typeCode.substring(0,typeCode.length()-1);
                        dealCode();
                    }
                }
                break;
            case R.id.phoneNumClear:
                if (phoneTitle.getText().toString().equals(getString(R.string.phoneToast))) {
                    phoneType.setText("");
                }
                else{
                    // Clearing the code blanks all six cells through dealCode.
                    typeCode = "";
                    dealCode();
                }
                break;
            case R.id.GetCode:

                // Validation runs on the number with spaces stripped; the spaced form is only for
                // display.
                if (XinyaUtils.isTelPhoneNumber(phoneType.getText().toString().replaceAll(" ", ""))) {
                    // While a countdown runs, repeated presses do nothing.
                    if (!waitText) {

                        count = 60;
                        waitText = true;


                        Random rand = new SecureRandom();
                        // Six independent draws of 0 to 9 give a six-character string with leading
                        // zeros kept, e.g. draws 0, 4, 7, 1, 9, 3 give "047193".
                        code = String.valueOf(rand.nextInt(10)) + String.valueOf(rand.nextInt(10)) + String.valueOf(rand.nextInt(10)) + String.valueOf(rand.nextInt(10)) + String.valueOf(rand.nextInt(10)) + String.valueOf(rand.nextInt(10));
                        // Changing the title moves the screen into the code stage, since onClick
                        // compares this text with R.string.phoneToast.
                        phoneTitle.setText(phoneType.getText().toString() + "收到的验证码");
                        underline.setVisibility(View.INVISIBLE);
                        phoneType.setVisibility(View.INVISIBLE);
                        codeLayout.setVisibility(View.VISIBLE);

                        tvViewModel.sendSMS(phoneType.getText().toString().replaceAll(" ", ""),code);
                        // The first tick runs at once: count drops to 59 and GetCode shows "59s".
                        handler.postDelayed(runnable, 0);
                    }
                }else{
                    XinyaUtils.toast(getApplicationContext(), "请输入正确的手机号码");
                }
                break;
            default:
                // Only the ten digit keys reach here, because Del, Clear and GetCode have their
                // own cases.
                if (phoneTitle.getText().toString().equals(getString(R.string.phoneToast))) {
                    // A space follows the 3rd and 7th digit: when the text is 2 or 7 characters
                    // long, the new digit plus a space is appended, building "138 1234 5678".
                    if (phoneType.getText().length() != 2 && phoneType.getText().length() != 7) {
                        phoneType.setText(phoneType.getText().toString() + ((TextView)view).getText().toString());
                    }
                    else{
                        phoneType.setText(phoneType.getText().toString() + ((TextView) view).getText().toString() + " ");
                    }
                }
                else{
                    // Input stops at six digits; after a wrong code the user must delete or clear
                    // before typing again.
                    if(typeCode.length()<6){
                        typeCode += ((TextView)view).getText().toString();
                        dealCode();
                        // The comparison runs once, when the sixth digit arrives.
                        if(typeCode.length() == 6){
                            if(typeCode.equals(code)){
                                XinyaUtils.toast(getApplicationContext(), "正在绑定手机号，请稍等");
                                tvViewModel.updatePhone(phoneType.getText().toString().replaceAll(" ", ""), typeCode);
                            }
                            else{
                                XinyaUtils.toast(getApplicationContext(), "验证码不正确，请检查是否输错");
                            }
                        }
                    }
                }
                break;
        }
    }
    //倒计时
    Handler handler = new Handler();
    /**
     * Each tick decrements count; starting from 60 it shows 59s down to 1s at one-second steps,
     * and on the tick that reaches 0 it restores the GetCode label and clears waitText without
     * reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count <= 0) {
                //重置
                waitText = false;
                GetCode.setText("获取验证码");
            }
            else {
                GetCode.setText(count + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Blanks all six cells, then fills the first n with typeCode's characters, e.g. "482" puts 4,
     * 8 and 2 in code1 to code3 and leaves code4 to code6 empty; length 0 leaves all cells blank.
     */
    public void dealCode(){
        code1.setText("");
        code2.setText("");
        code3.setText("");
        code4.setText("");
        code5.setText("");
        code6.setText("");
        switch(typeCode.length()){
            case 1:
                code1.setText(typeCode.substring(0,1));
                break;
            case 2:
                code1.setText(typeCode.substring(0,1));
                code2.setText(typeCode.substring(1,2));
                break;
            case 3:
                code1.setText(typeCode.substring(0,1));
                code2.setText(typeCode.substring(1,2));
                code3.setText(typeCode.substring(2,3));
                break;
            case 4:
                code1.setText(typeCode.substring(0,1));
                code2.setText(typeCode.substring(1,2));
                code3.setText(typeCode.substring(2,3));
                code4.setText(typeCode.substring(3,4));
                break;
            case 5:
                code1.setText(typeCode.substring(0,1));
                code2.setText(typeCode.substring(1,2));
                code3.setText(typeCode.substring(2,3));
                code4.setText(typeCode.substring(3,4));
                code5.setText(typeCode.substring(4,5));
                break;
            case 6:
                code1.setText(typeCode.substring(0,1));
                code2.setText(typeCode.substring(1,2));
                code3.setText(typeCode.substring(2,3));
                code4.setText(typeCode.substring(3,4));
                code5.setText(typeCode.substring(4,5));
                code6.setText(typeCode.substring(5,6));
                break;
        }
    }
}
