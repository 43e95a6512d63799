/*
 * Room interface for Learn rows: fetch all rows for one unionId, insert a row, update a row by id.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface LearnDao {
  @Query("SELECT * FROM Learn WHERE unionId == :unionId")
  List<Learn> getLearnList(String unionId);

  @Update
  void updateLearn(Learn learn);

  @Insert
  void insertLearn(Learn learn);
}
