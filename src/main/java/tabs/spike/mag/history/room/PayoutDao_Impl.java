/*
 * Implements PayoutDao on a RoomDatabase for the Payout table, using two insertion adapters that
 * bind the same six columns but handle conflicts differently. insert uses INSERT OR ABORT, so
 * writing a key that already exists fails. update uses INSERT OR REPLACE, so the row with that key
 * is replaced. Both run inside a transaction. getAll reads every row through a cursor and rebuilds
 * Payout objects, passing the columns in the order the constructor expects.
 */
package tabs.spike.mag.history.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PayoutDao_Impl implements PayoutDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPayout;

  private final EntityInsertionAdapter __insertionAdapterOfPayout_1;

  public PayoutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayout = new EntityInsertionAdapter<Payout>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key of 0 into NULL, so SQLite assigns the next AUTOINCREMENT value.
        // For example, a new Payout with key 0 gets the next free key, while key 7 is written as
        // 7.
        return "INSERT OR ABORT INTO `Payout`(`key`,`date`,`type`,`summ`,`status`,`modify`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payout value) {
        stmt.bindLong(1, value.getKey());
        stmt.bindLong(2, value.getDate());
        // Absent strings are bound as NULL, but the table declares type, summ and status NOT NULL,
        // so a null value here makes the insert fail with a constraint error.
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getSumm() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSumm());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0 because SQLite has no boolean type; getAll turns it back
        // into a boolean.
        _tmp = value.getModify() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__insertionAdapterOfPayout_1 = new EntityInsertionAdapter<Payout>(__db) {
      @Override
      public String createQuery() {
        // REPLACE deletes any row with the same key before inserting, so update also inserts a new
        // row when no such key exists.
        return "INSERT OR REPLACE INTO `Payout`(`key`,`date`,`type`,`summ`,`status`,`modify`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payout value) {
        stmt.bindLong(1, value.getKey());
        stmt.bindLong(2, value.getDate());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getSumm() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSumm());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        final int _tmp;
        _tmp = value.getModify() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
  }

  @Override
  public void insert(Payout payout) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPayout.insert(payout);
      // setTransactionSuccessful is reached only if insert did not throw; endTransaction in
      // finally then commits, or rolls back after an exception.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Payout payout) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPayout_1.insert(payout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Payout> getAll() {
    final String _sql = "SELECT * FROM payout";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is missing.
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSumm = _cursor.getColumnIndexOrThrow("summ");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfModify = _cursor.getColumnIndexOrThrow("modify");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<Payout> _result = new ArrayList<Payout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payout _item;
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpSumm;
        _tmpSumm = _cursor.getString(_cursorIndexOfSumm);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final boolean _tmpModify;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfModify);
        // Any non-zero stored value reads back as true.
        _tmpModify = _tmp != 0;
        _item = new Payout(_tmpKey,_tmpDate,_tmpType,_tmpSumm,_tmpStatus,_tmpModify);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
