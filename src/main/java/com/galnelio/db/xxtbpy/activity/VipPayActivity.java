/*
 * Shows four VIP package offers, fetches their prices, starts a payment through the DangBei pay
 * screen and then asks the server to confirm the order. init() sizes the layout from screen
 * fractions, hooks focus and click handlers to the four pay buttons, subscribes to the TVViewModel
 * streams for goods, orders, errors and results, and then requests the goods. A click sends the
 * chosen product to getPay; the order stream opens the pay activity. When the user comes back,
 * onActivityResult or onResume calls refreshOrder, and the result stream reports success. The
 * ording flag, the countTime retry counter and App.orderNo tie these steps together across
 * callbacks.
 */
package com.galnelio.db.xxtbpy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.galnelio.db.xxtbpy.App;
import com.galnelio.db.xxtbpy.Config;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.db.xxtbpy.base.BaseActivity;
import com.galnelio.db.xxtbpy.bean.Goods;
import com.galnelio.db.xxtbpy.utils.XinyaUtils;
import com.galnelio.db.xxtbpy.view.ToastDialog;
import com.galnelio.db.xxtbpy.viewmodel.TVViewModel;

import java.math.BigDecimal;

/**
 * Acts as the focus listener for all four pay buttons, so moving the remote's focus changes which
 * package is highlighted.
 */
