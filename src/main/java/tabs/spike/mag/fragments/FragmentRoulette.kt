/*
 * Runs a roulette screen where a spin rotates a cursor image to a random one of six sectors,
 * credits coins for that sector, and starts a cooldown before the next spin. Spin counts and times
 * live in Settings, which startSpin, initTimer and setUpUi all read. initTimer polls the remaining
 * cooldown once a second on a background Timer and passes UI changes to the UI thread through
 * setUpUi. When the cooldown runs out, a spin is added through the balance manager. The reset
 * button offers rewarded videos, subject to a daily limit.
 */
package tabs.spike.mag.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView

import com.muffin.buckenator.R

import java.util.Random
import java.util.Timer
import java.util.TimerTask

import tabs.spike.mag.advertising.AdvertisingManager
import tabs.spike.mag.balance.RouletteRewardListener
import tabs.spike.mag.diaolgs.NoInternetDialog
import tabs.spike.mag.notification.NotificationManager
import tabs.spike.mag.other.Settings
import tabs.spike.mag.other.Toaster
import tabs.spike.mag.other.Util

class FragmentRoulette() : DefaultFragment() {

    var timer: Timer? = null
        private set
    var btnSpin: Button? = null
        private set
    var btnReset: Button? = null
        private set
    var ivRouletteCursor: ImageView? = null
        private set
    var internetDialog: NoInternetDialog? = null
        private set

    /**
     * True between the start and end of the spin animation. setResetUI checks it so the countdown
     * text does not replace the button label mid spin.
     */
    var isAnimPlaying: Boolean = false

    override fun onResume() {
        super.onResume()
        initTimer()
    }

