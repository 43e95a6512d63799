/*
 * Declares the History table operations that Room carries out: entity insert, delete and update,
 * clearing the table, and reads limited to one unionId.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HistoryDao {
  @Insert
  void insertHistory(History... history);

  @Delete
  void deleteHistory(History... history);

  @Update
  void updateHistory(History... history);

  @Query("DELETE  FROM HISTORY")
  void deleteAll();

  @Query("SELECT * FROM HISTORY WHERE unionId == :unionId ORDER BY ID DESC")
  List<History> getAllHistory(String unionId);

  /**
   * The strict < here and the >= in getNowHistory split the rows at one time value with no
   * overlap. For time 500, a row with videoTime 500 appears only in getNowHistory.
   */
  @Query("SELECT * FROM HISTORY WHERE videoTime < :time AND unionId == :unionId ORDER BY videoTime DESC")
  List<History> getEarlierHistory(long time, String unionId);

  @Query("SELECT * FROM HISTORY WHERE videoCode == :videoCode AND unionId == :unionId")
  List<History> getHistoryByCode(String videoCode, String unionId);

  @Query("SELECT * FROM HISTORY WHERE videoTime >= :time AND unionId == :unionId ORDER BY videoTime DESC")
  List<History> getNowHistory(long time, String unionId);

  /**
   * Returns at most six rows, with the latest videoTime first; if fewer rows match, the list is
   * shorter.
   */
  @Query("SELECT * FROM HISTORY WHERE unionId == :unionId ORDER BY videoTime DESC LIMIT 6")
  List<History> getSixHistory(String unionId);
}
