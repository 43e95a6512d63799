/*
 * A Room entity for one favourite row. Room names the table after the class, and FavouriteDao
 * queries it as favourite, which SQLite matches regardless of case. Each private field maps to the
 * column named in its @ColumnInfo, and Room reads and writes it through the matching getter and
 * setter. The primary key is a plain int that the caller supplies, so together with the DAO's
 * REPLACE insert, a second row with an existing id overwrites the first.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Favourite {
    /**
     * There is no autoGenerate, so an id that is never set stays 0. Every favourite inserted that
     * way shares key 0 and replaces the one before it.
     */
    @PrimaryKey
    private int id;
    /**
     * Each column name equals its field name. Renaming a field alone leaves the schema unchanged,
     * but editing a name string here changes the table.
     */
    @ColumnInfo(name = "videoId")
    private String videoId;                //视频id
    /**
     * FavouriteDao.getFavouriteByCode looks up rows by this column together with unionId.
     */
    @ColumnInfo(name = "videoCode")
    private String videoCode;                //视频code
    @ColumnInfo(name = "videoPId")
    private String videoPId;
    @ColumnInfo(name = "videoPCode")
    private String videoPCode;
    @ColumnInfo(name = "videoTitle")
    private String videoTitle;
    /**
     * FavouriteDao.getFavourite compares this column with <=, so values here must use the same
     * unit as the time passed to that query.
     */
    @ColumnInfo(name = "videoTime")
    private long videoTime;
    /**
     * Primitive long columns become NOT NULL in Room and default to 0 when never set.
     */
    @ColumnInfo(name = "videoProgress")
    private long videoProgress;
    @ColumnInfo(name = "videoTotalTime")
    private long videoTotalTime;
    @ColumnInfo(name = "videoCover")
    private String videoCover;
    /**
     * Both owner queries in FavouriteDao filter with unionId = :unionId. In SQL, a row stored with
     * a null unionId never matches =, so neither query returns it.
     */
    @ColumnInfo(name = "unionId")
    private String unionId;
    @ColumnInfo(name = "videoDetail")
    private String videoDetail;
    @ColumnInfo(name = "videoSubject")
    private String videoSubject;

    @ColumnInfo(name = "rsptype")
    private String rsptype;
    @ColumnInfo(name = "rspver")
    private String rspver;
    @ColumnInfo(name = "jiaoshi")
    private String jiaoshi;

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

    public String getRsptype() {
        return rsptype;
    }

    public void setRsptype(String rsptype) {
        this.rsptype = rsptype;
    }

    public String getVideoSubject() {
        return videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public String getVideoDetail() {
        return videoDetail;
    }

    public void setVideoDetail(String videoDetail) {
        this.videoDetail = videoDetail;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public long getVideoTotalTime() {
        return videoTotalTime;
    }

    public void setVideoTotalTime(long videoTotalTime) {
        this.videoTotalTime = videoTotalTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getVideoPId() {
        return videoPId;
    }

    public void setVideoPId(String videoPId) {
        this.videoPId = videoPId;
    }

    public String getVideoPCode() {
        return videoPCode;
    }

    public void setVideoPCode(String videoPCode) {
        this.videoPCode = videoPCode;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public long getVideoProgress() {
        return videoProgress;
    }

    public void setVideoProgress(long videoProgress) {
        this.videoProgress = videoProgress;
    }
}
