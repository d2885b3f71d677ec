/*
 * Gives fragments typed access to their host activity's toaster, balance manager and advertising
 * manager. Each getter reads the activity again on every access, so toaster and advertisingManager
 * return null once the fragment is detached, while balanceManager throws NullPointerException
 * instead.
 */
package tabs.spike.mag.fragments

import android.support.v4.app.Fragment

import tabs.spike.mag.DefaultActivity
import tabs.spike.mag.advertising.AdvertisingManager
import tabs.spike.mag.balance.BalanceManager
import tabs.spike.mag.other.Toaster

abstract class DefaultFragment : Fragment() {

    /**
     * Throws ClassCastException if the host is not a DefaultActivity, and is null only while the
     * fragment has no activity.
     */
    protected val myActivity: DefaultActivity?
        get() = activity as DefaultActivity?

    protected val toaster: Toaster?
        get() {
            return if (myActivity != null) myActivity!!.toaster else null
        }

    protected val balanceManager: BalanceManager
        get() {
            val balanceManager = if (myActivity != null) myActivity!!.balanceManager else null

            if (balanceManager != null) {
                return balanceManager
            } else {
                throw NullPointerException()
            }
        }

    protected val advertisingManager: AdvertisingManager?
        get() {
            return if (myActivity != null) myActivity!!.advertisingManager else null
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
