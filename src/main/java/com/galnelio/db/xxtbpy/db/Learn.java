/*
 * Room entity for the Learn table, one column per field; private fields go through the getters and
 * setters below when rows are read and written.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One user's learning time: learnToday counts for the day of lastLogin only.
 */
@Entity
public class Learn {
  /**
   * Left at 0 for a new row so LearnDao_Impl's nullif(?, 0) lets SQLite assign it; updates find
   * the row by this id.
   */
  @PrimaryKey(autoGenerate = true)
  private int id;

  /**
   * Not unique in the table; getLearnList returns every row that has this value.
   */
  @ColumnInfo(name = "unionId")
  private String unionId;

  @ColumnInfo(name = "learnToday")
  private int learnToday;

  @ColumnInfo(name = "lastLogin")
  private long lastLogin;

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

  public int getLearnToday() {
    return learnToday;
  }

  public void setLearnToday(int learnToday) {
    this.learnToday = learnToday;
  }

  public long getLastLogin() {
    return lastLogin;
  }

  public void setLastLogin(long lastLogin) {
    this.lastLogin = lastLogin;
  }
}
