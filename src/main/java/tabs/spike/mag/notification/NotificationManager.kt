/*
 * Two reminders use this path: one for offers after 48 hours, and one for the roulette after a
 * delay the caller gives. schedule arms a one-shot alarm whose intent carries the reminder's id,
 * text and action. When the alarm fires, NotificationReceiver calls post, which builds the
 * notification on the reminders channel. Each reminder's id is the request code for both its alarm
 * and its tap intent, so the two reminders never overwrite each other.
 */
package tabs.spike.mag.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.muffin.buckenator.R

import tabs.spike.mag.MainActivity

/**
 * Schedules the reminders through AlarmManager; NotificationReceiver posts them when due. Each
 * reminder opens MainActivity with its action, and scheduling one again replaces the earlier one.
 */
object NotificationManager {
    private const val CHANNEL = "reminders"

    @JvmStatic
    fun start48Notification(context: Context) {
        // 48 × 60 × 60 × 1000 = 172,800,000 ms, which is two days, under id 1.
        schedule(context, 1, "ultra.spike.tabs.TASKS", "New offers are waiting for you!", 48 * 60 * 60 * 1000L)
    }

    @JvmStatic
    fun startRouletteNotification(context: Context?, delayMillis: Long) {
        // A null context skips scheduling without any error.
        if (context != null) {
            schedule(context, 2, "ultra.spike.tabs.OPEN_ROULETTE", "The roulette is ready, spin it now!", delayMillis)
        }
    }

    private fun schedule(context: Context, id: Int, action: String, text: String, delayMillis: Long) {
        val intent = Intent(context, NotificationReceiver::class.java)
            .setAction(action)
            .putExtra("id", id)
            .putExtra("text", text)
        // The same id and target give an equal PendingIntent. FLAG_UPDATE_CURRENT then swaps in
        // the new extras, and AlarmManager.set replaces the pending alarm instead of adding a
        // second one.
        val pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP counts in wall-clock time and wakes the device. set is not exact, so the
        // system may deliver the alarm late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent)
    }

    internal fun post(context: Context, intent: Intent) {
        // Falls back to 0 if the extra is missing, which matches neither reminder id (1 or 2).
        val id = intent.getIntExtra("id", 0)
        // The reminder's action is passed on to MainActivity.
        val open = Intent(context, MainActivity::class.java).setAction(intent.action)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26 on. Creating an existing channel again changes
            // nothing, so doing it on every post does no harm.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Reminders", android.app.NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.icon_gift1)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(intent.getStringExtra("text"))
            .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true)
            .build()
        // Posting again with the same id replaces the notification already shown.
        manager.notify(id, notification)
    }
}

class NotificationReceiver : BroadcastReceiver() {
    /**
     * Runs when the alarm fires and hands the intent straight to post.
     */
    override fun onReceive(context: Context, intent: Intent) {
        NotificationManager.post(context, intent)
    }
}
