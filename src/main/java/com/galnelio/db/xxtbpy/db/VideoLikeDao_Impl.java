/*
 * Room-style data access for the VideoLike table. The constructor builds three statement adapters
 * once, holding the insert, delete and update SQL, and each binds VideoLike fields by position.
 * Each write method runs its adapter inside one transaction per call. The query method reads rows
 * back by resolving column indices by name and filling a new VideoLike for each row. Every
 * operation goes through the single RoomDatabase passed in and first asserts it is not inside a
 * suspending transaction.
 */
package com.galnelio.db.xxtbpy.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class VideoLikeDao_Impl implements VideoLikeDao {
  /**
   * All three adapters and the query use this same database, so adapter work joins the
   * transactions begun in the methods below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoLike> __insertionAdapterOfVideoLike;

  private final EntityDeletionOrUpdateAdapter<VideoLike> __deletionAdapterOfVideoLike;

  private final EntityDeletionOrUpdateAdapter<VideoLike> __updateAdapterOfVideoLike;

  public VideoLikeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions must match the column list in createQuery: id is 1, unionId 2, videoCode 3,
    // videoPCode 4, videoLike 5, videoLikeTime 6 and userLike 7.
    this.__insertionAdapterOfVideoLike = new EntityInsertionAdapter<VideoLike>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database can assign the key when id is
        // the integer primary key; id 12 is inserted as 12, and OR ABORT fails the statement if
        // that id already exists.
        return "INSERT OR ABORT INTO `VideoLike` (`id`,`unionId`,`videoCode`,`videoPCode`,`videoLike`,`videoLikeTime`,`userLike`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoLike value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL through bindNull rather than bindString.
        if (value.getUnionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnionId());
        }
        if (value.getVideoCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoCode());
        }
        if (value.getVideoPCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoPCode());
        }
        stmt.bindLong(5, value.getVideoLike());
        stmt.bindLong(6, value.getVideoLikeTime());
        // SQLite has no boolean type, so userLike is stored as 1 or 0; the read path maps any
        // nonzero value back to true.
        final int _tmp = value.isUserLike() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfVideoLike = new EntityDeletionOrUpdateAdapter<VideoLike>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so other field values on the passed object are ignored, and an
        // id with no row deletes nothing.
        return "DELETE FROM `VideoLike` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoLike value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVideoLike = new EntityDeletionOrUpdateAdapter<VideoLike>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `VideoLike` SET `id` = ?,`unionId` = ?,`videoCode` = ?,`videoPCode` = ?,`videoLike` = ?,`videoLikeTime` = ?,`userLike` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoLike value) {
        stmt.bindLong(1, value.getId());
        if (value.getUnionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnionId());
        }
        if (value.getVideoCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoCode());
        }
        if (value.getVideoPCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoPCode());
        }
        stmt.bindLong(5, value.getVideoLike());
        stmt.bindLong(6, value.getVideoLikeTime());
        final int _tmp = value.isUserLike() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Parameter 8 fills the WHERE clause with the same getId() as parameter 1, so a matching
        // row is rewritten in place and an id with no row updates nothing.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insertVideoLike(VideoLike... items) {
    // The explicit transaction makes a multi-item insert all-or-nothing: if the third of five
    // items conflicts, OR ABORT throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back the first two.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoLike.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideoLike(VideoLike... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the bound delete statement once per array item inside the surrounding
      // transaction.
      __deletionAdapterOfVideoLike.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVideoLike(VideoLike... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is updated by its own id within the one transaction, so a failure part-way
      // undoes the earlier updates.
      __updateAdapterOfVideoLike.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideoLike> getVideoLike(String videoCode) {
    // When videoCode is null the bound NULL makes the == comparison never true in SQL, so the
    // result is an empty list.
    final String _sql = "SELECT *  FROM VIDEOLIKE WHERE videoCode==?";
    // The statement comes from a pool sized for one argument and is returned to it in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoCode);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied and no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by name once before the loop, so the column order of SELECT * does
      // not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCode");
      final int _cursorIndexOfVideoPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPCode");
      final int _cursorIndexOfVideoLike = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLike");
      final int _cursorIndexOfVideoLikeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLikeTime");
      final int _cursorIndexOfUserLike = CursorUtil.getColumnIndexOrThrow(_cursor, "userLike");
      // The list is presized to the row count, and zero matching rows give an empty list, not
      // null.
      final List<VideoLike> _result = new ArrayList<VideoLike>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoLike _item;
        _item = new VideoLike();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnionId;
        _tmpUnionId = _cursor.getString(_cursorIndexOfUnionId);
        _item.setUnionId(_tmpUnionId);
        final String _tmpVideoCode;
        _tmpVideoCode = _cursor.getString(_cursorIndexOfVideoCode);
        _item.setVideoCode(_tmpVideoCode);
        final String _tmpVideoPCode;
        _tmpVideoPCode = _cursor.getString(_cursorIndexOfVideoPCode);
        _item.setVideoPCode(_tmpVideoPCode);
        final int _tmpVideoLike;
        _tmpVideoLike = _cursor.getInt(_cursorIndexOfVideoLike);
        _item.setVideoLike(_tmpVideoLike);
        final long _tmpVideoLikeTime;
        _tmpVideoLikeTime = _cursor.getLong(_cursorIndexOfVideoLikeTime);
        _item.setVideoLikeTime(_tmpVideoLikeTime);
        final boolean _tmpUserLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUserLike);
        // Any nonzero stored value reads as true.
        _tmpUserLike = _tmp != 0;
        _item.setUserLike(_tmpUserLike);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, whether or not reading
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
