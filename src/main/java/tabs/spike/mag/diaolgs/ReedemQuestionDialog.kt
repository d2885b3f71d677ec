/*
 * Asks the user to confirm a redeem. The message comes from the arguments through showReward, and
 * both buttons close the dialog before telling the listener which one was chosen.
 */
package tabs.spike.mag.diaolgs

import android.app.Dialog
import android.os.Bundle

import com.muffin.buckenator.R

/**
 * Asks whether to redeem the card in its arguments (type, summ and delivery).
 */
class ReedemQuestionDialog : BaseDialog() {
    private var mOnDialogResultListener: OnDialogResultListener? = null

    override fun getContentView(): Int = R.layout.dialog_reedem_question

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        showReward(dialog, "Redeem a %s %s card? It will be sent to your %s.")
        return dialog
    }

    override fun positive() {
        mOnDialogResultListener?.positive()
    }

    /**
     * Unlike the other dialogs, here the negative button also reaches the listener, so the host
     * hears a refusal as well as a yes.
     */
    override fun negative() {
        mOnDialogResultListener?.negative()
    }

    fun setOnDialogResultListener(onDialogResultListener: OnDialogResultListener) {
        mOnDialogResultListener = onDialogResultListener
    }

    interface OnDialogResultListener {
        fun positive()

        fun negative()
    }
}
