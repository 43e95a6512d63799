/*
 * Implements LearnDao over a RoomDatabase. The constructor builds one insertion adapter and one
 * update adapter that bind a Learn's fields to SQL placeholders. insertLearn and updateLearn each
 * wrap an adapter call in a transaction, and getLearnList runs a query and copies each cursor row
 * into a new Learn. All three methods first assert that no suspending transaction is open.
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

/**
 * Room DAO for the Learn table; each write runs in its own transaction.
 */
@SuppressWarnings("unchecked")
public final class LearnDao_Impl implements LearnDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Learn> __insertionAdapterOfLearn;

  private final EntityDeletionOrUpdateAdapter<Learn> __updateAdapterOfLearn;

  /**
   * Both adapters are built once per DAO instance and hold this database, so every insert and
   * update goes through them.
   */
  public LearnDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLearn = new EntityInsertionAdapter<Learn>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id of a new row; OR ABORT throws on a duplicate id.
        return "INSERT OR ABORT INTO `Learn` (`id`,`unionId`,`learnToday`,`lastLogin`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Learn value) {
        // Binding 0 for a new Learn makes nullif yield NULL, so SQLite picks the next id; any
        // other id is inserted as given.
        stmt.bindLong(1, value.getId());
        // unionId is the only nullable column, so it alone needs a null branch; the int and long
        // fields bind directly.
        if (value.getUnionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnionId());
        }
        stmt.bindLong(3, value.getLearnToday());
        stmt.bindLong(4, value.getLastLogin());
      }
    };
    this.__updateAdapterOfLearn = new EntityDeletionOrUpdateAdapter<Learn>(__db) {
      @Override
      public String createQuery() {
        // Index 1 sets the id and index 5 finds the row, both from getId(), so the id stays.
        return "UPDATE OR ABORT `Learn` SET `id` = ?,`unionId` = ?,`learnToday` = ?,`lastLogin` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Learn value) {
        stmt.bindLong(1, value.getId());
        if (value.getUnionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnionId());
        }
        stmt.bindLong(3, value.getLearnToday());
        stmt.bindLong(4, value.getLastLogin());
        // Index 5 is the WHERE id; if no row has this id, the update changes nothing and raises no
        // error.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insertLearn(Learn learn) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only after insert returns; if insert throws, endTransaction in
    // finally rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearn.insert(learn);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearn(Learn learn) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle yields the count of rows changed, which is dropped here because updateLearn returns
      // nothing.
      __updateAdapterOfLearn.handle(learn);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Learn> getLearnList(String unionId) {
    // A null unionId binds NULL, which matches no row.
    final String _sql = "SELECT * FROM Learn WHERE unionId == ?";
    // acquire hands out a pooled statement with one argument slot; release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (unionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unionId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copy, so it must be closed below; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "unionId");
      final int _cursorIndexOfLearnToday = CursorUtil.getColumnIndexOrThrow(_cursor, "learnToday");
      final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLogin");
      // getCount sizes the list up front; a unionId with no rows gives an empty list, not null.
      final List<Learn> _result = new ArrayList<Learn>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Learn _item;
        _item = new Learn();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnionId;
        // getString returns null for a NULL unionId, and setUnionId keeps that null.
        _tmpUnionId = _cursor.getString(_cursorIndexOfUnionId);
        _item.setUnionId(_tmpUnionId);
        final int _tmpLearnToday;
        _tmpLearnToday = _cursor.getInt(_cursorIndexOfLearnToday);
        _item.setLearnToday(_tmpLearnToday);
        final long _tmpLastLogin;
        _tmpLastLogin = _cursor.getLong(_cursorIndexOfLastLogin);
        _item.setLastLogin(_tmpLastLogin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws, so the cursor is closed and the statement goes back to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
