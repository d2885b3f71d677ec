/*
 * Drives the tasks tab: offer walls, rewarded videos, share and rate, plus the banner and the
 * interstitial shown on leaving roulette. OpenTasks starts the main activity on tab 1, and tap
 * clicks a view and then idles. Before a tap the test marks which ad or credit is ready through
 * the SDK classes' serve calls. Rewards are read from Settings.balance, which the tests expect to
 * start at zero.
 */
package tabs.spike.mag

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.adcolony.sdk.AdColony
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.adview.AppLovinInterstitialAd
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RewardedVideoRequester
import com.offertoro.sdk.sdk.OffersInit
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tabs.spike.mag.fragments.FragmentTasks
import tabs.spike.mag.other.Settings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    private fun openTasks(): MainActivity {
        val main = AppRun.start().get()
        AppRun.selectTab(main, 1)
        return main
    }

    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        AppRun.idle()
    }

    @Test
    fun offlineEveryButtonOpensNoInternetDialogThatCloses() {
        val main = openTasks()
        AppRun.goOffline(main)
        // All ten buttons, offer walls and videos alike, need the network.
        for (id in listOf(R.id.sponsor1, R.id.sponsor2, R.id.sponsor3, R.id.sponsor4, R.id.videos1,
                R.id.videos2, R.id.videos3, R.id.videos4, R.id.rate, R.id.share)) {
            main.tap(id)
            AppRun.dialog(main, "internet")!!.findViewById<View>(R.id.positive_button).performClick()
            AppRun.idle()
            assertNull(AppRun.dialog(main, "internet"))
        }
        // No button may start an activity while offline.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun rewardedVideosPayTheirProvidersReward() {
        val main = openTasks()
        // With AppLovin served "25", videos1 pays 25; Unity and AdColony then add 50 each, giving
        // 25, 75, 125.
        AppLovinIncentivizedInterstitial.serveAd("25")
        AppRun.idle()
        main.tap(R.id.videos1)
        assertEquals(25, Settings.balance)
        UnityAds.serveAd()
        main.tap(R.id.videos2)
        assertEquals(75, Settings.balance)
        // AdColony.serveAd fills the pending interstitial request and idle delivers it, so videos3
        // has an ad to show.
        AdColony.serveAd()
        AppRun.idle()
        main.tap(R.id.videos3)
        assertEquals(125, Settings.balance)
    }

    @Test
    fun fyberVideoResultReturnsToTasks() {
        val main = openTasks()
        RewardedVideoRequester.serveAd()
        main.tap(R.id.videos4)
        main.tap(R.id.videos4)
        val started = shadowOf(main).nextStartedActivityForResult
        // The video must be started for a result with request code 888.
        assertEquals(888, started.requestCode)
        AppRun.selectTab(main, 0)
        // A cancelled result leaves the current tab alone and pays nothing.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(0, AppRun.tab(main))
        assertEquals(0, Settings.balance)
        // An OK result switches back to tab 1 and pays 50 with a toast.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        AppRun.idle()
        assertEquals(1, AppRun.tab(main))
        assertTrue(AppRun.fragment(main) is FragmentTasks)
        assertEquals(50, Settings.balance)
        assertEquals("Congratulations! You earned 50 coins", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offerwallsOpenOrCreditOrDoNothing() {
        val controller = AppRun.start()
        val main = controller.get()
        AppRun.selectTab(main, 1)
        OfferWallRequester.serveAd()
        main.tap(R.id.sponsor1)
        // Sponsor1, with a Fyber offer wall served, starts the wall's activity.
        assertEquals("com.fyber.ads.OFFER_WALL", shadowOf(main).nextStartedActivity.action)

        main.tap(R.id.sponsor2)
        // A credit of 30.0 arrives after sponsor2 and is paid as 30 coins on resume.
        OffersInit.serveCredit(30.0)
        controller.pause().resume()
        AppRun.idle()
        assertEquals(30, Settings.balance)

        // With nothing served, sponsor3 and sponsor4 start nothing and pay nothing.
        main.tap(R.id.sponsor3)
        main.tap(R.id.sponsor4)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(30, Settings.balance)
    }

    @Test
    fun shareAndRateOpenTheStorePage() {
        val controller = AppRun.start()
        val main = controller.get()
        AppRun.selectTab(main, 1)
        val link = "https://play.google.com/store/apps/details?id=" + main.packageName
        main.tap(R.id.share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share goes through a chooser titled with share_message_title, wrapping a text that
        // contains the store link.
        assertEquals(main.getString(R.string.share_message_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))

        main.tap(R.id.rate)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(link, store.dataString)
        // Unlike the rate dialog in MainScreenTest, which pays 2000 on return, this rate button
        // pays nothing.
        controller.pause().resume()
        AppRun.idle()
        assertEquals(0, Settings.balance)
    }

    @Test
    fun leavingRouletteShowsTheInterstitialAndBannerIsShown() {
        val main = openTasks()
        // The banner container's first child must be an AppLovin ad view.
        assertTrue(main.findViewById<ViewGroup>(R.id.banner).getChildAt(0) is AppLovinAdView)
        AppLovinInterstitialAd.serveAd()
        AppRun.selectTab(main, 0)
        // Leaving the tasks tab shows no loading dialog even with an ad served; only leaving
        // roulette does.
        assertFalse(ShadowDialog.getLatestDialog() is ProgressDialog)

        AppRun.selectTab(main, 2)
        AppRun.selectTab(main, 1)
        // The loading dialog closes within a second, and the served ad is used up.
        val loading = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(loading.isShowing)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertFalse(loading.isShowing)
        assertFalse(AppLovinInterstitialAd.create(null, null).isAdReadyToDisplay)

        // Leaving with none ready opens none later unasked; the next leave shows the one served.
        AppRun.selectTab(main, 2)
        AppRun.selectTab(main, 1)
        // Served after the leave, the ad stays ready for 5 s, and the next leave from roulette
        // uses it within a second.
        AppLovinInterstitialAd.serveAd()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertTrue(AppLovinInterstitialAd.create(null, null).isAdReadyToDisplay)
        AppRun.selectTab(main, 2)
        AppRun.selectTab(main, 1)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertFalse(AppLovinInterstitialAd.create(null, null).isAdReadyToDisplay)
    }
}
