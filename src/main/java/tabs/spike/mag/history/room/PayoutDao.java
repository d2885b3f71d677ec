/*
 * Room access to the payout table: insert a payout, replace one by key, or read every row.
 */
package tabs.spike.mag.history.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PayoutDao {
  @Insert
  void insert(Payout payout);

  /**
   * REPLACE deletes any row with the same key and inserts this one, so this call also adds new
   * rows.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void update(Payout payout);

  /**
   * There is no ORDER BY, so rows come back in whatever order SQLite returns.
   */
  @Query("SELECT * FROM payout")
  List<Payout> getAll();
}
