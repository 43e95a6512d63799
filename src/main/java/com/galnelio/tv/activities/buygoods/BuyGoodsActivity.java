/*
 * Lists four subscription packages on cards and lets the user pick one with the remote. It creates
 * an order through the presenter, hands it to an external pay activity, then polls the order
 * status until it matches or the attempts run out. setUp reads the goods from AccountManager,
 * sorts them by price and binds them to the cards by index. A key press leads to requestPay,
 * readyToPay, the pay activity and onActivityResult, which starts the mH polling of
 * getOrderDetail. On the success path the account info is refreshed, a dialog is shown, and the
 * activity finishes with RESULT_OK for the caller of startForResult.
 */
package com.galnelio.tv.activities.buygoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.melveren.commonuilibrary.BuyGoodsSuccessDialog;
import com.melveren.commonuilibrary.Concealable;
import com.melveren.commonuilibrary.OnPositiveBtnClickListener;
import com.melveren.mvplibrary.MvpAct;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountInfoGottenCallback;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.bean.premium.GoodsDetail;
import com.galnelio.tv.bean.premium.OrderBean;
import com.galnelio.tv.bean.premium.OrderDetail;

import java.util.ArrayList;
import java.util.List;

public class BuyGoodsActivity extends MvpAct<BuyGoodsContract.Presenter,BuyGoodsContract.Model> implements BuyGoodsContract.View, View.OnFocusChangeListener{

    private ConstraintLayout cl_buy_goods_item_y,cl_buy_goods_item_h_y,cl_buy_goods_item_q,cl_buy_goods_item_m;
    private TextView tv_buy_good_sec_title;
    /**
     * Parallel lists filled in card order y, h_y, q, m, so index i of each list belongs to the
     * card whose goods_detail_index tag is i.
     */
    private List<TextView> tv_buy_goods_item_time_list = new ArrayList<>();
    private List<TextView> tv_buy_goods_item_price_list = new ArrayList<>();
    private List<TextView> tv_buy_goods_item_ori_price_list = new ArrayList<>();
    private List<GoodsDetail> mGoodsDetails;
    /**
     * Last card that gained focus; onKeyDown reads its index tag to pick the goods to buy.
     */
    private View mCurFocusView;

    /**
     * Accepts only an Activity or a Fragment as the launcher; anything else throws
     * IllegalArgumentException. Either way the result returns to the caller under request code
     * 102.
     */
    public static void  startForResult(Object obj) {
        Intent intent;
        boolean fromAct = obj instanceof Activity;
        if(!fromAct && !(obj instanceof Fragment)){
            throw new IllegalArgumentException(obj.getClass().getSimpleName()+ " can't start activity");
        }
        intent = new Intent(BaseApplication.get(), BuyGoodsActivity.class);
        if(fromAct){
            ((Activity)obj).startActivityForResult(intent, 102);
        }else {
            ((Fragment)obj).startActivityForResult(intent,102);
        }
    }

