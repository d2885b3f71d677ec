/*
 * Hosts the main five-tab screen, swapping one fragment per tab under a TabLayout and tracking the
 * shown one in lastFragment. Picking a tab goes from the listener through selectTab to
 * showFragment, which may show an interstitial and then commits the new fragment; changeTabIcon
 * swaps in the highlighted icon. An intent action at launch, or a result from request 888, jumps
 * straight to the roulette or tasks tab. Back on the gifts tab asks to exit; on any other tab it
 * returns to gifts.
 */
package tabs.spike.mag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.util.Log
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import tabs.spike.mag.advertising.AdvertisingManager
import tabs.spike.mag.advertising.InterstitialListener
import tabs.spike.mag.diaolgs.ExitDialog
import tabs.spike.mag.fragments.DefaultFragment
import tabs.spike.mag.fragments.FragmentCoupons
import tabs.spike.mag.fragments.FragmentRoulette
import tabs.spike.mag.fragments.FragmentSettings
import tabs.spike.mag.fragments.FragmentTasks
import tabs.spike.mag.history.FragmentPayHistory
import tabs.spike.mag.notification.NotificationManager
import tabs.spike.mag.other.Settings

class MainActivity : DefaultActivity() {
    private var tabLayout: TabLayout? = null
    /**
     * Starts as a gifts fragment that is never shown, so leaving the first screen triggers no
     * interstitial and back on it opens the exit dialog.
     */
    private var lastFragment: DefaultFragment = FragmentCoupons()
    private var exitDialog: ExitDialog? = null
    /**
     * The order must match the positions used in selectTab and changeTabIcon: index 0 is gifts and
     * index 4 is settings.
     */
    private val titles = arrayOf(
        "Gifts",
        "Tasks",
        "Roulette",
        "History",
        "Settings"
    )

    override fun getContentView(): Int {
        return com.muffin.buckenator.R.layout.activity_main
    }

    override fun getBalanceView(): TextView? {
        return findViewById(R.id.tvBalance)
    }

