/*
 * Every property reads and writes the "settings" SharedPreferences file directly, so no value is
 * cached here and all callers see the same state. Writes use apply, which updates memory at once
 * and saves to disk in the background. preferences is lateinit, so touching any property before
 * init throws.
 */
package tabs.spike.mag.other

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's saved state, kept in SharedPreferences. Application calls init before any screen
 * reads it.
 */
object Settings {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private const val DAY = 24 * 60 * 60 * 1000L
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    }

    /**
     * 0 until the first write.
     */
    var balance: Int
        get() = preferences.getInt("balance", 0)
        set(value) = preferences.edit().putInt("balance", value).apply()

    var email: String
        get() = preferences.getString("email", "")!!
        set(value) = preferences.edit().putString("email", value).apply()

    var cardNumber: String
        get() = preferences.getString("cardNumber", "")!!
        set(value) = preferences.edit().putString("cardNumber", value).apply()

    /** True until the rate dialog has been shown once. */
    var firstRateDialog: Boolean
        get() = preferences.getBoolean("firstRateDialog", true)
        set(value) = preferences.edit().putBoolean("firstRateDialog", value).apply()

    /** True while a Fyber video was started for a roulette spin. */
    var isFyberVideoRoulette: Boolean
        get() = preferences.getBoolean("fyberVideoRoulette", false)
        set(value) = preferences.edit().putBoolean("fyberVideoRoulette", value).apply()

    /** A rewarded rate was started and is not yet rewarded. */
    var rateStarted: Boolean
        get() = preferences.getBoolean("rateStarted", false)
        set(value) = preferences.edit().putBoolean("rateStarted", value).apply()

    fun getSpinCount(): Int = preferences.getInt("spinCount", 0)

    /**
     * Stores the count as given; BalanceManager.addSpin and removeSpin both go through here.
     */
    fun setSpinCount(count: Int) = preferences.edit().putInt("spinCount", count).apply()

    fun getSpinDailyCount(): Int = preferences.getInt("spinDailyCount", 0)

    fun setSpinDailyCount(count: Int) = preferences.edit().putInt("spinDailyCount", count).apply()

    /**
     * 0 until setSpinDailyTime has run once.
     */
    fun getSpinDailyTime(): Long = preferences.getLong("spinDailyTime", 0)

    /** The daily spin count restarts once this time, a day from now, has passed. */
    fun setSpinDailyTime() = preferences.edit().putLong("spinDailyTime", System.currentTimeMillis() + DAY).apply()

    /** The time at which the roulette is ready again. */
    fun getRouletteTime(): Long = preferences.getLong("rouletteTime", 0)

    /**
     * getRouletteTime returns 0 until this is first called.
     */
    fun setRouletteTime(time: Long) = preferences.edit().putLong("rouletteTime", time).apply()

    /**
     * False until something calls setAppRated(true), as checkAppWasRated does.
     */
    fun isAppRated(): Boolean = preferences.getBoolean("appRated", false)

    fun setAppRated(rated: Boolean) = preferences.edit().putBoolean("appRated", rated).apply()
}
