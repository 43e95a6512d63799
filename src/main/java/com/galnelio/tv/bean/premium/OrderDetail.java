/*
 * Models one payment order: who paid, the provider and method codes, the amount, the status and
 * the times. It also holds a list of the goods lines bought in that order. Numeric codes and the
 * amount are floats on the order, while the nested Goods lines use ints for ids and counts. Other
 * is a separate nested type for payment-provider fields; OrderDetail declares no field for the
 * sample's "other" object, so that part of the reply is not kept in this class. All members are
 * read through getters only.
 */
package com.galnelio.tv.bean.premium;

import java.util.List;

/**
 * {
 *     "id": 1,
 *     "usId": 0,                       //用户号
 *     "provider": 1,          //1 微信,2 支付宝 ,3 苹果
 *     "method": 1,            //1APP支付，2扫码支付，3刷卡支付
 *     "orderNo": "0",         //订单号
 *     "receipt": "0",         //支付结果
 *     "money": 0,             //支付金额（元)
 *     "status": 0,            //支付状态 -1无效 0未支付 1已支付
 *     "paymentAt": "0",       //支付的日期和时间
 *     "IP": "0",              //支付者IP
 *     "agent": "0",           //支付者信息
 *     "sn": "0",              //商户唯一ID
 *     "createAt": "0",        //创建时间
 *     "comment": "0",         //注释
 *     "other": {...},
 *     "goods": [{...}]
 * }
 */

public class OrderDetail {
    private float id;
    private float usId;
    /**
     * Provider and method are float codes; with small whole numbers, exact checks such as provider
     * == 1f still hold.
     */
    private float provider;
    private float method;
    private String orderNo;
    private String receipt;
    /**
     * Amount in yuan per the sample, held as a float.
     */
    private float money;
    /**
     * Status codes -1, 0 and 1 are whole numbers, so they compare exactly as floats.
     */
    private float status;
    private String paymentAt;
    private String IP;
    private String agent;
    private String sn;
    private String createAt;
    private String comment;
    /**
     * The only order field without private, so code in this package can read it directly as well
     * as through getGoods().
     */
    List<Goods> goods;

    public float getId() {
        return id;
    }

    public float getUsId() {
        return usId;
    }

    public float getProvider() {
        return provider;
    }

    public float getMethod() {
        return method;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getReceipt() {
        return receipt;
    }

    public float getMoney() {
        return money;
    }

    public float getStatus() {
        return status;
    }

    public String getPaymentAt() {
        return paymentAt;
    }

    public String getIP() {
        return IP;
    }

    public String getAgent() {
        return agent;
    }

    public String getSn() {
        return sn;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getComment() {
        return comment;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    /**
     * One line item of the order; being static, it needs no enclosing OrderDetail and is filled on
     * its own from each element of "goods".
     */
    public static class Goods{
        int id;                                      //ID
        int consumeId;                               //支付记录的ID值
        int goodsId;                                 //商品ID值
        /**
         * Unit price for one item; goodsCount says how many were bought.
         */
        float goodsPrice;                            //商品单价
        String goodsDuration;                        //有效日期
        int goodsCount;                              //购买数量
        int goodsUsLevel;                            //用户级别
        String comment;                             //注释

        public int getId() {
            return id;
        }

        public int getConsumeId() {
            return consumeId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public float getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsDuration() {
            return goodsDuration;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public int getGoodsUsLevel() {
            return goodsUsLevel;
        }

        public String getComment() {
            return comment;
        }
    }
    /**
     * Field names keep the reply's capitalised, underscored keys exactly, so reflective mapping
     * matches them by name, and the getters follow the same spelling, e.g. getTotal_fee().
     */
    public static class Other{
        private String Out_trade_no;
        private String User_no;
        private String Pay_user;
        private String Pay_type;
        /**
         * Total fee is held as text, not a number.
         */
        private String Total_fee;
        private String mtime;
        private String start;
        private String extra;
        private String pid;

        public String getMtime() {
            return mtime;
        }

        public String getStart() {
            return start;
        }

        public String getTotal_fee() {
            return Total_fee;
        }

        public String getOut_trade_no() {
            return Out_trade_no;
        }

        public String getUser_no() {
            return User_no;
        }

        public String getPay_user() {
            return Pay_user;
        }

        public String getPay_type() {
            return Pay_type;
        }

        public String getExtra() {
            return extra;
        }

        public String getPid() {
            return pid;
        }
    }
}
