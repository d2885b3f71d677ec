/*
 * Drives the main activity under Robolectric through its five tabs, the back button, the balance
 * display and the rate-the-app flow, and checks BalanceManager's listener calls without any
 * activity. Each test gets an activity from AppRun.start, acts on it, and calls AppRun.idle before
 * it checks dialogs, toasts or balance text. Settings is shared between the test and the app. The
 * rate tests expect the balance to start at zero and the first-rate flag to be unset, and the last
 * test clears that flag itself.
 */
package tabs.spike.mag

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tabs.spike.mag.fragments.FragmentCoupons
import tabs.spike.mag.fragments.FragmentSettings
import tabs.spike.mag.fragments.FragmentTasks
import tabs.spike.mag.history.FragmentPayHistory
import tabs.spike.mag.fragments.FragmentRoulette
import tabs.spike.mag.other.Settings
import tabs.spike.mag.balance.BalanceChangeListener
import tabs.spike.mag.balance.BalanceManager
import tabs.spike.mag.balance.RewardListener
import android.content.Intent
import android.view.View

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun startScreenOpensTheGiftsTab() {
        val main = AppRun.start().get()
        assertEquals(0, AppRun.tab(main))
        assertTrue(AppRun.fragment(main) is FragmentCoupons)
    }

    @Test
    fun eachTabShowsItsFragmentAndSelectedIcon() {
        val main = AppRun.start().get()
        val kinds = listOf(FragmentCoupons::class, FragmentTasks::class, FragmentRoulette::class, FragmentPayHistory::class, FragmentSettings::class)
        val names = listOf("gift", "tasks", "roulette", "history", "settings")
        val tabs = main.findViewById<android.support.design.widget.TabLayout>(R.id.tabLayout)
        // Runs from the last tab down so that every selection is a real change, ending with a
        // return to tab 0, which is already selected at start.
        for (position in 4 downTo 0) {
            AppRun.selectTab(main, position)
            assertTrue(kinds[position].isInstance(AppRun.fragment(main)))
            for (other in 0..4) {
                // Only the selected tab's icon has the suffix 1: at position 2 the third tab must
                // show icon_roulette1 and the other four their plain icons.
                val icon = "icon_" + names[other] + if (other == position) "1" else ""
                // Reflection resolves the drawable id by name; getField throws if no drawable has
                // that name, which fails the test.
                val id = com.muffin.buckenator.R.drawable::class.java.getField(icon).getInt(null)
                assertEquals(icon, id, shadowOf(tabs.getTabAt(other)!!.icon).createdFromResId)
            }
        }
    }

    @Test
    fun backReturnsToGiftsThenExitDialogFinishes() {
        val main = AppRun.start().get()
        AppRun.selectTab(main, 1)
        // From tab 1 the first back only returns to the gifts tab; the second back, from tab 0,
        // opens the dialog tagged exit.
        main.onBackPressed()
        AppRun.idle()
        assertEquals(0, AppRun.tab(main))
        main.onBackPressed()
        AppRun.idle()
        AppRun.dialog(main, "exit")!!.findViewById<TextView>(R.id.positive_button).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun earnedCoinsShowInBalanceAndToast() {
        val main = AppRun.start().get()
        main.balanceManager!!.addToBalance(300)
        AppRun.idle()
        assertEquals("300", main.findViewById<TextView>(R.id.tvBalance).text.toString())
        assertEquals("Congratulations! You earned 300 coins", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rateDialogOpensOnceAndRatingRewardsOnReturn() {
        val controller = AppRun.start()
        val main = controller.get()
        // Reaching exactly RATE_AMOUNT is the first pass over it, so the rate dialog opens.
        main.balanceManager!!.addToBalance(BalanceManager.RATE_AMOUNT)
        AppRun.idle()
        AppRun.dialog(main, "rate")!!.findViewById<TextView>(R.id.positive_button).performClick()
        AppRun.idle()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith(main.packageName))

        // Two pause-resume cycles still pay only once: the balance becomes RATE_AMOUNT plus 2000,
        // not plus 4000.
        controller.pause().resume()
        controller.pause().resume()
        AppRun.idle()
        assertEquals(BalanceManager.RATE_AMOUNT + 2000, Settings.balance)
        AppRun.selectTab(main, 1)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rate).visibility)

        // Drops the balance to zero and crosses RATE_AMOUNT again; the dialog must stay closed
        // because it opens only once.
        main.balanceManager!!.addToBalance(-Settings.balance)
        main.balanceManager!!.addToBalance(BalanceManager.RATE_AMOUNT)
        AppRun.idle()
        assertNull(AppRun.dialog(main, "rate"))
    }

    @Test
    fun rateOfflineOpensTheNoInternetDialogAndRewardsNothing() {
        val controller = AppRun.start()
        val main = controller.get()
        AppRun.goOffline(main)
        main.balanceManager!!.addToBalance(BalanceManager.RATE_AMOUNT)
        AppRun.idle()
        AppRun.dialog(main, "rate")!!.findViewById<TextView>(R.id.positive_button).performClick()
        AppRun.idle()
        // Offline, the positive button opens the no-internet dialog instead of the store, and
        // resuming pays nothing.
        assertTrue(AppRun.dialog(main, "internet")!!.isShowing)
        controller.pause().resume()
        assertEquals(BalanceManager.RATE_AMOUNT, Settings.balance)
    }

    @Test
    fun balanceReportsOnlyTheFirstPassOverTheRateAmount() {
        val reports = mutableListOf<Boolean>()
        val earned = mutableListOf<Int>()
        val manager = BalanceManager()
        manager.setBalanceChangeListener(object : BalanceChangeListener {
            override fun onBalanceUpdated(isFirstTimeOverRateAmount: Boolean) {
                reports.add(isFirstTimeOverRateAmount)
            }
        })
        manager.setRewardListener(object : RewardListener {
            override fun onEarnedCoinsDialog(coins: Int) { earned.add(coins) }
            override fun onEarnedCoinsNoDialog(coins: Int) { earned.add(coins) }
        })
        // Trace: RATE_AMOUNT - 1 stays under (false), +1 reaches it (true), +5 is already over
        // (false), -10 falls to RATE_AMOUNT - 5, and +10 crosses again but only after
        // firstRateDialog is cleared, so it reports false.
        manager.addToBalance(BalanceManager.RATE_AMOUNT - 1)
        manager.addToBalance(1)
        manager.addToBalance(5)
        manager.addToBalance(-10)
        Settings.firstRateDialog = false
        manager.addToBalance(10)
        assertEquals(listOf(false, true, false, false, false), reports)
        // The -10 reaches neither reward callback, so only the four positive amounts are listed.
        assertEquals(listOf(BalanceManager.RATE_AMOUNT - 1, 1, 5, 10), earned)
    }
}
