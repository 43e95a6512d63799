/*
 * Shows a full-screen list of the account's paid orders, built to be moved through by focus. setUp
 * requests the orders with the account token. It keeps each order whose first goods id matches one
 * of the account's goods details and whose status is 3, then hands the kept list to a RecyclerView
 * adapter. Request disposables go into a shared CompositeDisposable that onDestroy clears. The
 * adapter maps each order's duration code to a title and image, sizes the price text in two parts,
 * and gives focus to the first row.
 */
package com.galnelio.tv.activities.payhistory;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melveren.mvplibrary.BaseAct;
import com.melveren.networklibrary.SimpleHttpCallback;
import com.melveren.utillibrary.GsonUtil;
import com.melveren.utillibrary.Log;
import com.melveren.utillibrary.ScreenUtil;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.db.xxtbpy.R;
import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.bean.premium.GoodsDetail;
import com.galnelio.tv.bean.premium.OrderDetail;
import com.galnelio.tv.network.DbApp2HttpClient;
import com.galnelio.tv.network.DbAppApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryActivity extends BaseAct {

    private RecyclerView rv_history;
    /**
     * Holds the request's disposables so onDestroy can dispose a request that is still pending.
     */
    private CompositeDisposable mSubscription = new CompositeDisposable();
    /**
     * Filled only in onSuccess, then handed to the adapter by reference rather than copied.
     */
    private List<OrderDetail> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_history;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {

        ScreenUtil.fullScreen(getWindow());
        rv_history = findViewById(R.id.rv_pay_history);
        rv_history.setLayoutManager(new LinearLayoutManager(this));
        DbApp2HttpClient.get().doReq(new SimpleHttpCallback<List<OrderDetail>>() {
            @Override
            public void onSuccess(List<OrderDetail> orderDetails) {
                // The response can arrive after the activity is gone; returning here avoids
                // touching its views.
                if (isDestroyed()) {
                    return;
                }
                for (OrderDetail detail: orderDetails) {
                    Log.i(TAG, "onSuccess: " + GsonUtil.toJson(detail));
                    // When the account has no goods details nothing can match, so every order is
                    // skipped and the list stays empty.
                    if (null == AccountManager.get().getGoodsDetail()) {
                        continue;
                    }
                    boolean isBuy = false;
                    for (GoodsDetail goods: AccountManager.get().getGoodsDetail()) {
                        // Only the order's first goods entry is compared, and the loop keeps
                        // scanning after a match. The goods id is parsed from a String, so a
                        // non-numeric id throws NumberFormatException. For example, goods id "5"
                        // matches an order whose first goods id is 5.
                        if (Integer.parseInt(goods.getId()) == detail.getGoods().get(0).getGoodsId()) {
                            isBuy = true;
                        }
                    }
                    if (isBuy && detail.getStatus() == 3) {
                        data.add(detail);
                    }
                }
                // With no kept orders no adapter is set, so the RecyclerView stays blank.
                if(data.size() == 0) {
                    return;
                }
                PayHistoryAdapter adapter = new PayHistoryAdapter(data);
                rv_history.setAdapter(adapter);
            }

            @Override
            public void onNetworkErr(Throwable e, String msg) {
            }

            @Override
            public void addDisposable(Disposable d) {
                // Called by the HTTP callback to register the request's disposable so the activity
                // can dispose it.
                mSubscription.add(d);
            }
        }, ((DbAppApi) DbApp2HttpClient.get().getApiService()).getOrders(AccountManager.get().getToken()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the same full-screen call made in setUp each time the window regains
            // focus.
            ScreenUtil.fullScreen(getWindow());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every added disposable but leaves the container usable.
        mSubscription.clear();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up only after a notify
     * call.
     */
    private static class PayHistoryAdapter extends RecyclerView.Adapter<PayHistoryAdapter.ViewHolder> {
        List<OrderDetail> data;

        public PayHistoryAdapter(List<OrderDetail> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final OrderDetail detail = data.get(position);

            String goodsDuration = detail.getGoods().get(0).getGoodsDuration();
            // Bound holders are reused, so a code other than these four leaves the title and image
            // from an earlier row. A null duration throws NullPointerException in the switch.
            switch (goodsDuration) {
                case "P1M":{
                        holder.tv_pay_his_item_title.setText("1个月套餐订购");
                        holder.iv_pay_his_item.setImageResource(R.mipmap.img_pay_history_m);
                    }
                    break;
                case "P3M":{
                    holder.tv_pay_his_item_title.setText("3个月套餐订购");
                    holder.iv_pay_his_item.setImageResource(R.mipmap.img_pay_history_q);
                }
                break;
                case "P6M":{
                    holder.tv_pay_his_item_title.setText("6个月套餐订购");
                    holder.iv_pay_his_item.setImageResource(R.mipmap.img_pay_history_h_y);
                }
                break;
                case "P1Y":{
                    holder.tv_pay_his_item_title.setText("12个月套餐订购");
                    holder.iv_pay_his_item.setImageResource(R.mipmap.img_pay_history_y);
                }
                break;
            }

            // For money 30 the text is "￥30". The span over index 0 to 1 sets the symbol to 12dp,
            // and the span over 1 to the end sets "30" to 18dp, because the true flag means dip
            // units.
            String price = "￥" + detail.getMoney();
            SpannableString ss = new SpannableString(price);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
            ss.setSpan(ass, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ass = new AbsoluteSizeSpan(18, true);
            ss.setSpan(ass, 1, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tv_pay_his_item_price.setText(ss);
            // Keeps the first ten characters of the payment time and throws if the string is
            // shorter.
            holder.tv_pay_his_item_time.setText(detail.getPaymentAt().substring(0, 10));
            // Row 0 requests focus each time it is bound, so remote navigation starts at the top
            // of the list.
            if(position == 0) {
                print(holder.itemView);
                holder.itemView.requestFocus();
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Logs the view, then recurses into its first child. It stops at a view that is not a
         * ViewGroup, or at a null child from an empty group, since null fails instanceof.
         */
        private void print(View itemView) {
            Log.i("DEBUG_CXD_PayHistoryActivity", "onBindViewHolder: " + itemView);
            if (itemView instanceof ViewGroup) {
                print(((ViewGroup) itemView).getChildAt(0));
            }
        }

        /**
         * Caches the row's views. The row itself is made focusable so D-pad focus can land on it
         * and position 0 can request focus.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
                iv_pay_his_item = itemView.findViewById(R.id.iv_pay_his_item);
                tv_pay_his_item_title = itemView.findViewById(R.id.tv_pay_his_item_title);
                tv_pay_his_item_price = itemView.findViewById(R.id.tv_pay_his_item_price);
                tv_pay_his_item_channel = itemView.findViewById(R.id.tv_pay_his_item_channel);
                tv_pay_his_item_time = itemView.findViewById(R.id.tv_pay_his_item_time);
                //设置item可获得焦点
                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(true);
            }

            ImageView iv_pay_his_item;
            TextView tv_pay_his_item_title;
            TextView tv_pay_his_item_price;
            TextView tv_pay_his_item_channel;
            TextView tv_pay_his_item_time;

            /**
             * On gaining focus the view scales to 1.085 and gets elevation 1; on losing focus it
             * returns to scale 1 and elevation 0. The scale animates over 280 ms.
             */
            private static View.OnFocusChangeListener sListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    float sc;
                    float elevation;
                    if (hasFocus) {
                        sc = 1.085f;
                        elevation = 1f;
                    } else {
                        sc = 1f;
                        elevation = 0;
                    }
                    BaseApplication.get().setViewElevationFor21(v, elevation);
                    v.animate().scaleY(sc).scaleX(sc).setDuration(280).start();
                }
            };
        }
    }
}
