/*
 * Room database implementation for LocalData with a single bookmark table. createOpenHelper wraps
 * a RoomOpenHelper delegate that creates the schema and checks it against the expected layout
 * after a migration. On open, the delegate keeps the database handle and starts change tracking
 * before user callbacks run. The invalidation tracker watches bookmark so that observers refresh
 * after writes. Bookmark() hands out one lazily built DAO shared by all callers.
 */
package pkh.apps.onedayonehadis.utils;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class LocalData_Impl extends LocalData {
  /**
   * Declared volatile so the unlocked read in Bookmark() sees a fully built DAO published by
   * another thread.
   */
  private volatile DataBookmark.Model _model;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 must match the @Database version. The identity hash stored in room_master_table
    // lets Room detect a schema that differs from this code.
    SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // hadits_no is the primary key, so each hadith has at most one bookmark; the titles may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`hadits_no` TEXT NOT NULL, `marked_on` INTEGER NOT NULL, `hadits_title` TEXT, `hadits_title_en` TEXT, PRIMARY KEY(`hadits_no`))");
        _db.execSQL("CREATE  INDEX `index_bookmark_hadits_no` ON `bookmark` (`hadits_no`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9485f2f1a20dbe49f23b06971be12a38\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `bookmark`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the callbacks run, so they and the invalidation tracker work on this open
        // handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(4);
        _columnsBookmark.put("hadits_no", new TableInfo.Column("hadits_no", "TEXT", true, 1));
        _columnsBookmark.put("marked_on", new TableInfo.Column("marked_on", "INTEGER", true, 0));
        _columnsBookmark.put("hadits_title", new TableInfo.Column("hadits_title", "TEXT", false, 0));
        _columnsBookmark.put("hadits_title_en", new TableInfo.Column("hadits_title_en", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(1);
        _indicesBookmark.add(new TableInfo.Index("index_bookmark_hadits_no", false, Arrays.asList("hadits_no")));
        final TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          throw new IllegalStateException("Migration didn't properly handle bookmark(pkh.apps.onedayonehadis.utils.DataBookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
      }
    }, "9485f2f1a20dbe49f23b06971be12a38", "ef7b5d3a28866d60a0b0850c4940d65a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "bookmark");
  }

  /**
   * Fails when called on the main thread. Rows are deleted inside a transaction, and the WAL is
   * checkpointed afterwards. VACUUM runs only if no outer transaction is still open, because
   * SQLite cannot vacuum inside one.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bookmark`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DataBookmark.Model Bookmark() {
    // Double-checked locking: once the DAO is built, the fast path skips the lock. Inside the lock
    // the null check is repeated, so two racing threads create only one instance.
    if (_model != null) {
      return _model;
    } else {
      synchronized(this) {
        if(_model == null) {
          _model = new DataBookmarkModel_Impl(this);
        }
        return _model;
      }
    }
  }
}
