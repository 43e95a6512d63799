/*
 * Plain holder for one order: its number, notice URL and consume id sit beside the product name,
 * count, price and duration, all filled through setters and read back through getters.
 */
package com.galnelio.db.xxtbpy.bean;

/**
 * An order created by /order/pay, with the product details of the goods it was made for.
 */
public class Order {
    private String orderNo;
    private String noticeUrl;
    /**
     * Boxed Integer rather than int, so getConsumeId returns null when nothing was set, and
     * unboxing that null throws NullPointerException.
     */
    private Integer consumeId;
    private String duration;
    private String productName;
    private String productCount;
    /**
     * Price stays text, so a caller doing arithmetic must parse it and handle unparsable text
     * itself.
     */
    private String productPrice;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public Integer getConsumeId() {
        return consumeId;
    }

    public void setConsumeId(Integer consumeId) {
        this.consumeId = consumeId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }
}
