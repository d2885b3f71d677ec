/*
 * Launches the app as a device would. It resolves the launcher activity from the package manager
 * instead of naming it, taps btnGo, then builds the activity that the tap started. The main looper
 * is idled before the selected tab title and balance text are read. The test only prints, so it
 * fails just when a lookup, cast or view is missing.
 */
package tabs.spike.mag

import android.content.Intent
import android.support.design.widget.TabLayout
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: Robolectric plays the host. It launches the activity that the
 * manifest declares as the launcher, taps btnGo and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.resolveActivity(launch, 0)!!.activityInfo
        // The launch intent is passed on, so the activity sees the same action and category as at
        // a real start.
        val start = Robolectric.buildActivity(Class.forName(info.name) as Class<android.app.Activity>, launch).setup().get()
        println("Launched " + start.javaClass.simpleName)
        start.findViewById<TextView>(R.id.btnGo).performClick()
        val next = shadowOf(start).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        println("Screen: " + main.javaClass.simpleName + (if (start.isFinishing) " (start screen finished)" else ""))
        println("Selected tab: " + tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        println("Balance: " + main.findViewById<TextView>(R.id.tvBalance).text)
    }
}