public class VipPayActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.vipTips1)
    TextView vipTips1;
    @BindView(R.id.vipTips2)
    TextView vipTips2;
    @BindView(R.id.vipTips3)
    TextView vipTips3;
    @BindView(R.id.vipTips)
    TextView vipTips;
    @BindView(R.id.vipChoose1)
    ImageView vipChoose1;
    @BindView(R.id.vipChoose2)
    ImageView vipChoose2;
    @BindView(R.id.vipChoose3)
    ImageView vipChoose3;
    @BindView(R.id.vipChoose4)
    ImageView vipChoose4;
    @BindView(R.id.vipTipsImg1)
    ImageView vipTipsImg1;

    @BindView(R.id.vipTipsImg2)
    ImageView vipTipsImg2;

    @BindView(R.id.vipTipsImg3)
    ImageView vipTipsImg3;
    @BindView(R.id.payToast)
    TextView payToast;
    @BindView(R.id.payTitle)
    TextView payTitle;

    @BindView(R.id.vipPrice1)
    TextView vipPrice1;
    @BindView(R.id.vipPrice2)
    TextView vipPrice2;
    @BindView(R.id.vipPrice3)
    TextView vipPrice3;
    @BindView(R.id.vipPrice4)
    TextView vipPrice4;
    @BindView(R.id.vipTime1)
    TextView vipTime1;
    @BindView(R.id.vipTime2)
    TextView vipTime2;
    @BindView(R.id.vipTime3)
    TextView vipTime3;
    @BindView(R.id.vipTime4)
    TextView vipTime4;
    @BindView(R.id.vipNormalPrice1)
    TextView vipNormalPrice1;
    @BindView(R.id.vipNormalPrice2)
    TextView vipNormalPrice2;
    @BindView(R.id.vipNormalPrice3)
    TextView vipNormalPrice3;
    @BindView(R.id.vipNormalPrice4)
    TextView vipNormalPrice4;
    @BindView(R.id.vipPay1)
    TextView vipPay1;
    @BindView(R.id.vipPay2)
    TextView vipPay2;
    @BindView(R.id.vipPay3)
    TextView vipPay3;
    @BindView(R.id.vipPay4)
    TextView vipPay4;
    /**
     * Request code for the pay activity; onActivityResult only handles results that carry this
     * code.
     */
    private final int DB_PAY = 103;
    private ToastDialog toastDialog;
    /**
     * Retry counter shared by the "order fail" and "price fail" error branches; it is reset to
     * zero before each fresh request.
     */
    private int countTime = 0;

    @Override
    public void init() {
        super.init();

        // width and height are stored in fields because dealFocus later recomputes the choose-icon
        // margins from the same height.
        width = XinyaUtils.getScreenWidth(this);
        height = XinyaUtils.getScreenHeight(this);
        //计算动态margin
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) payTitle.getLayoutParams();
        // Each margin is a fraction of screen height cast to int, so it scales with the display;
        // at a height of 1080, 0.08333 gives 89.9964, truncated to 89 px.
        params.setMargins(0, (int) (height * 0.08333), 0, 0);
        payTitle.setLayoutParams(params);
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) payToast.getLayoutParams();
        params1.setMargins(0, (int) (height * 0.0481), 0, 0);
        payToast.setLayoutParams(params1);
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) vipChoose1.getLayoutParams();
        // 0.3194 of height is the resting bottom margin of a choose icon; dealFocus puts unfocused
        // icons back to this value.
        params2.setMargins(0, 0, 0, (int) (height * 0.3194));
        vipChoose1.setLayoutParams(params2);

        ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) vipTips.getLayoutParams();
        params3.setMargins(0, 0, 0, (int) (height * 0.2472));
        vipTips.setLayoutParams(params3);

        ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) vipTipsImg1.getLayoutParams();
        // The three tip images share one bottom margin and are spread across the screen at about
        // 36%, 48% and 60% of its width.
        params4.setMargins((int) (width * 0.364), 0, 0, (int) (height * 0.123));
        vipTipsImg1.setLayoutParams(params4);

        ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) vipTipsImg2.getLayoutParams();
        params5.setMargins((int) (width * 0.483), 0, 0, (int) (height * 0.123));
        vipTipsImg2.setLayoutParams(params5);

        ConstraintLayout.LayoutParams params6 = (ConstraintLayout.LayoutParams) vipTipsImg3.getLayoutParams();
        params6.setMargins((int) (width * 0.6015), 0, 0, (int) (height * 0.123));
        vipTipsImg3.setLayoutParams(params6);

        ConstraintLayout.LayoutParams params7 = (ConstraintLayout.LayoutParams) vipTips1.getLayoutParams();
        params7.setMargins(0, (int) (height * 0.01759), 0, 0);
        vipTips1.setLayoutParams(params7);


        // Time, price and list-price rows get the same top offsets in all four columns, so the
        // four cards line up.
        ConstraintLayout.LayoutParams params8 = (ConstraintLayout.LayoutParams) vipTime1.getLayoutParams();
        params8.setMargins(0, (int) (height * 0.068), 0, 0);
        vipTime1.setLayoutParams(params8);

        ConstraintLayout.LayoutParams params9 = (ConstraintLayout.LayoutParams) vipPrice1.getLayoutParams();
        params9.setMargins(0, (int) (height * 0.1648), 0, 0);
        vipPrice1.setLayoutParams(params9);

        ConstraintLayout.LayoutParams params10 = (ConstraintLayout.LayoutParams) vipNormalPrice1.getLayoutParams();
        params10.setMargins(0, (int) (height * 0.2259), 0, 0);
        vipNormalPrice1.setLayoutParams(params10);


        ConstraintLayout.LayoutParams params11 = (ConstraintLayout.LayoutParams) vipTime2.getLayoutParams();
        params11.setMargins(0, (int) (height * 0.068), 0, 0);
        vipTime2.setLayoutParams(params11);

        ConstraintLayout.LayoutParams params12 = (ConstraintLayout.LayoutParams) vipPrice2.getLayoutParams();
        params12.setMargins(0, (int) (height * 0.1648), 0, 0);
        vipPrice2.setLayoutParams(params12);

        ConstraintLayout.LayoutParams params13 = (ConstraintLayout.LayoutParams) vipNormalPrice2.getLayoutParams();
        params13.setMargins(0, (int) (height * 0.2259), 0, 0);
        vipNormalPrice2.setLayoutParams(params13);

        ConstraintLayout.LayoutParams params14 = (ConstraintLayout.LayoutParams) vipTime3.getLayoutParams();
        params14.setMargins(0, (int) (height * 0.068), 0, 0);
        vipTime3.setLayoutParams(params14);

        ConstraintLayout.LayoutParams params15 = (ConstraintLayout.LayoutParams) vipPrice3.getLayoutParams();
        params15.setMargins(0, (int) (height * 0.1648), 0, 0);
        vipPrice3.setLayoutParams(params15);

        ConstraintLayout.LayoutParams params16 = (ConstraintLayout.LayoutParams) vipNormalPrice3.getLayoutParams();
        params16.setMargins(0, (int) (height * 0.2259), 0, 0);
        vipNormalPrice3.setLayoutParams(params16);


        ConstraintLayout.LayoutParams params17 = (ConstraintLayout.LayoutParams) vipTime4.getLayoutParams();
        params17.setMargins(0, (int) (height * 0.068), 0, 0);
        vipTime4.setLayoutParams(params17);

        ConstraintLayout.LayoutParams params18 = (ConstraintLayout.LayoutParams) vipPrice4.getLayoutParams();
        params18.setMargins(0, (int) (height * 0.1648), 0, 0);
        vipPrice4.setLayoutParams(params18);

        ConstraintLayout.LayoutParams params19 = (ConstraintLayout.LayoutParams) vipNormalPrice4.getLayoutParams();
        params19.setMargins(0, (int) (height * 0.2259), 0, 0);
        vipNormalPrice4.setLayoutParams(params19);


        ConstraintLayout.LayoutParams param1 = (ConstraintLayout.LayoutParams) vipPay1.getLayoutParams();
        param1.setMargins(0, 0, 0, (int) (height * 0.0148));
        vipPay1.setLayoutParams(param1);

        ConstraintLayout.LayoutParams param2 = (ConstraintLayout.LayoutParams) vipPay2.getLayoutParams();
        param2.setMargins(0, 0, 0, (int) (height * 0.0148));
        vipPay2.setLayoutParams(param2);

        ConstraintLayout.LayoutParams param3 = (ConstraintLayout.LayoutParams) vipPay3.getLayoutParams();
        param3.setMargins(0, 0, 0, (int) (height * 0.0148));
        vipPay3.setLayoutParams(param3);

        ConstraintLayout.LayoutParams param4 = (ConstraintLayout.LayoutParams) vipPay4.getLayoutParams();
        param4.setMargins(0, 0, 0, (int) (height * 0.0148));
        vipPay4.setLayoutParams(param4);
        // The remaining days are shown only when a token exists and the user's VIP time is
        // positive; otherwise the layout's default text stays.
        if (!App.TOKEN.isEmpty() && App.user.getVipTime() > 0)
            payToast.setText("套餐剩余时间" + App.user.getVipTime() + "天");

        vipPay1.setOnFocusChangeListener(this);
        vipPay2.setOnFocusChangeListener(this);
        vipPay3.setOnFocusChangeListener(this);
        vipPay4.setOnFocusChangeListener(this);
        // Each button gets its own listener instance, but all of them share the activity's ording
        // flag, so only one order can be in flight at a time.
        vipPay1.setOnClickListener(new PayClickListener());
        vipPay2.setOnClickListener(new PayClickListener());
        vipPay3.setOnClickListener(new PayClickListener());
        vipPay4.setOnClickListener(new PayClickListener());

        // The factory receives the Application, and the ViewModel is scoped to this activity.
        tvViewModel = new ViewModelProvider(this, new TVViewModel.Factory(getApplication())).get(TVViewModel.class);
        // The goods observer fills one column per product code; goods whose code matches none of
        // the four suffixes are skipped.
        tvViewModel.getVipGoods().observe(this, goods -> {
            //设置字体大小
            SpannableString text;
            SpannableString vGoods;
            String price = "";
            SpannableString duration = new SpannableString("12个月");
            // A single 40dp span object is reused for the month number of every duration label.
            AbsoluteSizeSpan stringSpan = new AbsoluteSizeSpan(40, true);
            for (Goods good : goods) {
                // The currency sign is shrunk to 18dp by a span over index 0 to 1, so the digits
                // keep the layout's larger size.
                vGoods = new SpannableString("￥" + good.getPrice());
                vGoods.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The list price is five times the sale price, rounded half-up to two decimals; a
                // price of "19.9" gives 99.5, which is displayed as "原价：99.5".
                price = String.valueOf(new BigDecimal(Double.valueOf(good.getPrice()) * 5).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());


                XinyaUtils.e(TAG, vGoods.toString() + " " + good.getDuration());
                // The code suffix decides the column: M goes to column 4, Q to 3, H to 2 and Y to
                // 1, each behind the prefix from Config.getPay(). The good's id is stored as the
                // button tag, which the click listener later uses to find the product.
                if (good.getCode().equals(Config.getPay() + "M")) {
                    duration = new SpannableString(XinyaUtils.getDuration(good.getDuration()) + "个月");
                    // The large span covers only the digits that XinyaUtils.getDuration returns,
                    // leaving the "个月" suffix at normal size.
                    duration.setSpan(stringSpan, 0, XinyaUtils.getDuration(good.getDuration()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vipTime4.setText(duration);
                    vipPrice4.setText(vGoods);
                    vipPay4.setTag(good.getId());
                    vipNormalPrice4.setText("原价：" + price);
                } else if (good.getCode().equals(Config.getPay() + "Q")) {
                    duration = new SpannableString(XinyaUtils.getDuration(good.getDuration()) + "个月");
                    duration.setSpan(stringSpan, 0, XinyaUtils.getDuration(good.getDuration()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vipTime3.setText(duration);
                    vipPrice3.setText(vGoods);
                    vipPay3.setTag(good.getId());
                    vipNormalPrice3.setText("原价：" + price);
                } else if (good.getCode().equals(Config.getPay() + "H")) {
                    duration = new SpannableString(XinyaUtils.getDuration(good.getDuration()) + "个月");
                    duration.setSpan(stringSpan, 0, XinyaUtils.getDuration(good.getDuration()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vipTime2.setText(duration);
                    vipPrice2.setText(vGoods);
                    vipPay2.setTag(good.getId());
                    vipNormalPrice2.setText("原价：" + price);
                } else if (good.getCode().equals(Config.getPay() + "Y")) {
                    duration = new SpannableString(XinyaUtils.getDuration(good.getDuration()) + "个月");
                    duration.setSpan(stringSpan, 0, XinyaUtils.getDuration(good.getDuration()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vipTime1.setText(duration);
                    vipPrice1.setText(vGoods);
                    vipPay1.setTag(good.getId());
                    vipNormalPrice1.setText("原价：" + price);
                }
            }
        });
        // The retry counter is cleared before the first goods request, so a "price fail" can
        // trigger up to three re-requests.
        countTime = 0;
        // Filters out register-free goods and matches any code that starts with the
        // Config.getPay() prefix.
        tvViewModel.findGoods("where", "{ isRegisterFree: 'false', code: '" + Config.getPay() + "*'}");
        XinyaUtils.toast(this, "正在获取最新的套餐信息，请稍等");
        // Once an order is created, ording is cleared and the order number is saved in App.orderNo
        // so later refreshOrder calls can query it. The pay activity is then opened with the
        // product details and the server's notice URL.
        tvViewModel.getOrder().observe(this, order -> {
            ording = false;
            App.orderNo = order.getOrderNo();
            Intent intent = new Intent();
            intent.setClass(this, DangBeiPayActivity.class);
            intent.putExtra("PID", order.getConsumeId() + "");
            intent.putExtra("Pname", order.getProductName());// 商品名称
            intent.putExtra("Pprice", order.getProductPrice());// 商品价格
            intent.putExtra("Pdesc", "购买套餐后在有效期间内可以观看全部视频");// 商品描述信息。
            intent.putExtra("order", order.getOrderNo());// 订单号
            intent.putExtra("return_url", order.getNoticeUrl());// 商户服务器回调地址
            intent.putExtra("Pchannel", "DB_znds_pay");// 渠道号
            // Starting for a result sends the return to onActivityResult with DB_PAY.
            startActivityForResult(intent, DB_PAY);
        });
        tvViewModel.getError().observe(this, s -> {
            // On a token error, the saved unionid is read, the current token is logged out if one
            // exists, and a new token is requested with that unionid; an empty string is passed
            // when none is stored.
            if (s.equals("token")) {
                SharedPreferences sp = getSharedPreferences(App.SP_NAME, MODE_PRIVATE);
                String unionId = sp.getString("unionid", "");
                if (!App.TOKEN.isEmpty()) {
                    tvViewModel.userLogout(App.TOKEN);
                }
                tvViewModel.updateToken(unionId);
            } else if (s.equals("order")) {
                // Clearing ording here lets the user tap again after order creation fails.
                ording = false;
                XinyaUtils.toast(this, "生成订单出错");
            } else if (s.equals("order fail")) {
                // Order checks stop quietly once countTime passes 2; from 0 that allows three
                // re-queries after the first failure, and only when an order number is pending.
                if (this.countTime > 2)
                    return;
                if (tvViewModel != null && App.orderNo != null && !App.orderNo.isEmpty()) {
                    countTime++;
                    tvViewModel.refreshOrder(App.TOKEN, "{orderNo:'" + App.orderNo + "'}");
                }
            } else if(s.equals("price fail")){
                // Price fetching follows the same limit as order checks, but shows a message when
                // it gives up.
                if (this.countTime > 2){
                    XinyaUtils.toast(this, "获取VIP价格失败， 请稍后再试");
                    return;
                }
                countTime++;
                tvViewModel.findGoods("where", "{ isRegisterFree: 'false', code: '" + Config.getPay() + "*'}");
            }
        });
        tvViewModel.getResult().observe(this, s -> {
            // After a successful payment, orderNo is cleared so onResume does not query again, the
            // goods are reloaded, and a dialog is shown; its positive button, or which == 2,
            // closes it and finishes the activity.
            if (s.equals("success")) {
                App.orderNo = "";
                tvViewModel.getGoods(App.TOKEN, "");
                // The dialog is created once and reused, and isShowing stops a second success from
                // showing it twice.
                if (toastDialog == null)
                    toastDialog = new ToastDialog(this);
                toastDialog.setOnDClickListener(which -> {
                    if (which == Dialog.BUTTON_POSITIVE || which == 2) {
                        toastDialog.dismiss();
                        finish();
                    }
                });
                if (!toastDialog.isShowing())
                    toastDialog.show();
            } else if (s.equals("vip update")) {
                // When the VIP data changes, the remaining-days line is refreshed under the same
                // token and positive-days condition used in init.
                if (!App.TOKEN.isEmpty() && App.user.getVipTime() > 0)
                    payToast.setText("套餐剩余时间" + App.user.getVipTime() + "天");
            } else if (s.equals("order fail")) {
                //订单状态确认失败不提示
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_vip_pay;
    }


    /**
     * Assigned in init, and checked for null in onResume before any order refresh.
     */
    TVViewModel tvViewModel;
    int width;
    int height;

    /**
     * Resets all four cards (hidden choose icon, resting margin, plain background), then
     * highlights the card for layoutId: its own background, a visible icon and a bottom margin
     * raised to 0.3564 of height. At a height of 1080 the margin goes from 344 to 384 px. Any
     * other id leaves every card in its plain state.
     */
    private void dealFocus(int layoutId) {
        vipChoose1.setVisibility(View.INVISIBLE);
        vipChoose2.setVisibility(View.INVISIBLE);
        vipChoose3.setVisibility(View.INVISIBLE);
        vipChoose4.setVisibility(View.INVISIBLE);
        changeMargin(vipChoose1, (int) (height * 0.3194));
        changeMargin(vipChoose2, (int) (height * 0.3194));
        changeMargin(vipChoose3, (int) (height * 0.3194));
        changeMargin(vipChoose4, (int) (height * 0.3194));
        vipPay1.setBackground(getResources().getDrawable(R.drawable.vip_textview));
        vipPay2.setBackground(getResources().getDrawable(R.drawable.vip_textview));
        vipPay3.setBackground(getResources().getDrawable(R.drawable.vip_textview));
        vipPay4.setBackground(getResources().getDrawable(R.drawable.vip_textview));
        switch (layoutId) {
            case R.id.vipPay1:
                vipPay1.setBackground(getResources().getDrawable(R.mipmap.vip_bg_y));
                vipChoose1.setVisibility(View.VISIBLE);
                changeMargin(vipChoose1, (int) (height * 0.3564));
                break;
            case R.id.vipPay2:
                vipPay2.setBackground(getResources().getDrawable(R.mipmap.vip_bg_h));
                vipChoose2.setVisibility(View.VISIBLE);
                changeMargin(vipChoose2, (int) (height * 0.3564));
                break;
            case R.id.vipPay3:
                vipPay3.setBackground(getResources().getDrawable(R.mipmap.vip_bg_s));
                vipChoose3.setVisibility(View.VISIBLE);
                changeMargin(vipChoose3, (int) (height * 0.3564));
                break;
            case R.id.vipPay4:
                vipPay4.setBackground(getResources().getDrawable(R.mipmap.vip_bg_m));
                vipChoose4.setVisibility(View.VISIBLE);
                changeMargin(vipChoose4, (int) (height * 0.3564));
                break;
        }

    }

    /**
     * Replaces all four margins and sets only the bottom one, so any left, top or right margin the
     * view had is set to zero.
     */
    private void changeMargin(View view, int rate) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, 0, rate);
        view.setLayoutParams(params);
    }

    class PayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The ording flag blocks a second tap until the order stream, the "order" error or a
            // failed lookup here clears it.
            if (ording) {
                XinyaUtils.toast(VipPayActivity.this, "正在生成订单，请不要重复点击");
                return;
            }
            ording = true;
            JSONArray products;
            JSONObject product;
            // A button whose tag was never set by the goods observer has no product yet, so the
            // tap is ignored and the flag is released.
            if (v.getTag() == null || v.getTag().toString().isEmpty()) {
                ording = false;
                return;
            }
            boolean findGoods = false;
            // Looks up the tapped product in App.vipPrice by the id stored in the tag, and stops
            // at the first match.
            for (Goods goods : App.vipPrice) {
                if (!goods.getId().equals(v.getTag().toString())) {
                    continue;
                } else {
                    findGoods = true;
                    products = new JSONArray();
                    product = new JSONObject();
                    // The tag is parsed with Integer.valueOf, so product ids must be numeric
                    // strings or this throws NumberFormatException.
                    product.put("id", Integer.valueOf(v.getTag().toString()));
                    product.put("price", goods.getPrice());
                    product.put("duration", goods.getDuration());
                    product.put("usLevel", goods.getUsLevel());
                    product.put("name", goods.getName());
                    product.put("count", 1);
                    products.add(product);
                    XinyaUtils.e(TAG, products.toJSONString());
                    // Any previous order number is cleared before a new order is requested, so a
                    // resume in between does not query a stale order.
                    App.orderNo = "";
                    tvViewModel.getPay(App.TOKEN, products);
                    break;
                }
            }
            if (findGoods)
                XinyaUtils.toast(VipPayActivity.this, "正在生成订单，请稍等");
            else {
                // With no matching product, the flag is released and the user is asked to contact
                // support.
                ording = false;
                XinyaUtils.toast(VipPayActivity.this, "找不到对应套餐，请联系客服");
            }
        }
    }

    /**
     * True from a pay click until the order is created or fails.
     */
    boolean ording = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain is handled; the next focused button resets the others through dealFocus.
        if (hasFocus) {
            lastFocusedView = v;
            dealFocus(v.getId());
        }
    }

    /**
     * Remembers the last focused pay button so focus can be restored when the activity resumes.
     */
    View lastFocusedView;

    @Override
    public void onResume() {
        super.onResume();
        // Restores focus to the remembered button; on the first resume there is none, so the first
        // card is highlighted directly.
        if (lastFocusedView != null)
            lastFocusedView.requestFocus();
        else
            dealFocus(R.id.vipPay1);

        XinyaUtils.e(TAG, "QRCODE finish:" + getIntent().getStringExtra("appSerialNo"));
        // A non-empty App.orderNo means an order is still unconfirmed, so returning to the screen
        // re-checks it with a fresh retry count.
        if (tvViewModel != null && App.orderNo != null && !App.orderNo.isEmpty()) {
            countTime = 0;
            tvViewModel.refreshOrder(App.TOKEN, "{orderNo:'" + App.orderNo + "'}");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XinyaUtils.e(TAG, "QRCODE finish:" + requestCode + " " + resultCode);
        // Only RESULT_OK with an extras bundle is handled; cancellations and other result codes
        // are ignored.
        if (requestCode == DB_PAY) {
            switch (resultCode) {
                case RESULT_OK:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // A "back" value of 1 marks a successful payment; a missing key gives
                            // 0 and is treated as not paid.
                            int mstatus = bundle.getInt("back");// 1 支付成功
                            String mOutTradeNo = bundle.getString("Out_trade_no");
                            if (mstatus == 1) {
                                XinyaUtils.toast(this, "查询订单状态中...");
                                //支付成功后向服务器查询订单状态

                                countTime = 0;
                                // The order is confirmed with the number saved when it was
                                // created; a confirmed order arrives as "success" on the result
                                // stream.
                                tvViewModel.refreshOrder(App.TOKEN, "{orderNo:'" + App.orderNo + "'}");
                            }
                        }
                    }
                    break;
            }

        }
    }
}
