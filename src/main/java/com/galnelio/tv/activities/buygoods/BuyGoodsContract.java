/*
 * Defines the MVP contract for buying goods: the view receives the created order and the
 * order-status results, the presenter exposes the two user-driven actions, and the model returns
 * RxJava Observables for the two network calls the presenter subscribes to.
 */
package com.galnelio.tv.activities.buygoods;

import com.melveren.mvplibrary.BaseModel;
import com.melveren.mvplibrary.BasePresenter;
import com.melveren.mvplibrary.BaseView;
import com.galnelio.tv.bean.premium.GoodsDetail;
import com.galnelio.tv.bean.premium.OrderBean;
import com.galnelio.tv.bean.premium.OrderDetail;

import io.reactivex.Observable;

import java.util.List;

interface BuyGoodsContract {

    interface View extends BaseView{
        void readyToPay(GoodsDetail detail,OrderBean result);
        /**
         * Receives the whole status list; the activity reads only its first element.
         */
        void onOrderDetailGotten(List<OrderDetail> orderDetails);
        void getOrderDetailFailure();
    }

    abstract class Presenter extends BasePresenter<View,Model>{
        abstract void requestPay(GoodsDetail detail);
        abstract void getOrderDetail(String consumeId);
    }

    interface Model extends BaseModel{
        Observable<OrderBean> getOrderModel(GoodsDetail detail);
        Observable<List<OrderDetail>> getOrderDetailModel(String id);
    }
}
