package tabs.spike.mag

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        for (position in 4 downTo 0) {
            AppRun.selectTab(main, position)
            assertTrue(kinds[position].isInstance(AppRun.fragment(main)))
            for (other in 0..4) {
                val icon = "icon_" + names[other] + if (other == position) "1" else ""
                val id = com.muffin.buckenator.R.drawable::class.java.getField(icon).getInt(null)
                assertEquals(icon, id, shadowOf(tabs.getTabAt(other)!!.icon).createdFromResId)
            }
        }
    }

    @Test
    fun backReturnsToGiftsThenExitDialogFinishes() {
        val main = AppRun.start().get()
        AppRun.selectTab(main, 1)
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
}
