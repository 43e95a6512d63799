/*
 * Describes one course package by its code, type, version, name, grading strings, two counts and
 * status, with getters for all and a setter only for the cover URL. Its equals compares it against
 * a CourseInJson rather than against another CourseInTotal.
 */
package com.galnelio.tv.bean;

/**
 * Description:一个课本/学科下的一个视频信息
 */
public class CourseInTotal {

    private String coverUrl;
    private String rspcode;
    private String rsptype;
    private String rspver;
    private String rspname;
    private String xueduan;
    private String nianji;
    private String xueke;
    private String xueqi;
    private String jiaoshi;
    private int rscnt;
    private int times;
    private String status;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getRspcode() {
        return rspcode;
    }

    public String getRsptype() {
        return rsptype;
    }

    public String getRspver() {
        return rspver;
    }

    public String getRspname() {
        return rspname;
    }

    public String getXueduan() {
        return xueduan;
    }

    public String getNianji() {
        return nianji;
    }

    public String getXueke() {
        return xueke;
    }

    public String getXueqi() {
        return xueqi;
    }

    public String getJiaoshi() {
        return jiaoshi;
    }

    public int getRscnt() {
        return rscnt;
    }

    public int getTimes() {
        return times;
    }

    public String getStatus() {
        return status;
    }


    /**
     * True for the same instance, or for a CourseInJson whose rsver and xueqi equal this object's
     * rspver and xueqi; every other argument, including another CourseInTotal, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CourseInJson)) {
            return false;
        }
        //版本和学期都相同即视为相等
        if (getRspver().equals(((CourseInJson) obj).getRsver()) && getXueqi().equals(((CourseInJson) obj).getXueqi())) {
            return true;
        }
        return false;
    }

}
