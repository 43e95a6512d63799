package com.melveren.mvplibrary;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base tab page: inflates getLayoutId(), keeps the root and calls setUp with it.
 */
public abstract class BaseFmt extends Fragment {
    protected final String TAG = "DEBUG_CXD_" + getClass().getSimpleName();

    private View mRootView;

    /**
     * Hands key downs to onKeyDown; key ups are ignored so one press acts once.
     */
    protected View.OnKeyListener rootViewKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            return onKeyDown(v, keyCode, event);
        }
    };

    protected abstract int getLayoutId();

    protected abstract void setUp(View root);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Runs on every view creation, so a page whose view is rebuilt is set up again.
        setUp(mRootView);
        return mRootView;
    }

    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView; before it mRootView is null and this throws.
        return mRootView.findViewById(id);
    }

    protected boolean onKeyDown(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The pages live as long as their host screen, so this runs when the host is destroyed.
     */
    protected void onMyHostActDestroyed() {
    }

    @Override
    public void onDestroy() {
        onMyHostActDestroyed();
        super.onDestroy();
    }
}
