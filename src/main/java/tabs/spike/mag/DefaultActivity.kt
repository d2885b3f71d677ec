/*
 * Base activity that sets up a toast helper, a rate dialog, a balance manager and the advertising
 * manager in onCreate, then forwards lifecycle events to them. Ad rewards are credited through the
 * balance manager. Its change listener refreshes the subclass's balance view and can open the rate
 * dialog. Ad lifecycle calls are forwarded only once the manager reports it is initialized.
 * isRunning is true from onResume to onPause and decides whether the dialog may be shown.
 * Subclasses supply the layout, the balance view and an optional banner container.
 */
package tabs.spike.mag

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.widget.TextView
import tabs.spike.mag.advertising.AdvertisingManager
import tabs.spike.mag.balance.BalanceChangeListener
import tabs.spike.mag.balance.BalanceManager
import tabs.spike.mag.balance.RewardListener
import tabs.spike.mag.balance.RouletteRewardListener
import tabs.spike.mag.diaolgs.NoInternetDialog
import tabs.spike.mag.diaolgs.RateDialog
import tabs.spike.mag.other.RateRewardCallbacks
import tabs.spike.mag.other.RateUtil
import tabs.spike.mag.other.Settings
import tabs.spike.mag.other.StartRateCallbacks
import tabs.spike.mag.other.Toaster

abstract class DefaultActivity : AppCompatActivity() {

    private val TAG = javaClass.name

    /**
     * Obtained from getInstance when the activity is constructed, so it already exists when
     * onCreate registers listeners on it.
     */
    val advertisingManager = AdvertisingManager.getInstance()

    var balanceManager: BalanceManager? = null
        private set

    /**
     * The balance listener opens the rate dialog only while this is true, that is, between
     * onResume and onPause.
     */
    var isRunning: Boolean = false
        private set

    lateinit var toaster: Toaster
        private set

    var rateDialog: RateDialog? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so the views that getBalanceView and getBannerView return can
        // exist later.
        setContentView(this.getContentView())

        this.toaster = Toaster(this)

        this.rateDialog = RateDialog()
        this.rateDialog?.setOnDialogResultListener(object : RateDialog.OnDialogResultListener {
            override fun positive() {
                RateUtil.rateApp(this@DefaultActivity, true, object : StartRateCallbacks {
                    override fun onRateStart(success: Boolean) {
                        if (success) {
                            toaster.printToast("Please rate us with 5 stars :)", Toaster.ToastType.INFO)
                        } else {
                            // Shown when the rate flow reports failure; its positive action does
                            // nothing beyond closing the dialog.
                            NoInternetDialog(object : NoInternetDialog.OnDialogResultListener {
                                override fun positive() {

                                }
                            }).show(supportFragmentManager, "internet")
                        }
                    }
                })
            }
        })

        this.balanceManager = BalanceManager()
        this.balanceManager?.setBalanceChangeListener(object : BalanceChangeListener {
            override fun onBalanceUpdated(isFirstTimeOverRateAmount: Boolean) {
                // Posted with runOnUiThread so the view update and dialog display run on the main
                // thread, whichever thread calls the listener.
                runOnUiThread {
                    val balanceView = getBalanceView()
                    balanceView?.setText(Settings.balance.toString())
                    if (isFirstTimeOverRateAmount && isRunning) {
                        // Returns early if the dialog fragment is already added, so a second
                        // balance update cannot show it twice.
                        if (this@DefaultActivity.rateDialog?.isAdded!!) {
                            return@runOnUiThread
                        }
                        Settings.firstRateDialog = false
                        this@DefaultActivity.rateDialog?.show(supportFragmentManager, "rate")
                    }
                }
            }

        })
        this.balanceManager?.setRewardListener(object : RewardListener {
            override fun onEarnedCoinsDialog(coins: Int) {
                // Both callbacks end in the same toast; a coin count of zero or less shows
                // nothing.
                this.onEarnedCoinsNoDialog(coins)
            }

            override fun onEarnedCoinsNoDialog(coins: Int) {
                if (coins > 0) {
                    runOnUiThread {
                        Toaster.printToast(this@DefaultActivity,
                                "Congratulations! You earned $coins coins",
                                Toaster.ToastType.SUCCESS)
                    }
                }
            }

        })

        this.advertisingManager.setRewardListener(object : RewardListener {
            override fun onEarnedCoinsDialog(coins: Int) {
                this.onEarnedCoinsNoDialog(coins)
            }

            override fun onEarnedCoinsNoDialog(coins: Int) {
                // Coins earned from ads are credited through the balance manager, which triggers
                // the balance listener above.
                this@DefaultActivity.balanceManager?.addToBalance(coins)
            }

        })
        this.advertisingManager.setRouletteRewardListener(object : RouletteRewardListener {
            override fun onEarnedSpin() {
                this@DefaultActivity.balanceManager?.addSpin()
                Settings.isFyberVideoRoulette = false
                // Each earned spin raises the stored daily spin count by one, so 3 becomes 4.
                Settings.setSpinDailyCount(Settings.getSpinDailyCount() + 1)
            }
        })
        // Called after every listener is registered, so no reward that arrives during setup is
        // missed.
        this.advertisingManager.init(this)
    }

    override fun onResume() {
        super.onResume()

        this.isRunning = true
        if (this.advertisingManager.isInited()) {
            // Points the manager at this activity again on each resume before forwarding onResume.
            this.advertisingManager.setWeakReference(this)
            this.advertisingManager.onResume()
        }

        val bannerView = this.getBannerView()

        if (bannerView != null) {
            // The banner set-up runs on every resume, and only when the subclass provides a
            // container.
            this.advertisingManager.init(this, AdvertisingManager.TypeInit.APP_LOVIN_BANNER)
            this.advertisingManager.initBanner(bannerView)
        }

        this.balanceManager?.updateBalance()

        RateUtil.checkAppWasRated(object : RateRewardCallbacks {
            override fun onRewardedRateSuccess() {
                // When the rate check reports a rewarded rating, the balance grows by 2000 coins.
                this@DefaultActivity.balanceManager?.addToBalance(2000)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        this.isRunning = false
        if (this.advertisingManager.isInited()) {
            this.advertisingManager.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (this.advertisingManager.isInited()) {
            this.advertisingManager.onStop()
        }
    }

    override fun onStart() {
        super.onStart()
        if (this.advertisingManager.isInited()) {
            this.advertisingManager.onStart()
        }
    }

    /**
     * Layout resource id passed to setContentView in onCreate.
     */
    protected abstract fun getContentView(): Int
    protected abstract fun getBalanceView(): TextView?
    protected abstract fun getBannerView(): ViewGroup?
}
