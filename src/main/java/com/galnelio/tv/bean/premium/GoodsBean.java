/*
 * Holds one purchased-goods record for a user, in the JSON shape shown above the class. The class
 * has getters only and no setters or constructor, so its fields can only be filled reflectively,
 * as a JSON mapper does. The ids, count and level are floats, while goodsId is an int. The
 * duration and the start and end times stay as raw strings.
 */
package com.galnelio.tv.bean.premium;

/**
 *   {
 "id": 2,
 "consumeId": 2, // 消费编号(order_list表中的id值)
 "usId": 2, // 用户号，注册时返回的id值
 "goodsId": 3, // 商品Id，商品列表中的id值
 "goodsDuration": "30;*", //如30天，45天等
 "goodsCount": 1,
 "goodsUsLevel": 1,
 "beginAt": "2021-06-08 17:30:49", // 消费者的开始时间
 "endAt": "2021-07-08 17:30:49", // 消费者的结束时间
 "valid": true,
 "other": "",
 "comment": ""
 }
 */
public class GoodsBean {
    private boolean valid;
    private String other;
    private float id;
    private float  consumeId;
    private float usId;
    private int goodsId;
    /**
     * Raw duration text such as "30;*"; nothing here splits it into a day count.
     */
    private String goodsDuration;
    private float goodsCount;
    private float goodsUsLevel;
    /**
     * Start and end stay in the server's date-time text; nothing here parses or compares them.
     */
    private String beginAt;
    private String endAt;
    private String comment;

    public String getOther() {
        return other;
    }

    public boolean isValid() {
        return valid;
    }

    public float getId() {
        return id;
    }

    public float getConsumeId() {
        return consumeId;
    }

    public float getUsId() {
        return usId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsDuration() {
        return goodsDuration;
    }

    public float getGoodsCount() {
        return goodsCount;
    }

    public float getGoodsUsLevel() {
        return goodsUsLevel;
    }

    public String getBeginAt() {
        return beginAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getComment() {
        return comment;
    }
}
