/*
 * Sets up app-wide state once per process: onCreate opens the preferences in Settings first, then
 * builds the Room payout database stored in a file named "payouts".
 */
package tabs.spike.mag

import android.arch.persistence.room.Room

import tabs.spike.mag.history.room.PayoutDatabase
import tabs.spike.mag.other.Settings

class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        Settings.init(this)
        database = Room.databaseBuilder(this, PayoutDatabase::class.java, "payouts").build()
    }

    companion object {
        /**
         * Null until onCreate has run, and only this class can assign it.
         */
        var database: PayoutDatabase? = null
            private set
    }
}
