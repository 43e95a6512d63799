/*
 * Room's concrete database for the four entity tables. createOpenHelper wires a RoomOpenHelper
 * delegate whose callbacks create or drop the tables, record the schema hash, forward lifecycle
 * events to registered callbacks and validate each table against its expected columns.
 * createInvalidationTracker names the tables observers can follow, and clearAllTables empties them
 * in one transaction. Four getters each build their DAO once, on first request, with
 * double-checked locking over volatile fields; every DAO receives this database, so they share its
 * connection and transactions.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The database Room.databaseBuilder loads by name. It creates the four tables on first open and
 * checks on every open that the file's tables still match the columns the DAOs read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDataBase_Impl extends VideoDataBase {
  // volatile so that a DAO assigned by one thread inside the lock is seen fully built by threads
  // that read the field without locking; the other three DAO fields follow the same rule.
  private volatile FavouriteDao _favouriteDao;

  private volatile HistoryDao _historyDao;

  private volatile LearnDao _learnDao;

  private volatile VideoLikeDao _videoLikeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash is stored in room_master_table and checked on open; version 1 has no
    // older schema, so the legacy hash is the same value.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Called by RoomOpenHelper when the database file is first created; IF NOT EXISTS keeps each
      // statement from failing if that table is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column order and types follow the INSERT and UPDATE text of the *Dao_Impl classes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unionId` TEXT, `videoId` TEXT, `videoCode` TEXT, `videoPId` TEXT, `videoPCode` TEXT, `videoTitle` TEXT, `videoDetail` TEXT, `videoCover` TEXT, `videoTime` INTEGER NOT NULL, `videoProgress` INTEGER NOT NULL, `videoTotalTime` INTEGER NOT NULL, `videoSubject` TEXT, `rsptype` TEXT, `jiaoshi` TEXT, `rspver` TEXT)");
        // History has the Favourite columns minus videoDetail and videoSubject; again only id and
        // the three video time columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unionId` TEXT, `videoId` TEXT, `videoCode` TEXT, `videoPId` TEXT, `videoPCode` TEXT, `videoTitle` TEXT, `videoCover` TEXT, `videoTime` INTEGER NOT NULL, `videoProgress` INTEGER NOT NULL, `videoTotalTime` INTEGER NOT NULL, `rsptype` TEXT, `jiaoshi` TEXT, `rspver` TEXT)");
        // Matches LearnDao_Impl: id is the autoincrement key that nullif(?, 0) leaves to SQLite,
        // and learnToday and lastLogin are NOT NULL because Learn holds them as primitives.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Learn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unionId` TEXT, `learnToday` INTEGER NOT NULL, `lastLogin` INTEGER NOT NULL)");
        // userLike is a boolean in VideoLike but stored as INTEGER NOT NULL, so it is held as 0 or
        // 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoLike` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unionId` TEXT, `videoCode` TEXT, `videoPCode` TEXT, `videoLike` INTEGER NOT NULL, `videoLikeTime` INTEGER NOT NULL, `userLike` INTEGER NOT NULL)");
        // room_master_table holds one row with the schema hash RoomOpenHelper compares on each
        // open; a stored hash that matches neither hash passed to RoomOpenHelper makes the open
        // throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row at id 42, even when this runs again after the
        // tables are dropped.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0a257f4242c735a79564b11ff1b51ce')");
      }

      // Used when the tables must be rebuilt: it drops the four entity tables but leaves
      // room_master_table, then tells each registered callback about the destructive migration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Favourite`");
        _db.execSQL("DROP TABLE IF EXISTS `History`");
        _db.execSQL("DROP TABLE IF EXISTS `Learn`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoLike`");
        // mCallbacks may be null, hence the null check before each loop over it.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Fires after createAllTables on a brand-new file; here it does nothing but forward to any
      // registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on each open of the file, after RoomOpenHelper has checked the stored identity
      // hash.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle in the RoomDatabase field before the invalidation tracker is
        // set up on it and the callbacks are notified.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection so later writes to the tracked
        // tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers that FTS tables use before a migration runs; none of the four
        // tables created above is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the four tables in declaration order and returns at the first mismatch, so the
      // message names one table even if several differ.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Compares name, type, NOT NULL and primary key position of every column; a mismatch
        // makes the open fail with both table descriptions in the message.
        final HashMap<String, TableInfo.Column> _columnsFavourite = new HashMap<String, TableInfo.Column>(16);
        // Arguments are name, declared type, NOT NULL, position in the primary key (1 for id, 0
        // for columns outside it), default value and origin.
        _columnsFavourite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("unionId", new TableInfo.Column("unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoCode", new TableInfo.Column("videoCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoPId", new TableInfo.Column("videoPId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoPCode", new TableInfo.Column("videoPCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoDetail", new TableInfo.Column("videoDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoCover", new TableInfo.Column("videoCover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These NOT NULL flags must match the CREATE TABLE text above, or validation of a freshly
        // created file fails.
        _columnsFavourite.put("videoTime", new TableInfo.Column("videoTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoProgress", new TableInfo.Column("videoProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoTotalTime", new TableInfo.Column("videoTotalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("videoSubject", new TableInfo.Column("videoSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("rsptype", new TableInfo.Column("rsptype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("jiaoshi", new TableInfo.Column("jiaoshi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavourite.put("rspver", new TableInfo.Column("rspver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets, since the entity has no foreign keys or indices; a table that gained one
        // would no longer compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavourite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavourite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavourite = new TableInfo("Favourite", _columnsFavourite, _foreignKeysFavourite, _indicesFavourite);
        // TableInfo.read builds the same kind of description from the file itself, so the
        // comparison is between what is expected and what is really there.
        final TableInfo _existingFavourite = TableInfo.read(_db, "Favourite");
        // TableInfo.equals compares name, column map, foreign keys and indices, so the order in
        // which columns were put into the map does not matter.
        if (! _infoFavourite.equals(_existingFavourite)) {
          // Returning false with this text makes RoomOpenHelper throw IllegalStateException, whose
          // message shows the expected and the found table.
          return new RoomOpenHelper.ValidationResult(false, "Favourite(com.galnelio.db.xxtbpy.db.Favourite).\n"
                  + " Expected:\n" + _infoFavourite + "\n"
                  + " Found:\n" + _existingFavourite);
        }
        // Same check for History, without videoDetail and videoSubject, which leaves 14 columns,
        // the initial map capacity.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(14);
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("unionId", new TableInfo.Column("unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoCode", new TableInfo.Column("videoCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoPId", new TableInfo.Column("videoPId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoPCode", new TableInfo.Column("videoPCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoCover", new TableInfo.Column("videoCover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoTime", new TableInfo.Column("videoTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoProgress", new TableInfo.Column("videoProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("videoTotalTime", new TableInfo.Column("videoTotalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("rsptype", new TableInfo.Column("rsptype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("jiaoshi", new TableInfo.Column("jiaoshi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("rspver", new TableInfo.Column("rspver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "History");
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "History(com.galnelio.db.xxtbpy.db.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // Learn needs only these four columns, the same ones LearnDao_Impl binds and reads by
        // name.
        final HashMap<String, TableInfo.Column> _columnsLearn = new HashMap<String, TableInfo.Column>(4);
        _columnsLearn.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearn.put("unionId", new TableInfo.Column("unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearn.put("learnToday", new TableInfo.Column("learnToday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearn.put("lastLogin", new TableInfo.Column("lastLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearn = new TableInfo("Learn", _columnsLearn, _foreignKeysLearn, _indicesLearn);
        final TableInfo _existingLearn = TableInfo.read(_db, "Learn");
        if (! _infoLearn.equals(_existingLearn)) {
          return new RoomOpenHelper.ValidationResult(false, "Learn(com.galnelio.db.xxtbpy.db.Learn).\n"
                  + " Expected:\n" + _infoLearn + "\n"
                  + " Found:\n" + _existingLearn);
        }
        // VideoLike's seven columns; videoLike, videoLikeTime and userLike are NOT NULL like the
        // primitive fields behind them.
        final HashMap<String, TableInfo.Column> _columnsVideoLike = new HashMap<String, TableInfo.Column>(7);
        _columnsVideoLike.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLike.put("unionId", new TableInfo.Column("unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLike.put("videoCode", new TableInfo.Column("videoCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLike.put("videoPCode", new TableInfo.Column("videoPCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLike.put("videoLike", new TableInfo.Column("videoLike", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLike.put("videoLikeTime", new TableInfo.Column("videoLikeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoLike.put("userLike", new TableInfo.Column("userLike", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoLike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoLike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoLike = new TableInfo("VideoLike", _columnsVideoLike, _foreignKeysVideoLike, _indicesVideoLike);
        final TableInfo _existingVideoLike = TableInfo.read(_db, "VideoLike");
        if (! _infoVideoLike.equals(_existingVideoLike)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoLike(com.galnelio.db.xxtbpy.db.VideoLike).\n"
                  + " Expected:\n" + _infoVideoLike + "\n"
                  + " Found:\n" + _existingVideoLike);
        }
        // Reached only when all four tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d0a257f4242c735a79564b11ff1b51ce", "d0a257f4242c735a79564b11ff1b51ce");
    // The helper opens the file named on the builder, "video.db" for VideoDataBase, and sends
    // create, upgrade and open events to _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration and decides which SQLite open helper runs
    // these callbacks.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The two empty maps mean there are no FTS shadow tables and no views whose source tables need
  // mapping.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names given here are what observers register against; a table left out would never
    // report its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Favourite","History","Learn","VideoLike");
  }

  // Deletes every row but keeps the tables and the room_master_table hash, so the schema survives
  // the wipe.
  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    // Takes the writable connection so the deletes, checkpoint and VACUUM all run on the same
    // handle.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four DELETEs commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Favourite`");
      _db.execSQL("DELETE FROM `History`");
      _db.execSQL("DELETE FROM `Learn`");
      _db.execSQL("DELETE FROM `VideoLike`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction comes first so that the checkpoint and VACUUM below run outside this
      // transaction.
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main database file before VACUUM
      // rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when clearAllTables was called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves every call after the first, and the second
  // check inside synchronized(this) stops two first callers from building two DAOs.
  @Override
  public FavouriteDao getFavouriteDao() {
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDao_Impl(this);
        }
        return _favouriteDao;
      }
    }
  }

  // Same double-checked pattern as getFavouriteDao, for the History DAO.
  @Override
  public HistoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  // Same pattern; the LearnDao_Impl built here receives this database, so its transactions and
  // queries run on this instance's connection.
  @Override
  public LearnDao getLearnDao() {
    if (_learnDao != null) {
      return _learnDao;
    } else {
      synchronized(this) {
        if(_learnDao == null) {
          _learnDao = new LearnDao_Impl(this);
        }
        return _learnDao;
      }
    }
  }

  // Same double-checked pattern again, for the VideoLike DAO.
  @Override
  public VideoLikeDao getVideoLikeDao() {
    if (_videoLikeDao != null) {
      return _videoLikeDao;
    } else {
      synchronized(this) {
        if(_videoLikeDao == null) {
          _videoLikeDao = new VideoLikeDao_Impl(this);
        }
        return _videoLikeDao;
      }
    }
  }
}
