/*
 * Asks to confirm leaving. Only the positive button reaches the host's listener, and with no
 * listener set the button simply closes the dialog.
 */
package tabs.spike.mag.diaolgs

import com.muffin.buckenator.R

class ExitDialog : BaseDialog() {
    private var mOnDialogResultListener: OnDialogResultListener? = null

    override fun getContentView(): Int = R.layout.dialog_exit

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
