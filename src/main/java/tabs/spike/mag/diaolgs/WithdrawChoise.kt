/*
 * Shows a three-button withdrawal choice dialog and turns each button press, or a cancel, into one
 * call on an optional listener. The base dialog builds the window from the layout named by
 * getContentView. onCreateDialog then wires the three buttons, and each click handler dismisses
 * the dialog before notifying the listener. The listener should be set before the user can press
 * anything, because without one the buttons only dismiss.
 */
package tabs.spike.mag.diaolgs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.muffin.buckenator.R

class WithdrawChoise : BaseDialog() {
    lateinit var btnEmail: Button
    lateinit var btnCreditCard: Button
    lateinit var btnNegative: Button
    private var mOnDialogResultListener: OnDialogResultListener? = null


    override fun getContentView(): Int {
        return R.layout.withdraw_choise
    }

    /**
     * The button lookups run on the dialog returned by the base class, so they only find the
     * buttons if that dialog already holds the layout. The lateinit button fields stay unset until
     * this method has run.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog : Dialog =super.onCreateDialog(savedInstanceState)
        btnEmail = dialog.findViewById(tabs.spike.mag.R.id.email_button)
        btnEmail.setOnClickListener {
            emailClick()
        }
        btnCreditCard = dialog.findViewById(tabs.spike.mag.R.id.credit_card_button)
        btnCreditCard.setOnClickListener {
            creditCardClick()
        }
        btnNegative = dialog.findViewById(tabs.spike.mag.R.id.negative_button)
        btnNegative.setOnClickListener {
            negativeOnClick()
        }

        return dialog
    }


    /**
     * Cancelling the dialog reports the same negative result as the negative button, so the
     * listener cannot tell the two apart.
     */
    override fun onCancel(di: DialogInterface?) {
        super.onCancel(di)

        if (mOnDialogResultListener != null) {
            mOnDialogResultListener!!.negative()
        }
    }

    internal fun emailClick() {
        dismiss()

        if (mOnDialogResultListener != null) {
            mOnDialogResultListener!!.email()
        }
    }

    internal fun creditCardClick() {
        dismiss()

        if (mOnDialogResultListener != null) {
            mOnDialogResultListener!!.creditCard()
        }
    }

    internal fun negativeOnClick() {
        dismiss()

        if (mOnDialogResultListener != null) {
            mOnDialogResultListener!!.negative()
        }
    }

    fun setOnDialogResultListener(onDialogResultListener: OnDialogResultListener) {
        mOnDialogResultListener = onDialogResultListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnDialogResultListener {

        fun email()

        fun creditCard()

        fun negative()
    }
}