    override fun getBannerView(): ViewGroup? {
        return findViewById(R.id.banner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.muffin.buckenator.R.layout.activity_main)

        // The app's notifications are cleared just below, after this call.
        NotificationManager.start48Notification(baseContext.applicationContext)
        initDialogs()
        initialize()
        // TabLayout selects the first tab added to an empty layout, before the listener exists, so
        // this select() on tab 0 arrives as onTabReselected, and that handler shows the gifts
        // fragment.
        setSelectTab(0)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager
        notificationManager?.cancelAll()

        // A null intent or action leaves this empty, so none of the branches below runs and gifts
        // stays shown.
        var action = ""
        if (intent != null && intent.action != null) {
            action = intent.action!!
        }

        if (action == "ultra.spike.tabs.OPEN_ROULETTE") {
            // The fragment is shown directly and then again through the tab listener when
            // setSelectTab fires, so roulette is committed twice; both share one class, so the
            // second call shows no interstitial.
            showFragment(FragmentRoulette(), "Roulette")
            setSelectTab(2)
        } else if (action == "ultra.spike.tabs.TASKS") {
            showFragment(FragmentTasks(), "Home")
            setSelectTab(1)
        } else if (action == "ultra.spike.tabs.PAYMENT_HISTROY") {
            // The payment-history action opens the same tasks screen on tab 1 as the tasks action
            // does.
            showFragment(FragmentTasks(), "Home")
            Log.d("Log.d", "from payment history")
            setSelectTab(1)
        }

        // getIntent returns the same intent when the activity is recreated, so clearing the action
        // keeps a rotation from jumping tabs again.
        intent.action = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a non-OK result, leaves the current tab unchanged and pays
        // nothing. The tab is picked before the payout clears isFyberVideoRoulette.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            if (Settings.isFyberVideoRoulette) {
                showFragment(FragmentRoulette(), "Roulette")
                setSelectTab(2)
            } else {
                showFragment(FragmentTasks(), "Tasks")
                setSelectTab(1)
            }
            advertisingManager.onFyberVideoResult()
        }
    }

    private fun initDialogs() {
        exitDialog = ExitDialog()
        // Only the positive answer is handled, by closing the activity.
        exitDialog?.setOnDialogResultListener(object: ExitDialog.OnDialogResultListener {
            override fun positive() {
                finish()
            }
        })
    }

    private fun initialize() {
        tabLayout = findViewById(R.id.tabLayout)
        tabLayout?.addTab(tabLayout!!.newTab().setText(titles[0]).setIcon(com.muffin.buckenator.R.drawable.icon_gift))
        tabLayout?.addTab(tabLayout!!.newTab().setText(titles[1]).setIcon(com.muffin.buckenator.R.drawable.icon_tasks))
        tabLayout?.addTab(tabLayout!!.newTab().setText(titles[2]).setIcon(com.muffin.buckenator.R.drawable.icon_roulette))
        tabLayout?.addTab(tabLayout!!.newTab().setText(titles[3]).setIcon(com.muffin.buckenator.R.drawable.icon_history))
        tabLayout?.addTab(tabLayout!!.newTab().setText(titles[4]).setIcon(com.muffin.buckenator.R.drawable.icon_settings))
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                hideKeyboard()
                selectTab(tab)
                changeTabIcon(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Reselecting redoes the same work as selecting, which also lets the initial
            // setSelectTab(0) show its fragment.
            override fun onTabReselected(tab: TabLayout.Tab) {
                hideKeyboard()
                selectTab(tab)
                changeTabIcon(tab.position)
            }
        })
    }

    /**
     * Each branch sets the highlighted icon variant on the chosen position and the plain icon on
     * the other four; a position outside 0 to 4 changes nothing.
     */
    private fun changeTabIcon(position: Int) {
        when (position) {
            0 -> {
                tabLayout?.getTabAt(0)?.setIcon(com.muffin.buckenator.R.drawable.icon_gift1)
                tabLayout?.getTabAt(1)?.setIcon(com.muffin.buckenator.R.drawable.icon_tasks)
                tabLayout?.getTabAt(2)?.setIcon(com.muffin.buckenator.R.drawable.icon_roulette)
                tabLayout?.getTabAt(3)?.setIcon(com.muffin.buckenator.R.drawable.icon_history)
                tabLayout?.getTabAt(4)?.setIcon(com.muffin.buckenator.R.drawable.icon_settings)
            }
            1 -> {
                tabLayout?.getTabAt(0)?.setIcon(com.muffin.buckenator.R.drawable.icon_gift)
                tabLayout?.getTabAt(1)?.setIcon(com.muffin.buckenator.R.drawable.icon_tasks1)
                tabLayout?.getTabAt(2)?.setIcon(com.muffin.buckenator.R.drawable.icon_roulette)
                tabLayout?.getTabAt(3)?.setIcon(com.muffin.buckenator.R.drawable.icon_history)
                tabLayout?.getTabAt(4)?.setIcon(com.muffin.buckenator.R.drawable.icon_settings)
            }
            2 -> {
                tabLayout?.getTabAt(0)?.setIcon(com.muffin.buckenator.R.drawable.icon_gift)
                tabLayout?.getTabAt(1)?.setIcon(com.muffin.buckenator.R.drawable.icon_tasks)
                tabLayout?.getTabAt(2)?.setIcon(com.muffin.buckenator.R.drawable.icon_roulette1)
                tabLayout?.getTabAt(3)?.setIcon(com.muffin.buckenator.R.drawable.icon_history)
                tabLayout?.getTabAt(4)?.setIcon(com.muffin.buckenator.R.drawable.icon_settings)
            }
            3 -> {
                tabLayout?.getTabAt(0)?.setIcon(com.muffin.buckenator.R.drawable.icon_gift)
                tabLayout?.getTabAt(1)?.setIcon(com.muffin.buckenator.R.drawable.icon_tasks)
                tabLayout?.getTabAt(2)?.setIcon(com.muffin.buckenator.R.drawable.icon_roulette)
                tabLayout?.getTabAt(3)?.setIcon(com.muffin.buckenator.R.drawable.icon_history1)
                tabLayout?.getTabAt(4)?.setIcon(com.muffin.buckenator.R.drawable.icon_settings)
            }
            4 -> {
                tabLayout?.getTabAt(0)?.setIcon(com.muffin.buckenator.R.drawable.icon_gift)
                tabLayout?.getTabAt(1)?.setIcon(com.muffin.buckenator.R.drawable.icon_tasks)
                tabLayout?.getTabAt(2)?.setIcon(com.muffin.buckenator.R.drawable.icon_roulette)
                tabLayout?.getTabAt(3)?.setIcon(com.muffin.buckenator.R.drawable.icon_history)
                tabLayout?.getTabAt(4)?.setIcon(com.muffin.buckenator.R.drawable.icon_settings1)
            }
        }
    }

    /**
     * A null tab or unknown position shows nothing; each call builds a new fragment instance.
     */
    private fun selectTab(tab: TabLayout.Tab?) {
        when (tab?.position) {
            0 -> showFragment(FragmentCoupons(), "Gift")
            1 -> showFragment(FragmentTasks(), "Tasks")
            2 -> showFragment(FragmentRoulette(), "Roulette")
            3 -> showFragment(FragmentPayHistory(), "History")
            4 -> showFragment(FragmentSettings(), "Settings")
        }
    }

    /**
     * The back stack is never popped here, since super is not called; back only ever leads to the
     * gifts tab or the exit dialog.
     */
    override fun onBackPressed() {
        if (lastFragment is FragmentCoupons) {
            exitDialog?.show(supportFragmentManager, "exit")
        } else {
            // Going to tab 0 passes through showFragment, so leaving roulette, history or settings
            // this way can show an interstitial.
            setSelectTab(0)
        }
    }

    fun setSelectTab(position: Int?) {
        try {
            // A null position throws here and is caught below; an index outside 0 to 4 makes
            // getTabAt return null, so nothing is selected.
            val tab = tabLayout?.getTabAt(position!!)
            tab?.select()
        } catch (e: NullPointerException) {
            // a missing position is ignored
        }
    }

    fun showFragment(fragment: DefaultFragment, tag: String) {
        // The check uses the fragment being left. Leaving roulette, history or settings for another
        // screen shows an AppLovin interstitial unless isFyberVideoRoulette is set. The close
        // callback is empty, so the new fragment is committed without waiting for the ad.
        if ((lastFragment is FragmentRoulette || lastFragment is FragmentPayHistory || lastFragment is FragmentSettings) && lastFragment.javaClass != fragment.javaClass && !Settings.isFyberVideoRoulette) {
            advertisingManager.showInterstitial(object : InterstitialListener {
                override fun onClose() {

                }
            }, AdvertisingManager.TypeInterstitial.APP_LOVIN)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentFrame, fragment)
            .addToBackStack(null)
            .commit()

        // Set after the commit, so the check above always compares against the screen being left.
        lastFragment = fragment
    }

    fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = currentFocus

        // A window with no focused view passes a null token.
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

}
