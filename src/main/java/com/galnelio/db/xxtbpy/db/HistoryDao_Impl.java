/*
 * Keeps a per-user list of History rows in a RoomDatabase table named History, one row per entry.
 * The constructor builds the write helpers once: an insert adapter, a delete-by-id adapter, an
 * update-by-id adapter and a shared statement that empties the table. insertHistory,
 * deleteHistory, updateHistory and deleteAll each run their helper inside a transaction. The five
 * read methods bind the user id, and sometimes a code or a time, then run a SELECT ordered by
 * videoTime descending and copy each cursor row into a new History through its setters. Each DAO
 * method asserts that no suspending transaction is open before it touches the database.
 */
package com.galnelio.db.xxtbpy.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HistoryDao against the RoomDatabase handed to the constructor; every field is final
 * and set once there.
 */
@SuppressWarnings("unchecked")
public final class HistoryDao_Impl implements HistoryDao {
  /**
   * Database that every adapter and query in this class runs against; it also owns the
   * transactions opened by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the 14-column INSERT; reused by every insertHistory call.
   */
  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  /**
   * Deletes rows by matching id alone; the other fields of the passed History are not read.
   */
  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  /**
   * Rewrites all 14 columns of the row whose id matches the passed History's id.
   */
  private final EntityDeletionOrUpdateAdapter<History> __updateAdapterOfHistory;

