/*
 * Reports a lost connection: the positive button closes the dialog and calls the listener given
 * when it was built.
 */
package tabs.spike.mag.diaolgs

import com.muffin.buckenator.R

class NoInternetDialog(private val listener: OnDialogResultListener) : BaseDialog() {

    override fun getContentView(): Int = R.layout.dialog_no_internet

    override fun positive() {
        listener.positive()
    }

    interface OnDialogResultListener {
        fun positive()
    }
}
