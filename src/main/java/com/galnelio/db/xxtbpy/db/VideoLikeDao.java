/*
 * Room interface for VideoLike: varargs insert, delete and update act on any number of rows;
 * getVideoLike returns all rows with one videoCode.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VideoLikeDao {
  @Insert
  void insertVideoLike(VideoLike... videoLikes);

  @Delete
  void deleteVideoLike(VideoLike... videoLikes);

  @Update
  void updateVideoLike(VideoLike... videoLikes);

  @Query("SELECT *  FROM VIDEOLIKE WHERE videoCode==:videoCode")
  List<VideoLike> getVideoLike(String videoCode);
}
