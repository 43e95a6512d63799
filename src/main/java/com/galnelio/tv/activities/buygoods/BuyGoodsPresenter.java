/*
 * Runs the two buy-goods requests through DbApp2HttpClient.doReq and reports the results to the
 * view. requestPay wraps order creation in a loading dialog and hands the order to readyToPay.
 * getOrderDetail forwards each status response to onOrderDetailGotten, while the activity keeps
 * its own loading dialog and retry timing.
 */
package com.galnelio.tv.activities.buygoods;

import com.melveren.mvplibrary.BasePresenter;
import com.melveren.utillibrary.base.BaseApplication;
import com.galnelio.tv.bean.premium.GoodsDetail;
import com.galnelio.tv.bean.premium.OrderBean;
import com.galnelio.tv.bean.premium.OrderDetail;
import com.galnelio.tv.network.DbApp2HttpClient;

import java.util.List;

public class BuyGoodsPresenter extends BuyGoodsContract.Presenter {
    @Override
    void requestPay(GoodsDetail detail) {
        mView.showCommonLoadingDialog("生成订单中...");
        DbApp2HttpClient.get().doReq(new BaseHttpCallBack<OrderBean>() {
            @Override
            public void onNetworkErr(Throwable e, String message) {
                // The view is touched only when mView is non-null; the toast goes through the
                // application, so it shows either way.
                if(mView != null){
                    mView.dismissCommonLoadingDialog();
                }
               BaseApplication.get().showToast("网络异常！");
            }
            @Override
            public void onSuccess(OrderBean result) {
                if(mView != null){
                    mView.dismissCommonLoadingDialog();
                    mView.readyToPay(detail,result);
                }
            }
        },mModel.getOrderModel(detail));
    }

    @Override
    void getOrderDetail(String id) {
        DbApp2HttpClient.get().doReq(new BaseHttpCallBack<List<OrderDetail>>() {
            @Override
            public void onNetworkErr(Throwable e, String message) {
                BaseApplication.get().showToast("网络异常！");
            }
            @Override
            public void onSuccess(List<OrderDetail> result) {
                if(mView != null){
                    mView.onOrderDetailGotten(result);
                }
            }
        },mModel.getOrderDetailModel(id));
    }
}
