/*
 * Builds a coloured TextView and shows it as a long toast. The instance method uses the context it
 * was built with, while the companion versions take a context on each call.
 */
package tabs.spike.mag.other

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.TextView
import android.widget.Toast

import com.muffin.buckenator.R

/**
 * Shows toasts whose background colour tells the type apart.
 */
class Toaster(private val context: Context) {

    fun printToast(text: String, type: ToastType) {
        printToast(context, text, type)
    }

    /**
     * color holds a colour resource id, which is turned into a colour only when the toast is
     * shown.
     */
    enum class ToastType(val color: Int) {
        INFO(R.color.toast_info),
        SUCCESS(R.color.toast_success),
        ERROR(R.color.toast_error)
    }

    companion object {
        @JvmStatic
        fun printToast(context: Context, text: String, type: ToastType) {
            val view = TextView(context)
            view.text = text
            view.setTextColor(Color.WHITE)
            view.setBackgroundColor(ContextCompat.getColor(context, type.color))
            // The padding is in pixels, so it looks smaller on denser screens.
            view.setPadding(32, 24, 32, 24)
            // makeText supplies the toast, and its own view is then replaced by the coloured
            // TextView.
            val toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
            toast.view = view
            toast.show()
        }

        /** text is a format string; a and b fill its placeholders. */
        @JvmStatic
        fun printFormattedToast(context: Context, text: String, a: String, b: String, type: ToastType) {
            // Example: text "%s of %s" with a "3" and b "5" gives "3 of 5". A format with more
            // than two placeholders throws, and one with fewer leaves the extra values unused.
            printToast(context, String.format(text, a, b), type)
        }
    }
}
