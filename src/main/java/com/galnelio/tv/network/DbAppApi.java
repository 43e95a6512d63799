/*
 * Retrofit service of the server. Each method returns an RxJava Observable that sends its request
 * only when subscribed, for example through BaseHttpClient.doReq. Login runs in order: getUserInfo
 * turns the scan code into a unionid, getToken turns that into a token, and the token then goes as
 * a query parameter to the order, goods and logout calls. notifyOrder and getOrders hit the same
 * path and differ only in the "where" filter. getVideoUrl alone sends form fields instead of a
 * JSON body, and its result comes wrapped in CommonResult.
 */
package com.galnelio.tv.network;

import com.galnelio.tv.bean.TokenBean;
import com.galnelio.tv.bean.account.LogoutBean;
import com.galnelio.tv.bean.account.RegisterResBean;
import com.galnelio.tv.bean.account.WeChatInfo;
import com.galnelio.tv.bean.premium.GoodsBean;
import com.galnelio.tv.bean.premium.GoodsDetail;
import com.galnelio.tv.bean.premium.OrderBean;
import com.galnelio.tv.bean.premium.OrderDetail;
import com.galnelio.tv.bean.premium.PayBean;
import com.galnelio.tv.bean.video.VideoResBean;
import com.melveren.networklibrary.CommonResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Description 服务端接口: us/api/v1/* 走 DbApp2HttpClient, rsapi/v1/* 走 DbAppHttpClient
 */
public interface DbAppApi {

    /**
     * 微信扫码得到的 code 换取用户信息
     */
    @GET("us/api/v1/start/get_oauthinfo/wxopenweb")
    Observable<WeChatInfo> getUserInfo(@Query("code") String code);

    /**
     * The map is serialized as the JSON request body.
     */
    @POST("us/api/v1/start/register")
    Observable<RegisterResBean> register(@Body Map<String, Object> params);

    /**
     * params: {provider: "weixin", providerdata: {unionid}}
     */
    @POST("us/api/v1/start/get_token")
    Observable<TokenBean> getToken(@Body Map<String, Object> params);

    /**
     * 下单，返回支付用的订单号和回调地址
     */
    @POST("us/api/v1/order/pay")
    Observable<OrderBean> getOrderUrl(@Query("token") String token, @Body PayBean payBean);

    /**
     * 查询订单状态, where: {id:消费编号}
     */
    @GET("us/api/v1/order/get_consume")
    Observable<List<OrderDetail>> notifyOrder(@Query("token") String token, @Query("where") String where);

    /**
     * 全部订单
     */
    @GET("us/api/v1/order/get_consume")
    Observable<List<OrderDetail>> getOrders(@Query("token") String token);

    /**
     * 用户已购买的商品及其有效期
     */
    @GET("us/api/v1/list/get_goods")
    Observable<List<GoodsBean>> getGoodsStatus(@Query("token") String token);

    /**
     * 商品列表, type: "where", data: 查询条件
     */
    @GET("us/api/v1/cache/find_goods")
    Observable<List<GoodsDetail>> findGoods(@Query("type") String type, @Query("data") String data);

    /**
     * Ends the session of the given token, which is sent as a query parameter.
     */
    @GET("us/api/v1/manage/logout")
    Observable<LogoutBean> logout(@Query("token") String token);

    /**
     * 视频播放地址, params: appid, rscode, timestamp, sign
     */
    @FormUrlEncoded
    @POST("rsapi/v1/vodplay_geturl")
    Observable<CommonResult<VideoResBean>> getVideoUrl(@FieldMap Map<String, Object> params);
}
