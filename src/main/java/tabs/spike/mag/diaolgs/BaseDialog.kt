/*
 * Base for the app's simple dialogs: a subclass names a layout and overrides positive or negative,
 * and onCreateDialog wires the buttons. A subclass that shows a reward message calls showReward
 * from its own onCreateDialog, after super has set the content view.
 */
package tabs.spike.mag.diaolgs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.Window
import android.widget.TextView

import tabs.spike.mag.R

/**
 * A dialog built from the layout of getContentView. Its positive_button and negative_button, where
 * the layout has them, dismiss the dialog and then call positive() or negative().
 */
abstract class BaseDialog : DialogFragment() {

    abstract fun getContentView(): Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity)
        // Removes the title bar so the layout fills the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(getContentView())
        dialog.findViewById<View>(R.id.positive_button)?.setOnClickListener {
            // Dismisses before the callback, so the dialog is already closing when the callback
            // runs.
            dismiss()
            positive()
        }
        dialog.findViewById<View>(R.id.negative_button)?.setOnClickListener {
            dismiss()
            negative()
        }
        return dialog
    }

    protected open fun positive() {}

    protected open fun negative() {}

    /** Shows the message built from the type, summ and email arguments in tvMessage. */
    protected fun showReward(dialog: Dialog, message: String) {
        // With no arguments every value is null: summ and type print as "null", and delivery falls
        // back to "credit card".
        val args = arguments
        val delivery = if (args?.getBoolean("email") == true) "email" else "credit card"
        // Fills the placeholders in the order summ, type, delivery. For example, summ "10", type
        // "gift" and email true in the redeem message give "Redeem a 10 gift card? It will be sent
        // to your email." The layout must contain tvMessage, or this line throws.
        dialog.findViewById<TextView>(R.id.tvMessage).text =
            String.format(message, args?.getString("summ"), args?.getString("type"), delivery)
    }
}
