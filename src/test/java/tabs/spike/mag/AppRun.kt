/*
 * Test helper that drives the app under Robolectric. start opens the start screen, taps btnGo, and
 * then builds MainActivity from the intent that tap fired, since Robolectric only records started
 * activities. The other helpers read the tab bar, the fragment frame and dialogs. idle runs queued
 * main-looper work so that checks see its results.
 */
package tabs.spike.mag

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the app from its start, as a person does: the start screen, then btnGo. */
object AppRun {
    fun start(): ActivityController<MainActivity> {
        // setup drives the activity through create, start and resume.
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        start.findViewById<View>(R.id.btnGo).performClick()
        // Robolectric records the started intent instead of launching it.
        val next = shadowOf(start).nextStartedActivity
        // Throws IllegalStateException unless btnGo both targets MainActivity and finishes the
        // start screen.
        check(next.component!!.className == MainActivity::class.java.name && start.isFinishing) { "btnGo did not open the main screen" }
        // Built from that very intent, so MainActivity sees the same action and extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        idle()
        return main
    }

    fun open(intent: android.content.Intent): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Gives the resource id of the icon drawable on the selected tab.
     */
    fun selectedIcon(main: MainActivity): Int =
        shadowOf(main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab(main))!!.icon).createdFromResId

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun selectTab(main: MainActivity, position: Int) {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        idle()
    }

    fun tab(main: MainActivity): Int = main.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition

    fun fragment(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.fragmentFrame)

    fun dialog(main: MainActivity, tag: String): android.app.Dialog? =
        (main.supportFragmentManager.findFragmentByTag(tag) as? android.support.v4.app.DialogFragment)?.dialog

    fun goOffline(context: android.content.Context) {
        val connectivity = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // A null active network is how ConnectivityManager reports that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }
}
