package com.galnelio.db.xxtbpy.bean;

/**
 * One VIP product from the goods catalogue, or one purchase of it (then price is the amount paid
 * and payTime the ISO payment time). All fields are kept as the server's text.
 */
public class Goods {
    private String id;
    private String code;
    private String name;
    /**
     * Kept as text, so parse it before comparing or adding; the decimal form is whatever the
     * server sends.
     */
    private String price;
    private String duration;        //ISO period, e.g. "P3M" or "P1Y"
    /**
     * Kept as text like every other field, so compare level values as strings or parse them first.
     */
    private String usLevel;
    private String other;
    private String comment;
    /**
     * Null for a catalogue entry; only a purchase carries a payment time.
     */
    private String payTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUsLevel() {
        return usLevel;
    }

    public void setUsLevel(String usLevel) {
        this.usLevel = usLevel;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
