/*
 * Room database holding only the Payout table, at schema version 1, with payoutDao as the single
 * way in.
 */
package tabs.spike.mag.history.room

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

@Database(entities = [Payout::class], version = 1)
abstract class PayoutDatabase : RoomDatabase() {
    abstract fun payoutDao(): PayoutDao

    // Room 1.1 asks for this; PayoutDatabase_Impl was generated before it did.
    override fun clearAllTables() {
        // Deletes every payout row but keeps the table.
        openHelper.writableDatabase.execSQL("DELETE FROM `Payout`")
    }
}
