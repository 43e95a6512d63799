/*
 * Stores, changes and reads Favourite rows in a Room database using explicitly bound SQL. The
 * constructor builds four reusable statement helpers. Each write method runs one of them inside a
 * transaction on the shared RoomDatabase, so a batch commits or rolls back as a whole. Each read
 * binds its arguments, walks the cursor and copies every column into a new Favourite, releasing
 * the pooled query in a finally block. Placeholder positions in the insert and update SQL must
 * stay in step with their bind methods, and the column names read back must exist in the table, or
 * values land in the wrong column or the read throws.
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
 * Implements FavouriteDao against the table named Favourite, with every operation running through
 * the single database handed to the constructor.
 */
public final class FavouriteDao_Impl implements FavouriteDao {
  /**
   * Database that supplies transactions, statement compilation and query execution for every
   * method here.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per Favourite with INSERT OR ABORT; used only by insertFavourite.
   */
  private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite;

  /**
   * Deletes rows matched by id alone; every other field of the passed Favourite is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Favourite> __deletionAdapterOfFavourite;

  /**
   * Rewrites every column of the row whose id matches the passed Favourite.
   */
  private final EntityDeletionOrUpdateAdapter<Favourite> __updateAdapterOfFavourite;

  /**
   * Table-wide DELETE kept as a shared statement; deleteAll acquires it and hands it back when
   * done so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only creates the helpers and records the database; the SQL they hold runs when a public method
   * calls them.
   */
  public FavouriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavourite = new EntityInsertionAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders follow the column list order, so bind position n must carry the
        // nth column. nullif(?, 0) turns an id of 0 into NULL: a Favourite whose id is still 0 is
        // inserted with NULL, which SQLite replaces with a fresh key when id is the integer
        // primary key, while id 7 is inserted as 7 and fails with a constraint error if a row 7
        // already exists.
        return "INSERT OR ABORT INTO `Favourite` (`id`,`unionId`,`videoId`,`videoCode`,`videoPId`,`videoPCode`,`videoTitle`,`videoDetail`,`videoCover`,`videoTime`,`videoProgress`,`videoTotalTime`,`videoSubject`,`rsptype`,`jiaoshi`,`rspver`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        // Position 1 is the id that nullif tests; each string field after it binds SQL NULL when
        // its getter returns null instead of passing null to bindString.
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
        if (value.getVideoDetail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoDetail());
        }
        if (value.getVideoCover() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoCover());
        }
        // Positions 10 to 12 come from primitive long getters, so they need no null check and are
        // bound as numbers every time.
        stmt.bindLong(10, value.getVideoTime());
        stmt.bindLong(11, value.getVideoProgress());
        stmt.bindLong(12, value.getVideoTotalTime());
        if (value.getVideoSubject() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoSubject());
        }
        if (value.getRsptype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRsptype());
        }
        if (value.getJiaoshi() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getJiaoshi());
        }
        if (value.getRspver() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRspver());
        }
      }
    };
    this.__deletionAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // Removes by key only, so a Favourite carrying just the right id is enough; an id with no
        // matching row deletes nothing and raises no error.
        return "DELETE FROM `Favourite` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
      @Override
      public String createQuery() {
        // Uses the same sixteen column bindings as the insert, plus a seventeenth placeholder for
        // the WHERE clause. Both the SET id and the WHERE id come from getId, so an update cannot
        // move a row to another key. OR ABORT makes a constraint clash fail the statement rather
        // than skip it.
        return "UPDATE OR ABORT `Favourite` SET `id` = ?,`unionId` = ?,`videoId` = ?,`videoCode` = ?,`videoPId` = ?,`videoPCode` = ?,`videoTitle` = ?,`videoDetail` = ?,`videoCover` = ?,`videoTime` = ?,`videoProgress` = ?,`videoTotalTime` = ?,`videoSubject` = ?,`rsptype` = ?,`jiaoshi` = ?,`rspver` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favourite value) {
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
        if (value.getVideoDetail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoDetail());
        }
        if (value.getVideoCover() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoCover());
        }
        stmt.bindLong(10, value.getVideoTime());
        stmt.bindLong(11, value.getVideoProgress());
        stmt.bindLong(12, value.getVideoTotalTime());
        if (value.getVideoSubject() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoSubject());
        }
        if (value.getRsptype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRsptype());
        }
        if (value.getJiaoshi() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getJiaoshi());
        }
        if (value.getRspver() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRspver());
        }
        // Position 17 feeds WHERE `id` = ?; if it were left unbound SQLite would treat it as NULL
        // and the update would match no row.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unquoted FAVOURITE still names the Favourite table because SQLite matches table names
        // without regard to case; with no WHERE clause, rows of every unionId are removed.
        final String _query = "DELETE  FROM FAVOURITE";
        return _query;
      }
    };
  }

  /**
   * Inserts all given Favourites in one transaction. If any row aborts, the exception skips
   * setTransactionSuccessful and endTransaction rolls back the rows this call already wrote.
   */
  @Override
  public void insertFavourite(Favourite... value) {
    // Room check that this blocking call is not being made inside a suspending transaction; it
    // runs before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavourite.insert(value);
      // Must stay after the last write, so anything thrown earlier leaves the transaction unmarked
      // and it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is closed every time; whether it
      // commits depends on whether setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavourite(Favourite... value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each passed entity by id inside the one transaction; the affected-row count from
      // handleMultiple is discarded, so callers cannot tell whether any row existed.
      __deletionAdapterOfFavourite.handleMultiple(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavourite(Favourite... value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each entity by id in the one transaction; entities whose id is not in the table
      // change nothing, and the row count is discarded.
      __updateAdapterOfFavourite.handleMultiple(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole Favourite table in one transaction using the shared statement.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens so that the same finally block can both end the
    // transaction and return the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the unfiltered DELETE; the number of rows removed is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and still runs when the delete threw, so the shared
      // statement is handed back for reuse.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every Favourite whose videoTime is at or before timeNow, across all unionIds and in no
   * set order. For timeNow 1000, a row with videoTime 1000 is included and one with 1001 is not.
   */
  @Override
  public List<Favourite> getFavourite(long timeNow) {
    final String _sql = "SELECT * FROM FAVOURITE WHERE videoTime <= ?";
    // Pooled query sized for one argument; it is released in the finally block below, after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the only placeholder; query argument positions start at 1.
    _statement.bindLong(_argIndex, timeNow);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal; the finally block
    // closes the cursor even if mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws here,
      // before any row is read, rather than filling the wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPId");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDetail");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfVideoSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSubject");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      // Capacity comes from the row count. With no matching rows the loop never runs and an empty
      // list is returned, not null.
      final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Favourite _item;
        _item = new Favourite();
        final int _tmpId;
        // id is read as an int to match Favourite's int setter.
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
        final String _tmpVideoDetail;
        _tmpVideoDetail = _cursor.getString(_cursorIndexOfVideoDetail);
        _item.setVideoDetail(_tmpVideoDetail);
        final String _tmpVideoCover;
        _tmpVideoCover = _cursor.getString(_cursorIndexOfVideoCover);
        _item.setVideoCover(_tmpVideoCover);
        final long _tmpVideoTime;
        // The three time fields are read as long, matching how they were bound on insert and
        // update.
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final long _tmpVideoProgress;
        _tmpVideoProgress = _cursor.getLong(_cursorIndexOfVideoProgress);
        _item.setVideoProgress(_tmpVideoProgress);
        final long _tmpVideoTotalTime;
        _tmpVideoTotalTime = _cursor.getLong(_cursorIndexOfVideoTotalTime);
        _item.setVideoTotalTime(_tmpVideoTotalTime);
        final String _tmpVideoSubject;
        _tmpVideoSubject = _cursor.getString(_cursorIndexOfVideoSubject);
        _item.setVideoSubject(_tmpVideoSubject);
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
      // Each row becomes its own new Favourite, so changing an item in the list does not touch the
      // database until it is passed back to updateFavourite.
      return _result;
    } finally {
      // Cursor closes before the pooled query is released, on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Favourite> getFavouriteByCode(String videoCode, String unionId) {
    // Looks up Favourites with a given videoCode and unionId. Because == against a bound NULL is
    // never true in SQL, passing null for either argument matches no row and yields an empty list,
    // even for rows whose column is NULL.
    final String _sql = "SELECT * FROM FAVOURITE WHERE videoCode == ? AND unionId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (videoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoCode);
    }
    // The second placeholder is unionId; positions follow the order in the SQL text, not the order
    // or names of the Java parameters.
    _argIndex = 2;
    if (unionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unionId);
    }
    __db.assertNotSuspendingTransaction();
    // From here, the column lookup and row copy are the same as in getFavourite.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPId");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfVideoDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDetail");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfVideoSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSubject");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      // Several rows with the same videoCode and unionId all come back; nothing in this class
      // limits it to one Favourite per code.
      final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Favourite _item;
        _item = new Favourite();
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
        final String _tmpVideoDetail;
        _tmpVideoDetail = _cursor.getString(_cursorIndexOfVideoDetail);
        _item.setVideoDetail(_tmpVideoDetail);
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
        final String _tmpVideoSubject;
        _tmpVideoSubject = _cursor.getString(_cursorIndexOfVideoSubject);
        _item.setVideoSubject(_tmpVideoSubject);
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

  @Override
  public List<Favourite> getAllFavourite(String unionId) {
    // Lists one unionId's Favourites with the highest id first. A null unionId matches nothing, as
    // in getFavouriteByCode, and gives an empty list.
    final String _sql = "SELECT * FROM FAVOURITE WHERE unionId == ? ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (unionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unionId);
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
      final int _cursorIndexOfVideoDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDetail");
      final int _cursorIndexOfVideoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCover");
      final int _cursorIndexOfVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTime");
      final int _cursorIndexOfVideoProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "videoProgress");
      final int _cursorIndexOfVideoTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTotalTime");
      final int _cursorIndexOfVideoSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSubject");
      final int _cursorIndexOfRsptype = CursorUtil.getColumnIndexOrThrow(_cursor, "rsptype");
      final int _cursorIndexOfJiaoshi = CursorUtil.getColumnIndexOrThrow(_cursor, "jiaoshi");
      final int _cursorIndexOfRspver = CursorUtil.getColumnIndexOrThrow(_cursor, "rspver");
      // Rows are appended in cursor order, so the list keeps the ORDER BY ID DESC sequence: stored
      // ids 3, 9 and 5 come back as 9, 5, 3.
      final List<Favourite> _result = new ArrayList<Favourite>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Favourite _item;
        _item = new Favourite();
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
        final String _tmpVideoDetail;
        _tmpVideoDetail = _cursor.getString(_cursorIndexOfVideoDetail);
        _item.setVideoDetail(_tmpVideoDetail);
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
        final String _tmpVideoSubject;
        _tmpVideoSubject = _cursor.getString(_cursorIndexOfVideoSubject);
        _item.setVideoSubject(_tmpVideoSubject);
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
}
