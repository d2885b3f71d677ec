/*
 * Shows the redeem confirmation through BaseDialog: onCreateDialog adds the reward text, and the
 * positive button reaches the listener the host set.
 */
package tabs.spike.mag.diaolgs

import android.app.Dialog
import android.os.Bundle

import com.muffin.buckenator.R

/**
 * Confirms a redeemed card; its arguments hold the type, summ and delivery (email or card).
 */
class CongratulationDialog : BaseDialog() {
    /**
     * Held only in this instance, so a dialog recreated by the system has no listener and its
     * button just closes it.
     */
    private var mOnDialogResultListener: OnDialogResultListener? = null

    override fun getContentView(): Int = R.layout.dialog_congratulation

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Example: summ "25", type "gift" and email false give "Congratulations! Your 25 gift card
        // will be sent to your credit card."
        showReward(dialog, "Congratulations! Your %s %s card will be sent to your %s.")
        return dialog
    }

    override fun positive() {
        mOnDialogResultListener?.positive()
    }

    fun setOnDialogResultListener(onDialogResultListener: OnDialogResultListener) {
        mOnDialogResultListener = onDialogResultListener
    }

    interface OnDialogResultListener {
        fun positive()
    }
}
