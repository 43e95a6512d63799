/*
 * Describes one row of the History table in Room, made up of an auto-numbered int id plus text and
 * long columns with plain getters and setters. It has the same fields as the Favourite rows
 * handled by FavouriteDao_Impl, except that it has no videoDetail or videoSubject.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "History")
public class History {
  @PrimaryKey(autoGenerate = true)
  private int id;

  /**
   * Every HistoryDao read filters on this column, so its name must stay the unionId that those
   * queries name.
   */
  @ColumnInfo(name = "unionId")
  private String unionId;

  @ColumnInfo(name = "videoId")
  private String videoId;

  @ColumnInfo(name = "videoCode")
  private String videoCode;

  @ColumnInfo(name = "videoPId")
  private String videoPId;

  @ColumnInfo(name = "videoPCode")
  private String videoPCode;

  @ColumnInfo(name = "videoTitle")
  private String videoTitle;

  @ColumnInfo(name = "videoCover")
  private String videoCover;

  /**
   * HistoryDao sorts and splits rows on videoTime, comparing it with a long the caller passes, so
   * both must use the same unit.
   */
  @ColumnInfo(name = "videoTime")
  private long videoTime;

  /**
   * Primitive long, so a History that was never given a progress value stores 0, not NULL.
   */
  @ColumnInfo(name = "videoProgress")
  private long videoProgress;

  @ColumnInfo(name = "videoTotalTime")
  private long videoTotalTime;

  @ColumnInfo(name = "rsptype")
  private String rsptype;

  @ColumnInfo(name = "jiaoshi")
  private String jiaoshi;

  @ColumnInfo(name = "rspver")
  private String rspver;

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