  /**
   * Wraps the table-wide DELETE so one compiled statement can be acquired and released on each
   * deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Creating the four helpers here means their SQL text is fixed for the life of the DAO; the
   * column lists in the insert, update and read paths must stay in the same order as the bind
   * indices below.
   */
  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below fills placeholders 1 to 14 in the same order as the column list in
    // createQuery.
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a History with id 0 is written with a
        // NULL id, while id 7 is written as 7. OR ABORT means a constraint conflict, such as an id
        // already in the table, stops the statement with an exception instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `History` (`id`,`unionId`,`videoId`,`videoCode`,`videoPId`,`videoPCode`,`videoTitle`,`videoCover`,`videoTime`,`videoProgress`,`videoTotalTime`,`rsptype`,`jiaoshi`,`rspver`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        // id is bound as a long and goes through the nullif in the SQL, so 0 here is the only
        // value that becomes NULL.
        stmt.bindLong(1, value.getId());
        // Every String field is checked and bound with bindNull when null, so a missing value is
        // stored as SQL NULL rather than passed to bindString.
        if (value.getUnionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnionId());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoId());
        }
        if (value.getVideoCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoCode());
        }
        if (value.getVideoPId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoPId());
        }
        if (value.getVideoPCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoPCode());
        }
        if (value.getVideoTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoTitle());
        }
        if (value.getVideoCover() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoCover());
        }
        // videoTime, videoProgress and videoTotalTime are bound as primitives with no null check,
        // so a History always supplies a number for these three columns.
        stmt.bindLong(9, value.getVideoTime());
        stmt.bindLong(10, value.getVideoProgress());
        stmt.bindLong(11, value.getVideoTotalTime());
        if (value.getRsptype() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRsptype());
        }
        if (value.getJiaoshi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getJiaoshi());
        }
        if (value.getRspver() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRspver());
        }
      }
    };
    // Used by deleteHistory; a History whose id matches no row deletes nothing and raises no
    // error.
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `History` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        // Only placeholder 1 exists in the DELETE, so the id is the sole key used to find the row.
        stmt.bindLong(1, value.getId());
      }
    };
    // Used by updateHistory; it binds 15 values, the 14 new column values followed by the id for
    // the WHERE clause.
    this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict raised by the new values fail the statement with an
        // exception; a History whose id matches no row changes nothing.
        return "UPDATE OR ABORT `History` SET `id` = ?,`unionId` = ?,`videoId` = ?,`videoCode` = ?,`videoPId` = ?,`videoPCode` = ?,`videoTitle` = ?,`videoCover` = ?,`videoTime` = ?,`videoProgress` = ?,`videoTotalTime` = ?,`rsptype` = ?,`jiaoshi` = ?,`rspver` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        // Placeholder 1 sets id to the same value that placeholder 15 uses to find the row, so an
        // update never moves a row to a different id.
        stmt.bindLong(1, value.getId());
        if (value.getUnionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnionId());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoId());
        }
        if (value.getVideoCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoCode());
        }
        if (value.getVideoPId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoPId());
        }
        if (value.getVideoPCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoPCode());
        }
        if (value.getVideoTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoTitle());
        }
        if (value.getVideoCover() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoCover());
        }
        stmt.bindLong(9, value.getVideoTime());
        stmt.bindLong(10, value.getVideoProgress());
        stmt.bindLong(11, value.getVideoTotalTime());
        if (value.getRsptype() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRsptype());
        }
        if (value.getJiaoshi() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getJiaoshi());
        }
        if (value.getRspver() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRspver());
        }
        // Placeholder 15 feeds the WHERE clause; for a History with id 12, the statement updates
        // the row with id 12 and writes 12 back into its id column.
        stmt.bindLong(15, value.getId());
      }
    };
    // Has no parameters to bind, so deleteAll can execute it straight after acquiring it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so HISTORY here names the same table as
        // `History` in the adapters.
        final String _query = "DELETE  FROM HISTORY";
        return _query;
      }
    };
  }

  /**
   * Inserts every History in the varargs array inside one transaction; an empty array commits a
   * transaction that writes nothing.
   */
  @Override
  public void insertHistory(History... video) {
    // Fails fast when called from inside a suspending transaction, before any transaction of its
    // own is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any element fails, for example on a duplicate id under OR ABORT, the exception skips
      // setTransactionSuccessful, so endTransaction rolls back the rows already inserted by this
      // call.
      __insertionAdapterOfHistory.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction begun above is always closed; without
      // it the database would stay inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Deletes each History in the array by id within one transaction; if one delete throws, the
   * earlier deletes of the same call are rolled back.
   */
  @Override
  public void deleteHistory(History... video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns how many rows were affected, but the count is discarded, so callers
      // cannot tell whether any id matched.
      __deletionAdapterOfHistory.handleMultiple(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each passed History by id inside one transaction, with the same all-or-nothing
   * behaviour as insertHistory and deleteHistory.
   */
  @Override
  public void updateHistory(History... video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in deleteHistory, the affected-row count from handleMultiple is dropped and the method
      // returns nothing.
      __updateAdapterOfHistory.handleMultiple(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of the table for all users, not just one unionId.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only in the finally
    // block, so it is returned to the shared holder even if the DELETE throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is no longer in use once another
      // caller acquires it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns all rows whose unionId equals uid, newest videoTime first; an empty list when nothing
   * matches.
   */
  @Override
  public List<History> getAllHistory(String uid) {
    // The == comparison with a NULL parameter is never true in SQL, so a null uid yields an empty
    // list rather than rows with a NULL unionId.
    final String _sql = "SELECT * FROM HISTORY WHERE unionId == ? ORDER BY videoTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid is bound as NULL instead of being passed to bindString; see the query above for
    // what that returns.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal, so the query runs to completion on this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks any of the 14 named columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPId");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      // The list is presized to the cursor's row count, so it holds exactly as many items as rows
      // the loop will read.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        final int _tmpId;
        // id is read with getInt, so values stored beyond the int range would not come back
        // intact.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnionId;
        _tmpUnionId = _cursor.getString(_cursorIndexOfUnionId);
        _item.setUnionId(_tmpUnionId);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final String _tmpVideoCode;
        _tmpVideoCode = _cursor.getString(_cursorIndexOfVideoCode);
        _item.setVideoCode(_tmpVideoCode);
        final String _tmpVideoPId;
        _tmpVideoPId = _cursor.getString(_cursorIndexOfVideoPId);
        _item.setVideoPId(_tmpVideoPId);
        final String _tmpVideoPCode;
        _tmpVideoPCode = _cursor.getString(_cursorIndexOfVideoPCode);
        _item.setVideoPCode(_tmpVideoPCode);
        final String _tmpVideoTitle;
        _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        _item.setVideoTitle(_tmpVideoTitle);
        final String _tmpVideoCover;
        _tmpVideoCover = _cursor.getString(_cursorIndexOfVideoCover);
        _item.setVideoCover(_tmpVideoCover);
        final long _tmpVideoTime;
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final long _tmpVideoProgress;
        _tmpVideoProgress = _cursor.getLong(_cursorIndexOfVideoProgress);
        _item.setVideoProgress(_tmpVideoProgress);
        final long _tmpVideoTotalTime;
        _tmpVideoTotalTime = _cursor.getLong(_cursorIndexOfVideoTotalTime);
        _item.setVideoTotalTime(_tmpVideoTotalTime);
        final String _tmpRsptype;
        _tmpRsptype = _cursor.getString(_cursorIndexOfRsptype);
        _item.setRsptype(_tmpRsptype);
        final String _tmpJiaoshi;
        _tmpJiaoshi = _cursor.getString(_cursorIndexOfJiaoshi);
        _item.setJiaoshi(_tmpJiaoshi);
        final String _tmpRspver;
        _tmpRspver = _cursor.getString(_cursorIndexOfRspver);
        _item.setRspver(_tmpRspver);
        _result.add(_item);
      }
      // Returning from inside try still runs the finally block below, so the caller receives a
      // list built from a cursor that is already closed.
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement returns the pooled RoomSQLiteQuery;
      // the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows for one user and one videoCode, newest videoTime first; either argument being
   * null makes the result empty.
   */
  @Override
  public List<History> getHistoryByCode(String code, String uid) {
    // Placeholder 1 is unionId and placeholder 2 is videoCode, so uid is bound first even though
    // it is the second method parameter.
    final String _sql = "SELECT * FROM HISTORY WHERE unionId == ? AND videoCode == ? ORDER BY videoTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding follows placeholder order, not parameter order: uid goes to index 1 here and code to
    // index 2 below.
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPId");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnionId;
        _tmpUnionId = _cursor.getString(_cursorIndexOfUnionId);
        _item.setUnionId(_tmpUnionId);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final String _tmpVideoCode;
        _tmpVideoCode = _cursor.getString(_cursorIndexOfVideoCode);
        _item.setVideoCode(_tmpVideoCode);
        final String _tmpVideoPId;
        _tmpVideoPId = _cursor.getString(_cursorIndexOfVideoPId);
        _item.setVideoPId(_tmpVideoPId);
        final String _tmpVideoPCode;
        _tmpVideoPCode = _cursor.getString(_cursorIndexOfVideoPCode);
        _item.setVideoPCode(_tmpVideoPCode);
        final String _tmpVideoTitle;
        _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        _item.setVideoTitle(_tmpVideoTitle);
        final String _tmpVideoCover;
        _tmpVideoCover = _cursor.getString(_cursorIndexOfVideoCover);
        _item.setVideoCover(_tmpVideoCover);
        final long _tmpVideoTime;
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final long _tmpVideoProgress;
        _tmpVideoProgress = _cursor.getLong(_cursorIndexOfVideoProgress);
        _item.setVideoProgress(_tmpVideoProgress);
        final long _tmpVideoTotalTime;
        _tmpVideoTotalTime = _cursor.getLong(_cursorIndexOfVideoTotalTime);
        _item.setVideoTotalTime(_tmpVideoTotalTime);
        final String _tmpRsptype;
        _tmpRsptype = _cursor.getString(_cursorIndexOfRsptype);
        _item.setRsptype(_tmpRsptype);
        final String _tmpJiaoshi;
        _tmpJiaoshi = _cursor.getString(_cursorIndexOfJiaoshi);
        _item.setJiaoshi(_tmpJiaoshi);
        final String _tmpRspver;
        _tmpRspver = _cursor.getString(_cursorIndexOfRspver);
        _item.setRspver(_tmpRspver);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's rows with videoTime at or before the given value, newest first.
   */
  @Override
  public List<History> getEarlierHistory(long videoTime, String uid) {
    // The comparison is inclusive; with rows at videoTime 100, 200 and 300 and a bound value of
    // 200, this returns 200 then 100.
    final String _sql = "SELECT * FROM HISTORY WHERE videoTime <= ? AND unionId == ? ORDER BY videoTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // videoTime is a primitive long and is bound without a null check; uid goes to index 2 to
    // match the unionId placeholder.
    _statement.bindLong(_argIndex, videoTime);
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPId");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnionId;
        _tmpUnionId = _cursor.getString(_cursorIndexOfUnionId);
        _item.setUnionId(_tmpUnionId);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final String _tmpVideoCode;
        _tmpVideoCode = _cursor.getString(_cursorIndexOfVideoCode);
        _item.setVideoCode(_tmpVideoCode);
        final String _tmpVideoPId;
        _tmpVideoPId = _cursor.getString(_cursorIndexOfVideoPId);
        _item.setVideoPId(_tmpVideoPId);
        final String _tmpVideoPCode;
        _tmpVideoPCode = _cursor.getString(_cursorIndexOfVideoPCode);
        _item.setVideoPCode(_tmpVideoPCode);
        final String _tmpVideoTitle;
        _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        _item.setVideoTitle(_tmpVideoTitle);
        final String _tmpVideoCover;
        _tmpVideoCover = _cursor.getString(_cursorIndexOfVideoCover);
        _item.setVideoCover(_tmpVideoCover);
        final long _tmpVideoTime;
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final long _tmpVideoProgress;
        _tmpVideoProgress = _cursor.getLong(_cursorIndexOfVideoProgress);
        _item.setVideoProgress(_tmpVideoProgress);
        final long _tmpVideoTotalTime;
        _tmpVideoTotalTime = _cursor.getLong(_cursorIndexOfVideoTotalTime);
        _item.setVideoTotalTime(_tmpVideoTotalTime);
        final String _tmpRsptype;
        _tmpRsptype = _cursor.getString(_cursorIndexOfRsptype);
        _item.setRsptype(_tmpRsptype);
        final String _tmpJiaoshi;
        _tmpJiaoshi = _cursor.getString(_cursorIndexOfJiaoshi);
        _item.setJiaoshi(_tmpJiaoshi);
        final String _tmpRspver;
        _tmpRspver = _cursor.getString(_cursorIndexOfRspver);
        _item.setRspver(_tmpRspver);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's rows with videoTime strictly after the given value, newest first; it and
   * getEarlierHistory together split that user's rows at the bound value.
   */
  @Override
  public List<History> getNowHistory(long videoTime, String uid) {
    // The comparison is strict, so with rows at 100, 200 and 300 and a bound value of 200 this
    // returns only 300; the row at 200 appears in getEarlierHistory instead.
    final String _sql = "SELECT * FROM HISTORY WHERE videoTime > ? AND unionId == ? ORDER BY videoTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoTime);
    _argIndex = 2;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPId");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnionId;
        _tmpUnionId = _cursor.getString(_cursorIndexOfUnionId);
        _item.setUnionId(_tmpUnionId);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final String _tmpVideoCode;
        _tmpVideoCode = _cursor.getString(_cursorIndexOfVideoCode);
        _item.setVideoCode(_tmpVideoCode);
        final String _tmpVideoPId;
        _tmpVideoPId = _cursor.getString(_cursorIndexOfVideoPId);
        _item.setVideoPId(_tmpVideoPId);
        final String _tmpVideoPCode;
        _tmpVideoPCode = _cursor.getString(_cursorIndexOfVideoPCode);
        _item.setVideoPCode(_tmpVideoPCode);
        final String _tmpVideoTitle;
        _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        _item.setVideoTitle(_tmpVideoTitle);
        final String _tmpVideoCover;
        _tmpVideoCover = _cursor.getString(_cursorIndexOfVideoCover);
        _item.setVideoCover(_tmpVideoCover);
        final long _tmpVideoTime;
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final long _tmpVideoProgress;
        _tmpVideoProgress = _cursor.getLong(_cursorIndexOfVideoProgress);
        _item.setVideoProgress(_tmpVideoProgress);
        final long _tmpVideoTotalTime;
        _tmpVideoTotalTime = _cursor.getLong(_cursorIndexOfVideoTotalTime);
        _item.setVideoTotalTime(_tmpVideoTotalTime);
        final String _tmpRsptype;
        _tmpRsptype = _cursor.getString(_cursorIndexOfRsptype);
        _item.setRsptype(_tmpRsptype);
        final String _tmpJiaoshi;
        _tmpJiaoshi = _cursor.getString(_cursorIndexOfJiaoshi);
        _item.setJiaoshi(_tmpJiaoshi);
        final String _tmpRspver;
        _tmpRspver = _cursor.getString(_cursorIndexOfRspver);
        _item.setRspver(_tmpRspver);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most five of the user's rows, those with the largest videoTime, newest first.
   */
  @Override
  public List<History> getSixHistory(String uid) {
    // LIMIT 5 caps the result, so a user with eight rows gets the five latest and one with three
    // rows gets all three.
    final String _sql = "SELECT * FROM HISTORY WHERE unionId == ? ORDER BY videoTime DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPId");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      // Because of the LIMIT, the cursor count and so this list's initial capacity are never more
      // than five.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnionId;
        _tmpUnionId = _cursor.getString(_cursorIndexOfUnionId);
        _item.setUnionId(_tmpUnionId);
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final String _tmpVideoCode;
        _tmpVideoCode = _cursor.getString(_cursorIndexOfVideoCode);
        _item.setVideoCode(_tmpVideoCode);
        final String _tmpVideoPId;
        _tmpVideoPId = _cursor.getString(_cursorIndexOfVideoPId);
        _item.setVideoPId(_tmpVideoPId);
        final String _tmpVideoPCode;
        _tmpVideoPCode = _cursor.getString(_cursorIndexOfVideoPCode);
        _item.setVideoPCode(_tmpVideoPCode);
        final String _tmpVideoTitle;
        _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        _item.setVideoTitle(_tmpVideoTitle);
        final String _tmpVideoCover;
        _tmpVideoCover = _cursor.getString(_cursorIndexOfVideoCover);
        _item.setVideoCover(_tmpVideoCover);
        final long _tmpVideoTime;
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final long _tmpVideoProgress;
        _tmpVideoProgress = _cursor.getLong(_cursorIndexOfVideoProgress);
        _item.setVideoProgress(_tmpVideoProgress);
        final long _tmpVideoTotalTime;
        _tmpVideoTotalTime = _cursor.getLong(_cursorIndexOfVideoTotalTime);
        _item.setVideoTotalTime(_tmpVideoTotalTime);
        final String _tmpRsptype;
        _tmpRsptype = _cursor.getString(_cursorIndexOfRsptype);
        _item.setRsptype(_tmpRsptype);
        final String _tmpJiaoshi;
        _tmpJiaoshi = _cursor.getString(_cursorIndexOfJiaoshi);
        _item.setJiaoshi(_tmpJiaoshi);
        final String _tmpRspver;
        _tmpRspver = _cursor.getString(_cursorIndexOfRspver);
        _item.setRspver(_tmpRspver);
        _result.add(_item);
      }
      return _result;
    } finally {
      // As in the other reads, closing the cursor and releasing the statement happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
