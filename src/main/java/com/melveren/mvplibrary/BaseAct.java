package com.melveren.mvplibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base screen: lays out getLayoutId() and then calls setUp; owns one loading dialog.
 */
public abstract class BaseAct extends FragmentActivity {
    protected final String TAG = "DEBUG_CXD_" + getClass().getSimpleName();

    /**
     * Set before super.onCreate to close the screen without laying it out.
     */
    protected boolean needFinishRightNow;

    private Dialog mLoadingDialog;
    private TextView mLoadingMsg;

    protected abstract int getLayoutId();

    protected abstract void setUp(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate still has to run before finish; returning here also skips beforeSetUp, so
        // an MvpAct's presenter stays null.
        if (needFinishRightNow) {
            finish();
            return;
        }
        // Comes before setContentView so a presenter exists when inflated views or setUp use it.
        beforeSetUp();
        setContentView(getLayoutId());
        setUp(savedInstanceState);
    }

    /**
     * Runs after super.onCreate and before the layout is set.
     */
    void beforeSetUp() {
    }

    /**
     * The page that is added and not hidden, or null.
     */
    protected Fragment getCurFmt() {
        // Returns the first match in the manager's order; when more than one page is visible, only
        // that one counts.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    public void showCommonLoadingDialog(String msg) {
        if (isFinishing() || isDestroyed()) return;
        // Built once and reused; later calls only change the message.
        if (mLoadingDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.common_loading_dialog, null);
            mLoadingMsg = content.findViewById(R.id.tv_common_loading_msg);
            mLoadingDialog = new Dialog(this, R.style.CommonDialog);
            mLoadingDialog.setContentView(content);
            // Outside touches are ignored, but the dialog stays cancelable, so the back key can
            // still close it.
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingMsg.setText(msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing.
     */
    public void dismissCommonLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        dismissCommonLoadingDialog();
        super.onDestroy();
    }
}
