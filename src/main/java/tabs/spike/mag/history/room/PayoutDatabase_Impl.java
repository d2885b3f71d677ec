/*
 * Builds the Room database that holds the Payout table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the schema at version 1, then hands it to the
 * configured SQLite helper factory. The identity hash written into room_master_table is compared
 * on open with the one passed to RoomOpenHelper. The table definition here must match the columns
 * PayoutDao_Impl binds and reads. payoutDao lazily creates a single PayoutDao_Impl that all
 * callers share.
 */
package tabs.spike.mag.history.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class PayoutDatabase_Impl extends PayoutDatabase {
  /**
   * volatile so the unsynchronised first check in payoutDao sees a fully built instance published
   * by another thread.
   */
  private volatile PayoutDao _payoutDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version this database expects.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // key is AUTOINCREMENT, which lets the DAO's nullif(?, 0) produce fresh keys; the other
        // five columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Payout` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `type` TEXT NOT NULL, `summ` TEXT NOT NULL, `status` TEXT NOT NULL, `modify` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row records the schema identity hash, which Room compares on open to detect a
        // stored schema that no longer matches this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9b9de3c5480a6e0320f4cc9c6b999eb3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Payout`");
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
        // mDatabase is set before invalidation tracking starts and before the registered callbacks
        // run, so they all see the open database.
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
        // Each column is described by its name, affinity, NOT NULL flag and primary key position;
        // key is the only column with position 1.
        final HashMap<String, TableInfo.Column> _columnsPayout = new HashMap<String, TableInfo.Column>(6);
        _columnsPayout.put("key", new TableInfo.Column("key", "INTEGER", true, 1));
        _columnsPayout.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsPayout.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsPayout.put("summ", new TableInfo.Column("summ", "TEXT", true, 0));
        _columnsPayout.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsPayout.put("modify", new TableInfo.Column("modify", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayout = new TableInfo("Payout", _columnsPayout, _foreignKeysPayout, _indicesPayout);
        final TableInfo _existingPayout = TableInfo.read(_db, "Payout");
        // A mismatch after a migration throws IllegalStateException that shows both the expected
        // and the found table descriptions, which stops the database from opening.
        if (! _infoPayout.equals(_existingPayout)) {
          throw new IllegalStateException("Migration didn't properly handle Payout(tabs.spike.mag.history.room.Payout).\n"
                  + " Expected:\n" + _infoPayout + "\n"
                  + " Found:\n" + _existingPayout);
        }
      }
    }, "9b9de3c5480a6e0320f4cc9c6b999eb3", "d2d8cf08bec7f3a91f9034dded935832");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified of changes to the Payout table only.
    return new InvalidationTracker(this, "Payout");
  }

  @Override
  public PayoutDao payoutDao() {
    // Double-checked locking: once the DAO is set, the fast path skips the lock, and the second
    // check inside the lock stops two threads from each creating a DAO.
    if (_payoutDao != null) {
      return _payoutDao;
    } else {
      synchronized(this) {
        if(_payoutDao == null) {
          _payoutDao = new PayoutDao_Impl(this);
        }
        return _payoutDao;
      }
    }
  }
}