    // Each resume starts a new timer, and a timer left running after the fragment is gone would
    // reach balanceManager without an activity.
    override fun onPause() {
        super.onPause()
        Util.stopTimer(timer)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_roulette, container, false)
        ivRouletteCursor = rootView.findViewById(tabs.spike.mag.R.id.ivRouletteCursor)
        btnSpin = rootView.findViewById(tabs.spike.mag.R.id.btnSpin)
        if (btnSpin != null) {
            btnSpin!!.setOnClickListener { startSpin(ivRouletteCursor) }
        }
        // The no-connection dialog only has to close itself when its positive button is pressed.
        internetDialog = NoInternetDialog(object : NoInternetDialog.OnDialogResultListener {
            override fun positive() {
                if (internetDialog != null) {
                    internetDialog!!.dismiss()
                }
            }
        })
        btnReset = rootView.findViewById(tabs.spike.mag.R.id.btnReset)
        if (btnReset != null) {
            btnReset!!.setOnClickListener { onResetButtonClick() }
        }
        return rootView
    }

    /**
     * Needs at least one stored spin. Otherwise it shows only an info toast, or nothing at all if
     * no toaster is available.
     */
    internal fun startSpin(view: View?) {
        Log.d("Log.d", "spin count - " + Settings.getSpinCount())
        if (Settings.getSpinCount() > 0) {

            // Once the stored daily time has passed, the daily spin count is set back to 1 and
            // setSpinDailyTime is called.
            if (Settings.getSpinDailyTime()!! <= System.currentTimeMillis()) {
                Settings.setSpinDailyCount(1)
                Settings.setSpinDailyTime()
            }
            val rand = Random()
            val counter = rand.nextInt(6) + 1
            val degreesPerSector = 60
            val moreSpin = 360 * 3

            // The angle is three full turns plus whole sectors. For example, counter 3 gives 1080
            // + 180 = 1260 degrees, which leaves the cursor at 180 degrees, and the same counter
            // goes to getRewardAmount.
            val destinationAngle = moreSpin + counter * degreesPerSector

            val rotateAnim = RotateAnimation(
                0f, destinationAngle.toFloat(),
                view!!.width.toFloat() / 2,
                view.height.toFloat() / 2
            )  //последние два параметра задают ось вращения (сейчас вращение в центре)
            rotateAnim.setDuration(3000)
            rotateAnim.setInterpolator(DecelerateInterpolator(1.0f))
            // Fill after keeps the cursor at its final angle once the animation ends, instead of
            // letting it snap back to zero.
            rotateAnim.setFillEnabled(true)
            rotateAnim.setFillAfter(true)
            view.startAnimation(rotateAnim)

            rotateAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isAnimPlaying = true
                    if (btnSpin != null) {
                        btnSpin!!.isEnabled = false
                    }
                    if (btnReset != null) {
                        btnReset!!.isEnabled = false
                    }
                }

                // Runs on the main thread after 3 seconds. It re-enables the buttons, credits the
                // reward, stores and times a new cooldown, and only then removes the used spin.
                override fun onAnimationEnd(animation: Animation) {
                    isAnimPlaying = false
                    if (btnSpin != null) {
                        btnSpin!!.isEnabled = true
                    }
                    if (btnReset != null) {
                        btnReset!!.isEnabled = true
                    }
                    //determine reward

                    val coins = getRewardAmount(counter)

                    // add reward to balance
                    balanceManager.addToBalance(coins)

                    Toaster.printFormattedToast(
                        activity.baseContext,
                        "Congratulations! You’ve earned " + coins + " coins",
                        "",
                        "",
                        Toaster.ToastType.SUCCESS
                    )
                    // save next spin time to settings (4 hours from now)
                    Settings.setRouletteTime(System.currentTimeMillis() + 14400000L)
                    // init timer to next spin
                    initTimer()

                    // balance manager remove spin to settings
                    balanceManager.removeSpin()
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

        } else if (toaster != null) {
            toaster!!.printToast("Please Reset Timer to spin roulette again!", Toaster.ToastType.INFO)
        }
    }

    /**
     * counter is 1 to 6 here. For example, 3 pays 800, and both 4 and 6 pay 500.
     */
    private fun getRewardAmount(sectorIndex: Int): Int {
        when (sectorIndex) {
            0 -> return 0
            1 -> return 700
            2 -> return 400
            3 -> return 800
            4 -> return 500
            5 -> return 600
            6 -> return 500
            else -> return 0
        }
    }

    /**
     * Suppose 5000 ms of cooldown remain. This schedules a notification for that moment and starts
     * a timer whose first tick comes after 10 ms and then every 1000 ms. Each tick refreshes the
     * UI until the time is up; the timer then adds a spin, refreshes the UI from the listener and
     * stops itself. If no cooldown is left, the spin is added at once without a listener.
     */
    fun initTimer() {
        var timeToSpin = Settings.getRouletteTime() - System.currentTimeMillis()
        Log.d("Log.g", "initTimer(). timeToSpin - $timeToSpin")

        if (timeToSpin > 0) {
            NotificationManager.startRouletteNotification(
                if (myActivity != null) myActivity!!.applicationContext else null,
                timeToSpin
            )
            // The field is replaced on each call, so onPause and setUpUi stop whichever timer was
            // started last.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    timeToSpin = Settings.getRouletteTime() - System.currentTimeMillis()
                    if (timeToSpin > 0) {
                        Log.d("Log.g", "Timer.Run() timetospin >0 $timeToSpin")
                        setUpUi()
                    } else {
                        Log.d("Log.g", "Timer.Run() timetospin <= 0 $timeToSpin")
                        if (balanceManager != null) {
                            balanceManager!!.addSpin(object : RouletteRewardListener {
                                override fun onEarnedSpin() {
                                    setUpUi()
                                }
                            })
                        }
                        Util.stopTimer(timer)
                    }
                }
            }, 10, 1000)
        } else {
            Log.d("Log.g", "addSpin() timeToSpin < 0 $timeToSpin")
            if (balanceManager != null) {
                balanceManager!!.addSpin(null)
            }
        }
    }

    /**
     * This is called from the timer thread, so view changes go through runOnUiThread and are
     * skipped when detached. When spins are available, the countdown timer is stopped.
     */
    fun setUpUi() {
        if (myActivity != null) {
            myActivity!!.runOnUiThread(Runnable {
                if (Settings.getSpinCount() == 0) {
                    setResetUI()
                } else {
                    Util.stopTimer(timer)
                    setSpinUI()
                }
            })
        }
    }

    /**
     * A daily count above 5 blocks the reset. Otherwise, when online, a rewarded video is
     * requested with four networks in this order; when offline, the no-connection dialog is shown.
     */
    internal fun onResetButtonClick() {
        if (Settings.getSpinDailyCount() > 5) {
            if (toaster != null) {
                toaster!!.printToast(
                    "Reset is not available yet, please wait a bit.",
                    Toaster.ToastType.ERROR
                )
            }
        } else if (Util.isOnline(context)) {
            if (advertisingManager != null) {
                advertisingManager!!.showSpinRewardVideo(
                    AdvertisingManager.TypeVideo.APP_LOVIN,
                    AdvertisingManager.TypeVideo.AD_COLONY,
                    AdvertisingManager.TypeVideo.APP_NEXT,
                    AdvertisingManager.TypeVideo.FYBER
                )
            }
        } else if (internetDialog != null) {
            internetDialog!!.show(activity.supportFragmentManager, "internet")
        }

    }

    /**
     * Hides the reset button and restores the spin label, but only when both views exist.
     */
    private fun setSpinUI() {
        if (btnReset != null && btnSpin != null) {

            btnReset!!.visibility = View.GONE

            btnSpin!!.text = "Spin Now"
        }
    }

    /**
     * Shows the remaining cooldown on the spin button, formatted by Util.millisToString.
     */
    private fun setResetUI() {
        if (btnReset != null && btnSpin != null && !isAnimPlaying) {

            btnReset!!.visibility = View.VISIBLE
            btnSpin!!.text = Util.millisToString(Settings.getRouletteTime() - System.currentTimeMillis())
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
