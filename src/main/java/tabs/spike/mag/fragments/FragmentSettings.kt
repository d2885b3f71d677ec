/*
 * Edits the email and card number kept in Settings. The fields start from the saved values, and
 * nothing is stored until Save is pressed.
 */
package tabs.spike.mag.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.muffin.buckenator.R

import tabs.spike.mag.other.Settings
import tabs.spike.mag.other.Toaster

/**
 * The email and card number that the redeem flow sends the rewards to.
 */
class FragmentSettings : DefaultFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val etEmail = view.findViewById<EditText>(tabs.spike.mag.R.id.etEmail)
        val etCardNumber = view.findViewById<EditText>(tabs.spike.mag.R.id.etCardNumber)
        etEmail.setText(Settings.email)
        etCardNumber.setText(Settings.cardNumber)
        view.findViewById<Button>(tabs.spike.mag.R.id.btnSave).setOnClickListener {
            // The text is trimmed but otherwise saved as typed, so an empty field stores an empty
            // string.
            Settings.email = etEmail.text.toString().trim()
            Settings.cardNumber = etCardNumber.text.toString().trim()
            // toaster comes from DefaultFragment. When it is null the values are still saved, just
            // without a toast.
            toaster?.printToast("Saved", Toaster.ToastType.SUCCESS)
        }
        return view
    }
}
