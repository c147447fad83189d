/*
 * Implements the bookmark DAO against Room's runtime classes. The constructor prepares an insert
 * adapter and a delete adapter, both tied to one RoomDatabase. The write methods run those
 * adapters inside a transaction. The two queries acquire a pooled statement, map each cursor row
 * to a new DataBookmark, and close the cursor and release the statement in finally. Its only state
 * is the database and the two adapters, all fixed at construction.
 */
package pkh.apps.onedayonehadis.utils;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DataBookmarkModel_Impl implements DataBookmark.Model {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDataBookmark;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDataBookmark;

  public DataBookmarkModel_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataBookmark = new EntityInsertionAdapter<DataBookmark>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate hadits_no raise a constraint error instead of overwriting the
        // existing row.
        return "INSERT OR ABORT INTO `bookmark`(`hadits_no`,`marked_on`,`hadits_title`,`hadits_title_en`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataBookmark value) {
        if (value.haditsNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.haditsNo);
        }
        // markedOn is a primitive long, so it needs no null branch.
        stmt.bindLong(2, value.markedOn);
        if (value.haditsTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.haditsTitle);
        }
        if (value.haditsTitleEN == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.haditsTitleEN);
        }
      }
    };
    this.__deletionAdapterOfDataBookmark = new EntityDeletionOrUpdateAdapter<DataBookmark>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so a deletion depends on haditsNo alone.
        return "DELETE FROM `bookmark` WHERE `hadits_no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataBookmark value) {
        if (value.haditsNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.haditsNo);
        }
      }
    };
  }

  @Override
  public void save(DataBookmark data) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataBookmark.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DataBookmark... data) {
    __db.beginTransaction();
    try {
      // Runs the delete once for each passed entity. Because all of them share one transaction, a
      // failure midway undoes the earlier deletes too. An empty varargs call deletes nothing.
      __deletionAdapterOfDataBookmark.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DataBookmark> getAll() {
    final String _sql = "select * from bookmark order by marked_on asc";
    // The second argument is the number of bind arguments, zero here. The statement comes from a
    // pool and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop, and a missing column throws instead
      // of silently reading the wrong field.
      final int _cursorIndexOfHaditsNo = _cursor.getColumnIndexOrThrow("hadits_no");
      final int _cursorIndexOfMarkedOn = _cursor.getColumnIndexOrThrow("marked_on");
      final int _cursorIndexOfHaditsTitle = _cursor.getColumnIndexOrThrow("hadits_title");
      final int _cursorIndexOfHaditsTitleEN = _cursor.getColumnIndexOrThrow("hadits_title_en");
      // The list is presized to the row count, so an empty table gives an empty list, never null.
      final List<DataBookmark> _result = new ArrayList<DataBookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataBookmark _item;
        _item = new DataBookmark();
        _item.haditsNo = _cursor.getString(_cursorIndexOfHaditsNo);
        _item.markedOn = _cursor.getLong(_cursorIndexOfMarkedOn);
        _item.haditsTitle = _cursor.getString(_cursorIndexOfHaditsTitle);
        _item.haditsTitleEN = _cursor.getString(_cursorIndexOfHaditsTitleEN);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DataBookmark> getByHaditsNo(String haditsNo) {
    final String _sql = "select * from bookmark where hadits_no = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null key is bound as NULL, and "= NULL" never matches in SQL, so the result is then empty.
    if (haditsNo == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, haditsNo);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHaditsNo = _cursor.getColumnIndexOrThrow("hadits_no");
      final int _cursorIndexOfMarkedOn = _cursor.getColumnIndexOrThrow("marked_on");
      final int _cursorIndexOfHaditsTitle = _cursor.getColumnIndexOrThrow("hadits_title");
      final int _cursorIndexOfHaditsTitleEN = _cursor.getColumnIndexOrThrow("hadits_title_en");
      final List<DataBookmark> _result = new ArrayList<DataBookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataBookmark _item;
        _item = new DataBookmark();
        _item.haditsNo = _cursor.getString(_cursorIndexOfHaditsNo);
        _item.markedOn = _cursor.getLong(_cursorIndexOfMarkedOn);
        _item.haditsTitle = _cursor.getString(_cursorIndexOfHaditsTitle);
        _item.haditsTitleEN = _cursor.getString(_cursorIndexOfHaditsTitleEN);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
