/*
 * Room entity for the VideoLike table, one column per field; private fields are read and written
 * through the getters and setters below.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Local like count of one video. unionId holds the "|"-joined unionids of the users who liked it;
 * userLike is whether the current user is one of them.
 */
@Entity
public class VideoLike {
  /**
   * 0 on a new object so SQLite assigns the key on insert; update and delete find the row by this
   * id, so the object must first be loaded from the table.
   */
  @PrimaryKey(autoGenerate = true)
  private int id;

  /**
   * One TEXT value holding all the ids, not a separate row per user.
   */
  @ColumnInfo(name = "unionId")
  private String unionId;

  /**
   * getVideoLike matches on this column alone, not on videoPCode.
   */
  @ColumnInfo(name = "videoCode")
  private String videoCode;

  @ColumnInfo(name = "videoPCode")
  private String videoPCode;

  @ColumnInfo(name = "videoLike")
  private int videoLike;

  @ColumnInfo(name = "videoLikeTime")
  private long videoLikeTime;

  /**
   * Stored in the table as INTEGER, 0 or 1.
   */
  @ColumnInfo(name = "userLike")
  private boolean userLike;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getUnionId() {
    return unionId;
  }

  public void setUnionId(String unionId) {
    this.unionId = unionId;
  }

  public String getVideoCode() {
    return videoCode;
  }

  public void setVideoCode(String videoCode) {
    this.videoCode = videoCode;
  }

  public String getVideoPCode() {
    return videoPCode;
  }

  public void setVideoPCode(String videoPCode) {
    this.videoPCode = videoPCode;
  }

  public int getVideoLike() {
    return videoLike;
  }

  public void setVideoLike(int videoLike) {
    this.videoLike = videoLike;
  }

  public long getVideoLikeTime() {
    return videoLikeTime;
  }

  public void setVideoLikeTime(long videoLikeTime) {
    this.videoLikeTime = videoLikeTime;
  }

  public boolean isUserLike() {
    return userLike;
  }

  public void setUserLike(boolean userLike) {
    this.userLike = userLike;
  }
}
