/*
 * Covers redeeming gift cards from the coupons tab, saving the email and card number in settings,
 * and the payout history screens, under Robolectric. The tap and press helpers click a view or a
 * tagged dialog's button and then idle. Redeem chains the card, the payout choice and the
 * confirmation, and the tests then close the congrat dialog. Payouts live in a Room database that
 * payouts reads on a worker thread. WaitFor polls because a stored payout or the history list
 * appears only after background work. Each test sets the email, card number and balance it needs
 * in Settings before AppRun.start.
 */
package tabs.spike.mag

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import tabs.spike.mag.fragments.FragmentCoupons
import tabs.spike.mag.fragments.FragmentSettings
import tabs.spike.mag.fragments.FragmentTasks
import tabs.spike.mag.history.HistoryActivity
import tabs.spike.mag.history.room.Payout
import tabs.spike.mag.other.Settings
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RedeemTest {
    private fun tap(main: MainActivity, id: Int) = main.findViewById<View>(id).performClick().also { AppRun.idle() }

    /**
     * The non-null assertion fails the test at once if no dialog with that tag is showing.
     */
    private fun press(main: MainActivity, tag: String, id: Int) =
        AppRun.dialog(main, tag)!!.findViewById<View>(id).performClick().also { AppRun.idle() }

    /**
     * The choice defaults to the email button; passing credit_card_button takes the card-number
     * route instead.
     */
    private fun redeem(main: MainActivity, card: Int, choice: Int = R.id.email_button) {
        tap(main, card)
        press(main, "withdrawChoise", choice)
        press(main, "question", R.id.positive_button)
    }

    /** All 18 cards of the gift tab. */
    private fun cardsClickable(main: MainActivity): Boolean {
        val coupons = AppRun.fragment(main) as FragmentCoupons
        // Every ImageView field counts as a card; isAccessible is set because declared fields may
        // be private, and get would otherwise throw.
        return FragmentCoupons::class.java.declaredFields.filter { it.type == ImageView::class.java }
            .all { it.isAccessible = true; (it.get(coupons) as View).isClickable }
    }

    /** Room refuses queries on the main thread, which is the test's thread. */
    private fun payouts(): List<Payout> {
        var all = listOf<Payout>()
        // Join waits for the worker thread, so all holds the query result when it is returned.
        thread { all = Application.database!!.payoutDao().all }.join()
        return all
    }

    /**
     * Runs up to 500 rounds of idle, check and a 10 ms sleep, about five seconds, and then fails;
     * checking after idle lets results posted to the main looper count.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            AppRun.idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    @Test
    fun redeemByEmailTakesTheCostAndStoresAProcessingPayout() {
        Settings.email = "me@x.io"
        Settings.balance = 150000
        val main = AppRun.start().get()
        redeem(main, R.id.paypal_100)
        // The balance shows that paypal_100 costs 100000: 150000 - 100000 = 50000.
        assertEquals(50000, Settings.balance)
        press(main, "congrat", R.id.positive_button)
        assertTrue(cardsClickable(main))
        waitFor { payouts().isNotEmpty() }
        val payout = payouts().single()
        // An email payout is stored with modify false; the credit-card test below expects true.
        assertEquals(listOf("PAYPAL", "$100", "Processing", false), listOf(payout.type, payout.summ, payout.status, payout.modify))
    }

    @Test
    fun eachTierNeedsAndTakesItsOwnCost() {
        Settings.email = "me@x.io"
        val main = AppRun.start().get()
        for ((card, cost) in listOf(R.id.visa_40 to 50000, R.id.webmoney_100 to 100000, R.id.ae_300 to 200000)) {
            // One coin short, the card only shows a toast, opens no choice dialog and stays
            // clickable.
            Settings.balance = cost - 1
            ShadowToast.reset()
            tap(main, card)
            assertEquals("Not Enough Coins. Complete more Offers to Redeem this Card", ShadowToast.getTextOfLatestToast())
            assertNull(AppRun.dialog(main, "withdrawChoise"))
            assertTrue(cardsClickable(main))
            // Exactly the cost is enough and leaves 0; closing congrat readies the next round.
            Settings.balance = cost
            redeem(main, card)
            assertEquals(0, Settings.balance)
            press(main, "congrat", R.id.positive_button)
        }
    }

    @Test
    fun redeemWithoutEmailOpensSettings() {
        Settings.balance = 100000
        val main = AppRun.start().get()
        tap(main, R.id.paypal_100)
        // With no email saved, the email choice jumps to the settings tab instead of asking for
        // confirmation, and takes no coins.
        press(main, "withdrawChoise", R.id.email_button)
        assertEquals(4, AppRun.tab(main))
        assertTrue(AppRun.fragment(main) is FragmentSettings)
        assertEquals("Enter your email to receive the reward", ShadowToast.getTextOfLatestToast())
        assertNull(AppRun.dialog(main, "question"))
        assertEquals(100000, Settings.balance)
    }

    @Test
    fun decliningUnlocksCardsAndACreditCardPayoutIsModified() {
        Settings.cardNumber = "4111111111111111"
        Settings.balance = 200000
        val main = AppRun.start().get()
        tap(main, R.id.visa_300)
        // The negative button, back, and declining the confirmation each end the flow without
        // spending, and each must leave every card clickable.
        press(main, "withdrawChoise", R.id.negative_button)
        assertTrue(cardsClickable(main))
        tap(main, R.id.visa_300)
        AppRun.dialog(main, "withdrawChoise")!!.onBackPressed()
        AppRun.idle()
        assertNull(AppRun.dialog(main, "withdrawChoise"))
        assertTrue(cardsClickable(main))
        tap(main, R.id.visa_300)
        press(main, "withdrawChoise", R.id.credit_card_button)
        press(main, "question", R.id.negative_button)
        assertTrue(cardsClickable(main))
        assertEquals(200000, Settings.balance)
        // Redeeming by credit card stores a payout with modify true, unlike the email route.
        redeem(main, R.id.visa_300, R.id.credit_card_button)
        waitFor { payouts().isNotEmpty() }
        assertTrue(payouts().single().modify)
    }

    @Test
    fun settingsSavesEmailAndCardAndShowsThemAgain() {
        val main = AppRun.start().get()
        AppRun.selectTab(main, 4)
        // The email is typed with surrounding spaces and must be saved trimmed, while the card
        // number is kept as typed.
        main.findViewById<EditText>(R.id.etEmail).setText(" me@x.io ")
        main.findViewById<EditText>(R.id.etCardNumber).setText("4111")
        tap(main, R.id.btnSave)
        assertEquals("me@x.io" to "4111", Settings.email to Settings.cardNumber)
        // Leaving the settings tab and coming back must show the saved values again.
        AppRun.selectTab(main, 0)
        AppRun.selectTab(main, 4)
        assertEquals("me@x.io", main.findViewById<EditText>(R.id.etEmail).text.toString())
        assertEquals("4111", main.findViewById<EditText>(R.id.etCardNumber).text.toString())
    }

    @Test
    fun historyListsPayoutsAndSettlesOldProcessingOnes() {
        // One day is 86400000 ms. The VISA payout is 9 days old and must stay Processing, while
        // the 30 PAYPAL ones are 10 days old and must settle.
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        thread {
            val dao = Application.database!!.payoutDao()
            dao.insert(Payout(0, now - 9 * day, "VISA", "$40", "Processing", false))
            // Each old one settles at random; 30 of them show both outcomes.
            repeat(30) { dao.insert(Payout(0, now - 10 * day, "PAYPAL", "$100", "Processing", false)) }
        }.join()
        val main = AppRun.start().get()
        AppRun.selectTab(main, 3)
        val list = main.findViewById<RecyclerView>(R.id.rvPayHistory)
        waitFor { list.adapter != null }
        // 31 is the one VISA payout plus the 30 PAYPAL ones.
        assertEquals(31, list.adapter!!.itemCount)
        assertEquals(View.GONE, main.findViewById<View>(R.id.nohistory).visibility)
        val stored = payouts()
        assertEquals("Processing", stored.single { it.type == "VISA" }.status)
        assertEquals(setOf("Completed", "Error"), stored.filter { it.type == "PAYPAL" }.map { it.status }.toSet())
    }

    @Test
    fun emptyHistoryShowsNoHistoryAndBackReturnsToGifts() {
        val main = AppRun.start().get()
        AppRun.selectTab(main, 3)
        val list = main.findViewById<RecyclerView>(R.id.rvPayHistory)
        waitFor { list.adapter != null }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.nohistory).visibility)
        tap(main, R.id.back)
        assertEquals(0, AppRun.tab(main))
        assertTrue(AppRun.fragment(main) is FragmentCoupons)

        // Closing the app before the read ends: the late list has no screen to fill.
        val closing = AppRun.start()
        closing.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        closing.get().supportFragmentManager.executePendingTransactions()
        // The activity is destroyed right after the history tab is selected; about half a second
        // of idling then lets the late result arrive, and the test passes if nothing throws.
        closing.pause().stop().destroy()
        repeat(50) { Thread.sleep(10); AppRun.idle() }
    }

    @Test
    fun historyActivityUpAndBackOpenMainWithPaymentHistory() {
        // Leaves once through the Up item and once through back; both must start MainActivity with
        // the same action and finish the history screen.
        val ways = listOf<(HistoryActivity) -> Unit>({ it.onOptionsItemSelected(RoboMenuItem(android.R.id.home)) }, { it.onBackPressed() })
        for (leave in ways) {
            val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
            leave(history)
            val next = shadowOf(history).nextStartedActivity
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            assertEquals("ultra.spike.tabs.PAYMENT_HISTROY", next.action)
            assertTrue(history.isFinishing)
            // That intent must open the main screen on tab 1, the tasks tab, with its selected
            // icon.
            val main = AppRun.open(next)
            assertEquals(1, AppRun.tab(main))
            assertTrue(AppRun.fragment(main) is FragmentTasks)
            assertEquals(com.muffin.buckenator.R.drawable.icon_tasks1, AppRun.selectedIcon(main))
        }
    }
}
