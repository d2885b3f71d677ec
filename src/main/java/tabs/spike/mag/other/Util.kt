/*
 * Stateless helpers for checking connectivity, building a string from a code point, formatting a
 * millisecond duration and cancelling an optional timer.
 */
package tabs.spike.mag.other

import android.content.Context
import android.net.ConnectivityManager
import java.util.Timer

object Util {
    private const val TAG = "Util"
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        // False when the service is unavailable or no network is active.
        return networkInfo != null && networkInfo.isConnected
    }

    fun getEmojiByUnicode(unicode: Int): String {
        // Code points above 0xFFFF become a two-char surrogate pair.
        return String(Character.toChars(unicode))
    }

    // Formats a duration in milliseconds as "HH : MM : SS"
    @JvmStatic
    fun millisToString(millis: Long): String {
        // Integer division truncates, so 3,725,000 ms gives 3725 s, then 1 h, 2 min and 5 s, which
        // is "01 : 02 : 05".
        val diff = millis / 1000
        val hours = Math.round((diff / 3600).toFloat())
        val minutes = Math.round((diff / 60).toFloat()) - hours * 60
        var seconds = Math.round((diff - hours * 3600 - minutes * 60).toFloat())
        if (seconds < 0) seconds = 0
        return (if (hours < 10) "0$hours" + " : " else "$hours : ") + (if (minutes < 10) "0$minutes" + " : " else "$minutes : ") + (if (seconds < 10) "0$seconds" else "$seconds")
    }

    @JvmStatic
    fun stopTimer(timer: Timer?) {
        if (timer != null) {
            timer.cancel()
        }
    }
}
