/*
 * Builds the network requests for buying goods: one creates an order for a single item of the
 * chosen goods, the other asks for an order's status by id. Both return Observables from the
 * shared API service with the account token attached, leaving subscription to the presenter.
 */
package com.galnelio.tv.activities.buygoods;

import com.galnelio.tv.account.AccountManager;
import com.galnelio.tv.bean.premium.GoodsDetail;
import com.galnelio.tv.bean.premium.OrderBean;
import com.galnelio.tv.bean.premium.OrderDetail;
import com.galnelio.tv.bean.premium.PayBean;
import com.galnelio.tv.network.DbApp2HttpClient;
import com.galnelio.tv.network.DbAppApi;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BuyGoodsModel implements BuyGoodsContract.Model {


    @Override
    public Observable<OrderBean> getOrderModel(GoodsDetail detail) {
        // The order holds exactly one item with count 1, copying duration, id, price and level
        // from the chosen goods; method and provider are fixed strings.
        PayBean pb = new PayBean();
        pb.setMethod("OTHER");
        pb.setProvider("Dbpay");
        pb.setName(detail.getName());
        List<PayBean.GoodsDetailI> mGoods = new ArrayList<>();
        PayBean.GoodsDetailI goodsDetail = new PayBean.GoodsDetailI();
        goodsDetail.setCount(1);
        goodsDetail.setDuration(detail.getDuration());
        goodsDetail.setId(detail.getId());
        goodsDetail.setPrice(detail.getPrice());
        goodsDetail.setUsLevel(detail.getUsLevel());
        mGoods.add(goodsDetail);
        pb.setGoods(mGoods);
       return ((DbAppApi) DbApp2HttpClient.get().getApiService()).getOrderUrl(AccountManager.get().getToken(),pb);
    }

    @Override
    public Observable<List<OrderDetail>> getOrderDetailModel(String id) {
        // The body is built by string concatenation; the activity passes String.valueOf of a
        // float, so an id of 42 is sent as {id:42.0}.
        return ((DbAppApi) DbApp2HttpClient.get().getApiService()).notifyOrder(AccountManager.get().getToken(),"{id:"+id+"}");
    }
}
