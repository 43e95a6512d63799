/*
 * A mutable data holder for one resource's details, with a getter and setter for each of its
 * thirteen fields and no other logic. Every field starts as null, including totalTime, which is a
 * boxed Long and so stays null until it is set.
 */
package com.galnelio.db.xxtbpy.base;

public class DetailResource {
    private String name;
    private String cover;
    private String detail;
    private String teach;
    private String jiaoshi;
    private String resourceCode;
    private String period;
    private String rsptype;
    private String rspver;
    private String xueqi;
    private String subject;

    public String getXueqi() {
        return xueqi;
    }

    public void setXueqi(String xueqi) {
        this.xueqi = xueqi;
    }

    /**
     * Favourite has columns with these same names (rsptype, rspver, jiaoshi), so values line up
     * field for field between the two classes.
     */
    public String getRsptype() {
        return rsptype;
    }

    public void setRsptype(String rsptype) {
        this.rsptype = rsptype;
    }

    public String getJiaoshi() {
        return jiaoshi;
    }

    public void setJiaoshi(String jiaoshi) {
        this.jiaoshi = jiaoshi;
    }

    public String getRspver() {
        return rspver;
    }

    public void setRspver(String rspver) {
        this.rspver = rspver;
    }

    /**
     * These two fields are declared after the accessors above; field position has no effect on how
     * the getters and setters behave.
     */
    private Long totalTime;
    private String parentCode;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Returns null when the value was never set, so assigning the result to a primitive long
     * throws NullPointerException.
     */
    public Long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTeach() {
        return teach;
    }

    public void setTeach(String teach) {
        this.teach = teach;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
