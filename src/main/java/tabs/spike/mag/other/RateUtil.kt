/*
 * Sends the user to the store page to rate the app, and on a later call grants the rate reward
 * once.
 */
package tabs.spike.mag.other

import android.content.Context
import android.content.Intent
import android.net.Uri

object RateUtil {

    /**
     * Online, opens the app's store page and answers true; a rewarded rate is remembered until
     * checkAppWasRated rewards it. Offline it answers false.
     */
    fun rateApp(context: Context, rewarded: Boolean, callback: StartRateCallbacks) {
        // When offline, nothing is stored and no activity starts.
        if (!Util.isOnline(context)) {
            callback.onRateStart(false)
            return
        }
        if (rewarded) {
            // Stored before the store opens, so any later checkAppWasRated can grant the reward.
            Settings.rateStarted = true
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName))
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        callback.onRateStart(true)
    }

    /** A remembered rewarded rate marks the app rated and is rewarded once. */
    fun checkAppWasRated(callback: RateRewardCallbacks) {
        if (Settings.rateStarted && !Settings.isAppRated()) {
            // The app is marked rated before the callback runs, so a second call grants nothing.
            Settings.setAppRated(true)
            callback.onRewardedRateSuccess()
        }
    }
}
