package com.galnelio.tv.bean.premium;

/**
 * {
 *     "consumeId": 157832, // 消费编号(order_list表中的id值)
 *     "consumeOrderNo": "d4kr49gwxgsk", // consumeOrderNo值
 *     "provider": 1, // 1 微信,2 支付宝 ,3 苹果
 *     "method": 1, // 1 APP支付
 *     "notifyUrl": "/pay/notify", // 后台接口的异步通知地址
 *     // 因为是私密信息，所以不要添加到回调地址后面
 * }
 */

public class OrderBean {
    /**
     * consumeId is a float, which is exact only up to 2^24 (16,777,216); the sample 157832 fits
     * within that.
     */
    private float consumeId;
    private String consumeOrderNo;
    /**
     * provider and method are Strings here, while OrderDetail reads the same codes as floats.
     */
    private String provider;
    private String method;
    private String notifyUrl;
    /**
     * consumeId：订单id值
     * consumeOrderNo：订单号
     * provider:支付提供方
     * method:支付方式
     * notifyUrl:回调地址
     */

    public String getProvider() {
        return provider;
    }

    public String getMethod() {
        return method;
    }

    public float getConsumeId() {
        return consumeId;
    }

    public String getConsumeOrderNo() {
        return consumeOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
