/*
 * Exercises the roulette tab: a spin's payout and four-hour wait, the reset button's network,
 * daily-count and rewarded-video rules, and the reminders that reopen roulette and tasks.
 * OpenRoulette starts the main activity, sets the next-spin time in Settings relative to now and
 * selects tab 2. It records each activity so that stopTimers can cancel its countdown after the
 * test. The looper is idled, or advanced by a set time, before effects are checked.
 */
package tabs.spike.mag

import android.app.Activity
import android.app.AlarmManager
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import com.adcolony.sdk.AdColony
import com.applovin.adview.AppLovinInterstitialAd
import com.fyber.requesters.RewardedVideoRequester
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tabs.spike.mag.fragments.FragmentRoulette
import tabs.spike.mag.fragments.FragmentTasks
import tabs.spike.mag.other.Settings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RouletteTest {
    private val opened = mutableListOf<MainActivity>()

    /**
     * ReadyIn is added to now: a negative value makes a spin available at once, and a positive one
     * leaves that many milliseconds to wait.
     */
    private fun openRoulette(readyIn: Long): MainActivity {
        val main = AppRun.start().get()
        opened += main
        Settings.setRouletteTime(System.currentTimeMillis() + readyIn)
        AppRun.selectTab(main, 2)
        return main
    }

    private fun MainActivity.button(id: Int) = findViewById<Button>(id)

    // A test ends without pausing the activity, so the roulette timers are stopped here.
    @After
    fun stopTimers() = opened.forEach { (AppRun.fragment(it) as? FragmentRoulette)?.timer?.cancel() }

    @Test
    fun spinPaysSectorThenCountsDownToNextSpin() {
        val main = openRoulette(-1000)
        assertEquals(1, Settings.getSpinCount())

        main.button(R.id.btnSpin).performClick()
        // Moves the main looper's clock 3.1 s ahead so that the delayed spin result runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        val coins = Settings.balance
        // The payout must be one of five sectors, 400 to 800 in steps of 100.
        assertTrue("$coins", coins in listOf(400, 500, 600, 700, 800))
        // The toast uses a typographic apostrophe and must match exactly.
        assertEquals("Congratulations! You’ve earned $coins coins", ShadowToast.getTextOfLatestToast())
        val ahead = Settings.getRouletteTime() - System.currentTimeMillis()
        // Four hours is 4 × 3600000 = 14400000 ms; the range allows up to 10 s spent in the test.
        assertTrue("$ahead", ahead in 14_390_000L..14_400_000L)
        assertEquals(0, Settings.getSpinCount())

        repeat(200) { if (main.button(R.id.btnReset).visibility != View.VISIBLE) { Thread.sleep(10); AppRun.idle() } }
        assertEquals(View.VISIBLE, main.button(R.id.btnReset).visibility)
        // Just under four hours are left, so the countdown shows 03 : 59 : and then the seconds.
        assertTrue(main.button(R.id.btnSpin).text.matches(Regex("03 : 59 : \\d\\d")))

        // During the countdown a spin only shows a toast and pays nothing.
        main.button(R.id.btnSpin).performClick()
        assertEquals("Please Reset Timer to spin roulette again!", ShadowToast.getTextOfLatestToast())
        assertEquals(coins, Settings.balance)
    }

    @Test
    fun resetNeedsNetworkAndDailyAllowanceThenVideoGrantsSpin() {
        val main = openRoulette(3_600_000)
        val reset = main.button(R.id.btnReset)
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // The current network info is kept so it can be restored after the offline check.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        reset.performClick()
        AppRun.idle()
        assertTrue(AppRun.dialog(main, "internet")!!.isShowing)
        AppRun.dialog(main, "internet")!!.findViewById<View>(R.id.positive_button).performClick()
        AppRun.idle()
        assertEquals(null, AppRun.dialog(main, "internet"))

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // A daily count of 6 refuses the reset; with 2 the reset is allowed, the count rises to 3
        // and one spin is granted.
        Settings.setSpinDailyCount(6)
        reset.performClick()
        assertEquals("Reset is not available yet, please wait a bit.", ShadowToast.getTextOfLatestToast())

        Settings.setSpinDailyCount(2)
        // AdColony.serveAd makes the pending or next interstitial request fill, and idle delivers
        // it, so the reset has an ad to show and its reward grants the spin.
        AdColony.serveAd()
        AppRun.idle()
        reset.performClick()
        AppRun.idle()
        assertEquals(1, Settings.getSpinCount())
        assertEquals(3, Settings.getSpinDailyCount())

        // Only Fyber has a video: its result grants the spin and clears the roulette flag.
        Settings.setSpinCount(0)
        RewardedVideoRequester.serveAd()
        reset.performClick()
        AppRun.idle()
        reset.performClick()
        // Delivers RESULT_OK for the activity that was started for a result.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        repeat(50) { Thread.sleep(10); AppRun.idle() }
        assertEquals("Spin Now", main.button(R.id.btnSpin).text)
        assertEquals(2, AppRun.tab(main))
        // The video spin raises the daily count from 3 to 4 and keeps the roulette tab selected.
        assertEquals(4, Settings.getSpinDailyCount())
        assertFalse(Settings.isFyberVideoRoulette)
        // With an interstitial served, leaving roulette shows a ProgressDialog.
        AppLovinInterstitialAd.serveAd()
        AppRun.selectTab(main, 0)
        assertTrue(ShadowDialog.getLatestDialog() is ProgressDialog)
    }

    @Test
    fun remindersOpenRouletteAndTasks() {
        openRoulette(3_600_000)
        val context = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
        // The roulette alarm must fire within a second of the stored roulette time.
        val roulette = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "ultra.spike.tabs.OPEN_ROULETTE" }
        assertTrue(Math.abs(roulette.triggerAtMs - Settings.getRouletteTime()) < 1000)
        // Firing every scheduled alarm must post two notifications, one per action, each opening
        // MainActivity.
        alarms.scheduledAlarms.forEach { alarms.fireAlarm(it) }
        AppRun.idle()
        val opens = notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }.associateBy { it.action!! }
        opens.values.forEach { assertEquals(MainActivity::class.java.name, it.component!!.className) }
        assertEquals(setOf("ultra.spike.tabs.OPEN_ROULETTE", "ultra.spike.tabs.TASKS"), opens.keys)

        // Added to opened because it lands on roulette, whose timer must be cancelled.
        val main = AppRun.open(opens["ultra.spike.tabs.OPEN_ROULETTE"]!!)
        opened += main
        assertEquals(2, AppRun.tab(main))
        assertTrue(AppRun.fragment(main) is FragmentRoulette)
        val tasks = AppRun.open(opens["ultra.spike.tabs.TASKS"]!!)
        assertEquals(1, AppRun.tab(tasks))
        assertTrue(AppRun.fragment(tasks) is FragmentTasks)
        assertEquals(com.muffin.buckenator.R.drawable.icon_tasks1, AppRun.selectedIcon(tasks))
    }
}
