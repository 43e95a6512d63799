/*
 * Carries one video's identifying fields, name, cover URL, integer rsduration and status, plus an
 * optional History. The watch history screen reads that History to show how far each video was
 * played.
 */
package com.galnelio.tv.bean;

/**
 * Description:一个视频
 */
public class CourseInJson {

    private String rspcode;
    private String rscode;
    private String rstype;
    private String rsver;
    private String rsname;
    private String nianji;
    private String xueke;
    private String xueqi;
    private String jiaoshi;
    private int rsduration;
    private String rscoverurl;
    private String rsstatus;

    /**
     * Stays null until setHistory is called; the history adapter calls getCurSeek on it without a
     * null check, so every course listed there needs one.
     */
    private History history;

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }

    public void setRscoverurl(String rscoverurl) {
        this.rscoverurl = rscoverurl;
    }

    public String getRspcode() {
        return rspcode;
    }

    public String getRscode() {
        return rscode;
    }

    public String getRstype() {
        return rstype;
    }

    public String getRsver() {
        return rsver;
    }

    public String getRsname() {
        return rsname;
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

    public int getRsduration() {
        return rsduration;
    }

    public String getRscoverurl() {
        return rscoverurl;
    }

    public String getRsstatus() {
        return rsstatus;
    }

    public void setRspcode(String rspcode) {
        this.rspcode = rspcode;
    }

    public void setRscode(String rscode) {
        this.rscode = rscode;
    }

    public void setRstype(String rstype) {
        this.rstype = rstype;
    }

    public void setRsver(String rsver) {
        this.rsver = rsver;
    }

    public void setRsname(String rsname) {
        this.rsname = rsname;
    }

    public void setNianji(String nianji) {
        this.nianji = nianji;
    }

    public void setXueke(String xueke) {
        this.xueke = xueke;
    }

    public void setXueqi(String xueqi) {
        this.xueqi = xueqi;
    }

    public void setJiaoshi(String jiaoshi) {
        this.jiaoshi = jiaoshi;
    }

    public void setRsduration(int rsduration) {
        this.rsduration = rsduration;
    }

    public void setRsstatus(String rsstatus) {
        this.rsstatus = rsstatus;
    }

    /**
     * Records curSeek, duration and updateTime for a course; the history adapter shows curSeek
     * against duration.
     */
    public static class History {
        /**
         * The history adapter shows a value of 0 as finished rather than as a position over
         * duration.
         */
        int curSeek;
        int duration;
        long updateTime;

        public int getCurSeek() {
            return curSeek;
        }

        public int getDuration() {
            return duration;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setCurSeek(int curSeek) {
            this.curSeek = curSeek;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
