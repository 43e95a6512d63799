/*
 * Request body for placing an order, passed as the @Body of DbAppApi.getOrderUrl. It has setters
 * only, so its private fields are read by the JSON converter when the request is built.
 * GoodsDetailI describes one ordered item, and goods holds one entry per item.
 */
package com.galnelio.tv.bean.premium;

import java.util.List;

/**
 * 下单请求体
 * {
 *     "method": "OTHER",
 *     "provider": "Dbpay",
 *     "name": "_",
 *     "goods": [{"count": 1, "duration": "365;*", "id": "2", "price": "_", "usLevel": "_"}]
 * }
 */
public class PayBean {
    private String method;
    private String provider;
    private String name;
    /**
     * Sent as the "goods" array; each element becomes one object like the one in the sample above.
     */
    private List<GoodsDetailI> goods;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGoods(List<GoodsDetailI> goods) {
        this.goods = goods;
    }

    /**
     * 订单中的一个商品，值取自 GoodsDetail
     */
    public static class GoodsDetailI {
        /**
         * How many of this item are ordered; the sample body orders 1.
         */
        private int count;
        private String duration;
        private String id;
        private String price;
        private String usLevel;

        public void setCount(int count) {
            this.count = count;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUsLevel(String usLevel) {
            this.usLevel = usLevel;
        }
    }
}
