/*
 * Describes one catalogue product, such as its name, image, price, duration, status and free-trial
 * flags, as a read-only bean. Every scalar field is a String, even where the sample above shows a
 * number or boolean, so callers compare text. For example, status is matched against "9" rather
 * than 9, and the trial flags against "true". The only non-text field is appId, a list of Integer.
 * There are no setters, so the values come from reflective deserialization.
 */
package com.galnelio.tv.bean.premium;

import java.util.List;

/**
 * {
 *     "id": 2,
 *     "code": "_",
 *     "name": "_",
 *     "img": "_",
 *     "para": "_",
 *     "other": "_",
 *     "price": "_",
 *     "duration": "365;*",
 *     "appId": [2],
 *     "status": 9, // 0失效，1测试，9正式上线
 *     "updateAt": "_",
 *     "updateUser": "_",
 *     "usLevel": "none",
 *     "isGuestFree": false, // 游客可以免费试用
 *     "isRegisterFree": false, // 注册用户可以免费试用
 *     "comment": "_",
 *     "updateUser_name": "_"
 * }
 */
public class GoodsDetail {
    private String id;
    private String code;
    private String name;
    private String img;
    private String para;
    private String other;
    private String price;
    /**
     * Kept as raw text such as "365;*"; nothing here separates the day count from the rest.
     */
    private String duration;
    private List<Integer> appId;
    /**
     * Status arrives as text, so a check for the online state compares with the string "9".
     */
    private String status;
    private String updateAt;
    private String updateUser;
    private String usLevel;
    /**
     * Both free-trial flags are strings, so test them with "true".equals(...) instead of reading a
     * boolean.
     */
    private String isGuestFree;
    private String isRegisterFree;
    private String comment;
    private String updateUser_name;

    public String getImg() {
        return img;
    }

    public List<Integer> getAppId() {
        return appId;
    }

    public String getPara() {
        return para;
    }

    public String getOther() {
        return other;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUsLevel() {
        return usLevel;
    }

    public String getIsGuestFree() {
        return isGuestFree;
    }

    public String getIsRegisterFree() {
        return isRegisterFree;
    }

    public String getComment() {
        return comment;
    }

    public String getUpdateUser_name() {
        return updateUser_name;
    }
}
