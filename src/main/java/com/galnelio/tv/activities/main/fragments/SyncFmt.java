/*
 * Shows six fixed grade tiles taken from the layout and opens a resource screen for the chosen
 * one. setUp collects primary1 to primary6 into list in that order and gives each one a tag built
 * from its position by posToStr. Focus enlarges a tile and gives it a white border. Enter or DPAD
 * center starts ResourceActivity and passes the tile's tag as its extras.
 */
package com.galnelio.tv.activities.main.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melveren.mvplibrary.BaseFmt;
import com.melveren.utillibrary.ScreenUtil;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.activities.resource.ResourceActivity;

import java.util.ArrayList;
import java.util.List;

public class SyncFmt extends BaseFmt implements View.OnFocusChangeListener {

    private RoundedImageView primary1, primary2, primary3, primary4, primary5, primary6;

    /**
     * The tiles in primary1..primary6 order; the position in this list decides each tile's grade
     * tag.
     */
    private List<RoundedImageView> list;

    @Override
    protected void setUp(View rootView) {

        int screenWidth = ScreenUtil.getWidth();
        int screenHeight = ScreenUtil.getHeight();

        list = new ArrayList<>();

        primary1 = rootView.findViewById(R.id.primary1);
        primary2 = rootView.findViewById(R.id.primary2);
        primary3 = rootView.findViewById(R.id.primary3);
        primary4 = rootView.findViewById(R.id.primary4);
        primary5 = rootView.findViewById(R.id.primary5);
        primary6 = rootView.findViewById(R.id.primary6);

        list.add(primary1);
        list.add(primary2);
        list.add(primary3);
        list.add(primary4);
        list.add(primary5);
        list.add(primary6);

        /**
         * 按钮大小问题
         */
        int imgLWidth  = (int) (0.2833 * screenWidth);

        /**
         * 设置上下左右的间距
         */
        int marginLeft    = (int) (0.0625 * screenWidth);
        int marginTop     = (int) (0.0333 * screenHeight);
        int marginRight   = 0;

        setImageView(primary1, marginLeft, marginTop, imgLWidth);

        marginLeft   = (int) (0.0125 * screenWidth);

        setImageView(primary2, marginLeft, marginRight, imgLWidth);
        setImageView(primary3, marginLeft, marginRight, imgLWidth);
        setImageView(primary4, 0, (int) (0.0125 * screenHeight), imgLWidth);
        setImageView(primary5, marginLeft, marginRight, imgLWidth);
        setImageView(primary6, marginLeft, marginRight, imgLWidth);

        for(int i = 0;i < list.size(); i++){
            list.get(i).setOnKeyListener(rootViewKeyListener);
            list.get(i).setOnFocusChangeListener(this);
            // Position 0 gives the first-grade label and position 5 the sixth; the tag is later
            // read back by onKeyDown.
            list.get(i).setTag(posToStr(i) + "年级");
            // Only the first three tiles send Up to the R.id.tv_sync view.
            if(i < 3) list.get(i).setNextFocusUpId(R.id.tv_sync);
        }


    }

    private void setImageView(View param, int marginLeft, int marginTop, int imgLWidth) {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fmt_sync;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused tile animates to 1.085 times its size over 280ms, and an unfocused one
        // animates back to 1.0.
        float scale = 1.0f;
        if (hasFocus) scale = 1.085f;
        v.animate().scaleX(scale).scaleY(scale).setDuration(280).start();
        if(hasFocus){
            RoundedImageView riv = (RoundedImageView) v;
            riv.setBorderWidth((float) ScreenUtil.dip2px(3));
            riv.setBorderColor(Color.WHITE);
        }else{
            ((RoundedImageView) v).setBorderWidth(0f);
        }
    }

    @Override
    public boolean onKeyDown(View v, int keyCode, KeyEvent event) {

        // Enter and DPAD center are always consumed here; every other key returns whatever the
        // base class decides.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:

                Intent intent = new Intent(getActivity(),ResourceActivity.class);
                Log.i(TAG, "onKeyDown: " + v + "\n" + v.getTag());
                // The same grade label goes into both extras; setUp tags all six tiles, so getTag
                // is set for each view that has this listener.
                intent.putExtra("p1",v.getTag().toString());
                intent.putExtra("DETAIL_NAME",v.getTag().toString());
                startActivity(intent);
                break;
            default:
                handled = super.onKeyDown(v, keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Maps 0 to 5 to the Chinese numerals one to six; any other position gives an empty string,
     * which setUp never asks for with its six tiles.
     */
    private String posToStr(int pos) {
        switch (pos) {
            case 0:
                return "一";
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            default:
                return "";
        }
    }
}
