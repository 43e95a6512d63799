/*
 * Room database over the Favourite, History, Learn and VideoLike tables, reached through one
 * lazily built shared instance whose abstract getters hand out each table's DAO.
 */
package com.galnelio.db.xxtbpy.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one database file, "video.db". Queries block, so callers use it from worker threads.
 */
@Database(entities = {Favourite.class, History.class, Learn.class, VideoLike.class}, version = 1, exportSchema = false)
public abstract class VideoDataBase extends RoomDatabase {
  private static VideoDataBase sInstance;

  // synchronized so two first calls build only one instance; later calls return it whatever
  // context they pass.
  public static synchronized VideoDataBase getInstance(Context context) {
    if (sInstance == null) {
      // Only the application context is kept, so an Activity passed in is not held for the life of
      // the instance.
      sInstance = Room.databaseBuilder(context.getApplicationContext(), VideoDataBase.class, "video.db").build();
    }
    return sInstance;
  }

  public abstract FavouriteDao getFavouriteDao();

  public abstract HistoryDao getHistoryDao();

  public abstract LearnDao getLearnDao();

  public abstract VideoLikeDao getVideoLikeDao();
}