    /**
     * Consume id of the order handed to the pay activity; the polling handler sends it to the
     * server as a string.
     */
    private float mConsumeId;
    private final int MSG_WHAT_QUERY_ORDER = 1;
    private int QUERY_TIMES = 0;
    /**
     * Each MSG_WHAT_QUERY_ORDER first increments QUERY_TIMES. With the counter reset to 0,
     * messages 1 to 5 each query the order and message 6 only dismisses the loading dialog, giving
     * at most five queries about a second apart.
     */
    private Handler mH = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == MSG_WHAT_QUERY_ORDER){
                if(++QUERY_TIMES == 6){
                    dismissCommonLoadingDialog();
                }else {
                    mPresenter.getOrderDetail(String.valueOf(mConsumeId));
                }
            }
            return true;
        }
    });

    @Override
    protected BuyGoodsContract.Presenter createPresenter() {
        return new BuyGoodsPresenter();
    }

    @Override
    protected BuyGoodsContract.Model createModel() {
        return new BuyGoodsModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_buy_goods;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        mGoodsDetails = AccountManager.get().getGoodsDetail();
        // Without a goods list there is nothing to show, so the activity closes at once and the
        // rest of setUp is skipped.
        if(mGoodsDetails == null){
            finish();
          BaseApplication.get().showToast("无法获取商品列表");
            return;
        }
        ScreenUtil.fullScreen(getWindow());
        // The goods must be sorted before initViews binds them to cards by index.
        sortData();
        findViews();
        initViews();
    }

    /**
     * Selection sort by descending price. Each pass scans the remaining goods, takes the one with
     * the strictly highest parsed price and moves it to temp; ties keep the earlier item. Example:
     * prices "30", "180", "90" come out as 180, 90, 30. A price string Float.parseFloat can't read
     * throws NumberFormatException.
     */
    private void sortData() {
        List<GoodsDetail> temp = new ArrayList<>();
        List<GoodsDetail> temp2 = new ArrayList<>(mGoodsDetails);
        final int len = temp2.size();
        for(int i=0;i<len;i++){
            float max=0;
            GoodsDetail mMaxValue = null;
            for (GoodsDetail g : temp2
            ) {
                float price = Float.parseFloat(g.getPrice());
                if(price > max){
                    max = price;
                    mMaxValue = g;
                }
            }
            temp2.remove(mMaxValue);
            temp.add(mMaxValue);
        }
        mGoodsDetails = temp;
    }

    private void findViews() {
        tv_buy_good_sec_title = findViewById(R.id.tv_buy_good_sec_title);
        cl_buy_goods_item_y = findViewById(R.id.cl_buy_goods_item_y);
        cl_buy_goods_item_h_y = findViewById(R.id.cl_buy_goods_item_h_y);
        cl_buy_goods_item_q = findViewById(R.id.cl_buy_goods_item_q);
        cl_buy_goods_item_m = findViewById(R.id.cl_buy_goods_item_m);
        tv_buy_goods_item_time_list.add(findViewById(R.id.tv_buy_goods_item_time_y));
        tv_buy_goods_item_time_list.add(findViewById(R.id.tv_buy_goods_item_time_h_y));
        tv_buy_goods_item_time_list.add(findViewById(R.id.tv_buy_goods_item_time_q));
        tv_buy_goods_item_time_list.add(findViewById(R.id.tv_buy_goods_item_time_m));
        tv_buy_goods_item_price_list.add(findViewById(R.id.tv_buy_goods_item_price_y));
        tv_buy_goods_item_price_list.add(findViewById(R.id.tv_buy_goods_item_price_h_y));
        tv_buy_goods_item_price_list.add(findViewById(R.id.tv_buy_goods_item_price_q));
        tv_buy_goods_item_price_list.add(findViewById(R.id.tv_buy_goods_item_price_m));
        tv_buy_goods_item_ori_price_list.add(findViewById(R.id.tv_buy_goods_item_ori_price_y));
        tv_buy_goods_item_ori_price_list.add(findViewById(R.id.tv_buy_goods_item_ori_price_h_y));
        tv_buy_goods_item_ori_price_list.add(findViewById(R.id.tv_buy_goods_item_ori_price_q));
        tv_buy_goods_item_ori_price_list.add(findViewById(R.id.tv_buy_goods_item_ori_price_m));
        // The plain tag holds the card's bottom indicator image, which onFocusChange shows or
        // hides; the keyed tags below hold each card's index into the sorted goods.
        cl_buy_goods_item_y.setTag(findViewById(R.id.iv_buy_goods_bottom_y));
        cl_buy_goods_item_h_y.setTag(findViewById(R.id.iv_buy_goods_bottom_h_y));
        cl_buy_goods_item_q.setTag(findViewById(R.id.iv_buy_goods_bottom_q));
        cl_buy_goods_item_m.setTag(findViewById(R.id.iv_buy_goods_bottom_m));
        cl_buy_goods_item_y.setTag(R.string.goods_detail_index,0);
        cl_buy_goods_item_h_y.setTag(R.string.goods_detail_index,1);
        cl_buy_goods_item_q.setTag(R.string.goods_detail_index,2);
        cl_buy_goods_item_m.setTag(R.string.goods_detail_index,3);
    }

    private void initViews() {
        // A premium user sees the premium time text with its full-width colon removed.
        tv_buy_good_sec_title.setText(AccountManager.get().isPremium() ? AccountManager.get().getPremiumTime().replace("：","") : "您尚未订购任何套餐");
        cl_buy_goods_item_y.setOnFocusChangeListener(this);
        cl_buy_goods_item_h_y.setOnFocusChangeListener(this);
        cl_buy_goods_item_q.setOnFocusChangeListener(this);
        cl_buy_goods_item_m.setOnFocusChangeListener(this);
        cl_buy_goods_item_y.requestFocus();
        // Card i shows the i-th most expensive goods, and posToM labels it 12, 6, 3 or 1 months
        // for i from 0 to 3.
        for (int i=0;i<4;i++){
            tv_buy_goods_item_time_list.get(i).setText(Html.fromHtml("<font ><big>"+posToM(i)+"</big></font>个月"));
            tv_buy_goods_item_price_list.get(i).setText(Html.fromHtml("<font ><small>￥</small></font>"+mGoodsDetails.get(i).getPrice()));
            // The original price shown is five times the real price, truncated to an int: "29.9"
            // gives 149.5, shown as 149元.
            tv_buy_goods_item_ori_price_list.get(i).setText("原价："+(int)(5*Float.parseFloat(mGoodsDetails.get(i).getPrice()))+"元");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The listener is only set on the four cards, so v is one of those ConstraintLayouts with
        // its ImageView in the plain tag.
        ConstraintLayout parent = (ConstraintLayout) v;
        ImageView iv = (ImageView)v.getTag();
        iv.setVisibility(hasFocus ? View.VISIBLE :View.INVISIBLE);
        parent.setBackgroundResource(hasFocus ? R.mipmap.bg_buy_goods_item_selected :R.drawable.bg_buy_goods_item_unselected);
        if(hasFocus){
            mCurFocusView = parent;
            // Lifts the focused card upward by 5% of its own height over 200 ms; setFillAfter
            // keeps it raised after the animation ends.
            TranslateAnimation ta = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF,-0.05f);
            ta.setDuration(200);
            ta.setFillAfter(true);
            parent.startAnimation(ta);
        }else {
            // A zero-distance animation with fill-after replaces the raised one, so the card
            // returns to its rest position when it loses focus.
            TranslateAnimation ta = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF,0f);
            ta.setDuration(200);
            ta.setFillAfter(true);
            parent.startAnimation(ta);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing OK on a card starts order creation for the goods at that card's index; the
        // presenter later calls readyToPay with the order.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || (keyCode == KeyEvent.KEYCODE_ENTER && mCurFocusView != null)){
            int index = (int)mCurFocusView.getTag(R.string.goods_detail_index);
            GoodsDetail single = mGoodsDetails.get(index);
            mPresenter.requestPay(single);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void readyToPay(GoodsDetail detail,OrderBean result) {
        // Stored before launching payment because the polling started in onActivityResult needs
        // this id.
        mConsumeId = result.getConsumeId();
        Intent intent = new Intent();
        // The extras carry the product id, name, price, description, order number, notify URL and
        // channel to the pay activity; its result comes back under request code 103.
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID",detail.getId());
        intent.putExtra("Pname",detail.getName());
        intent.putExtra("Pprice",detail.getPrice());
        intent.putExtra("Pdesc","购买套餐后在有效期间内可以观看全部视频");
        intent.putExtra("order",result.getConsumeOrderNo());
        intent.putExtra("return_url",result.getNotifyUrl());
        intent.putExtra("Pchannel","DB_znds_pay");
        startActivityForResult(intent,103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only request 103 with RESULT_OK, extras present and back equal to 1 starts polling;
        // every other combination, including other request codes, falls through to the 支付失败 toast.
        if(requestCode == 103 && resultCode == RESULT_OK && data != null){
            Bundle bundle = data.getExtras();
            if(bundle != null){
                //支付结果传递 1 0 ，1代表支付成功，0代表支付失败
                int result = bundle.getInt("back");
                String states = bundle.getString("Out_trade_no");
                Log.i(TAG, "onActivityResult: "+result+" "+states);
                if (result == 1){
                    showCommonLoadingDialog("查询订单状态中...");
                    // Resets the attempt counter so each payment gets its own five queries.
                    QUERY_TIMES = 0;
                    mH.sendEmptyMessageDelayed(MSG_WHAT_QUERY_ORDER,1000);
                    return;
                }
            }
        }
        BaseApplication.get().showToast("支付失败");
    }

    @Override
    public void onOrderDetailGotten(List<OrderDetail> result) {
        // Only the first entry's status is checked; status 3 leads to the success dialog, and any
        // other status schedules the next poll through mH.
        if(result.get(0).getStatus() == 3.0f){
            // The callback is registered before initGoodsStatus so the refreshed account info
            // reaches it; the loading dialog stays up until that refresh reports back.
            AccountManager.get().setCallback(new AccountInfoGottenCallback() {
                @Override
                public void onInfoGotten() {
                    dismissCommonLoadingDialog();
                    BuyGoodsSuccessDialog.make(getWindow().getDecorView())
                            .setOnPositiveBtnClickListener(new OnPositiveBtnClickListener() {
                                @Override
                                public void onPositiveBtnClick(View v, Concealable concealable, View contentView) {
                                    concealable.conceal();
                                    // RESULT_OK goes back to the launcher that used startForResult
                                    // under request code 102.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }).show();
                }
                @Override
                public void onNetworkErr(Throwable e, String message) {}
            });
            AccountManager.get().initGoodsStatus();
        }else {
            mH.sendEmptyMessageDelayed(MSG_WHAT_QUERY_ORDER,1000);
        }
    }

    @Override
    public void getOrderDetailFailure() {
        // A failed query uses up one attempt and retries after a second, the same as a status
        // other than 3.
        mH.sendEmptyMessageDelayed(MSG_WHAT_QUERY_ORDER,1000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            ScreenUtil.fullScreen(getWindow());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending poll messages so no query runs after the activity is gone.
        mH.removeCallbacksAndMessages(null);
    }
    /**
     * Maps card index to the months label: 0 to 12, 1 to 6, 2 to 3, 3 to 1, anything else to 0.
     */
    private int posToM(int position){
        switch (position){
            case 0:
                return 12;
            case 1:
                return 6;
            case 2:
                return 3;
            case 3:
                return 1;
        }
        return 0;
    }
}
