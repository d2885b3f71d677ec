/*
 * Shows eighteen redeemable card tiles, six card types at three amounts each, and runs each
 * redemption through up to three dialogs. A tap locks all tiles and builds a pending payout
 * record. tryToPayout checks the stored coin balance against the threshold for that amount and
 * opens the withdrawal choice dialog. If the user picks email or card and that setting is filled,
 * a bundle goes to the confirmation dialog. Confirming shows the congratulation dialog, deducts
 * coins and stores the record on a background thread, while curCard and bundle carry state between
 * these callbacks.
 */
package tabs.spike.mag.fragments

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import tabs.spike.mag.R

import tabs.spike.mag.Application
import tabs.spike.mag.MainActivity
import tabs.spike.mag.diaolgs.CongratulationDialog
import tabs.spike.mag.diaolgs.ReedemQuestionDialog
import tabs.spike.mag.diaolgs.WithdrawChoise
import tabs.spike.mag.history.room.Payout
import tabs.spike.mag.other.Settings
import tabs.spike.mag.other.Toaster

/**
 * The fragment is the single click listener for every tile, so onClick tells the tiles apart by
 * view id.
 */
class FragmentCoupons : DefaultFragment(), View.OnClickListener {

    /**
     * Tile views are bound in onCreateView; because they are lateinit, calling setBtnClickable
     * before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var visa40: ImageView
    lateinit var visa100: ImageView
    lateinit var visa300: ImageView

    lateinit var mastercard40: ImageView
    lateinit var mastercard100: ImageView
    lateinit var mastercard300: ImageView

    lateinit var paypal40: ImageView
    lateinit var paypal100: ImageView
    lateinit var paypal300: ImageView

    lateinit var paytm40: ImageView
    lateinit var paytm100: ImageView
    lateinit var paytm300: ImageView

    lateinit var webmoney40: ImageView
    lateinit var webmoney100: ImageView
    lateinit var webmoney300: ImageView

    lateinit var ae40: ImageView
    lateinit var ae100: ImageView
    lateinit var ae300: ImageView

    /**
     * Created once per view in initDialogs and reused for every redemption; its listener decides
     * whether the confirmation dialog opens.
     */
    private var withdrawChoise: WithdrawChoise? = null
    var congratDialog: CongratulationDialog? = null
        private set


    var reedemQuestionDialog: ReedemQuestionDialog? = null
        private set

    /**
     * The payout for the redemption in progress: tryToPayout sets it, the chosen delivery method
     * sets its modify flag, confirmation inserts it into the database, and closing the
     * congratulation dialog clears it.
     */
    var curCard: Payout? = null
    /**
     * Arguments shared by the confirmation and congratulation dialogs; built when a delivery
     * method is chosen and set to null when the flow is abandoned.
     */
    var bundle: Bundle? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.muffin.buckenator.R.layout.fragment_coupons, container, false)

        visa40 = view.findViewById(R.id.visa_40)
        visa40.setOnClickListener(this)

        visa100 = view.findViewById(R.id.visa_100)
        visa100.setOnClickListener(this)

        visa300 = view.findViewById(R.id.visa_300)
        visa300.setOnClickListener(this)

        mastercard40 = view.findViewById(R.id.mastercard_40)
        mastercard40.setOnClickListener(this)

        mastercard100 = view.findViewById(R.id.mastercard_100)
        mastercard100.setOnClickListener(this)

        mastercard300 = view.findViewById(R.id.mastercard_300)
        mastercard300.setOnClickListener(this)

        paypal40 = view.findViewById(R.id.paypal_40)
        paypal40.setOnClickListener(this)

        paypal100 = view.findViewById(R.id.paypal_100)
        paypal100.setOnClickListener(this)

        paypal300 = view.findViewById(R.id.paypal_300)
        paypal300.setOnClickListener(this)

        paytm40 = view.findViewById(R.id.paytm_40)
        paytm40.setOnClickListener(this)

        paytm100 = view.findViewById(R.id.paytm_100)
        paytm100.setOnClickListener(this)

        paytm300 = view.findViewById(R.id.paytm_300)
        paytm300.setOnClickListener(this)

        webmoney40 = view.findViewById(R.id.webmoney_40)
        webmoney40.setOnClickListener(this)

        webmoney100 = view.findViewById(R.id.webmoney_100)
        webmoney100.setOnClickListener(this)

        webmoney300 = view.findViewById(R.id.webmoney_300)
        webmoney300.setOnClickListener(this)

        ae40 = view.findViewById(R.id.ae_40)
        ae40.setOnClickListener(this)

        ae100 = view.findViewById(R.id.ae_100)
        ae100.setOnClickListener(this)

        ae300 = view.findViewById(R.id.ae_300)
        ae300.setOnClickListener(this)

        // Dialogs are built after the tiles are bound and rebuilt for each new view, replacing the
        // earlier dialog instances and their listeners.
        initDialogs()
        return view
    }

    /*
    enable or disable clicking on all payout buttons
     */

    fun setBtnClickable(clickable: Boolean) {
        visa40.isClickable = clickable
        visa100.isClickable = clickable
        visa300.isClickable = clickable

        mastercard40.isClickable = clickable
        mastercard100.isClickable = clickable
        mastercard300.isClickable = clickable

        paypal40.isClickable = clickable
        paypal100.isClickable = clickable
        paypal300.isClickable = clickable

        paytm40.isClickable = clickable
        paytm100.isClickable = clickable
        paytm300.isClickable = clickable

        webmoney40.isClickable = clickable
        webmoney100.isClickable = clickable
        webmoney300.isClickable = clickable

        ae40.isClickable = clickable
        ae100.isClickable = clickable
        ae300.isClickable = clickable

    }


    /**
     * Only defers to the superclass, so curCard and bundle keep their values across a pause.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onClick(v: View?) {
        // Every card is locked before the flow starts, so a second tap cannot start another payout
        // while dialogs are open. The buttons are unlocked on low balance, on cancelling the
        // choice dialog, on declining the question dialog, or on closing the congratulation dialog.
        setBtnClickable(false)
        // A null view or an unlisted id matches no branch, so no dialog opens and nothing here
        // calls setBtnClickable(true).
        when (v?.id) {
            R.id.visa_40 -> {
                // Each tile builds a fresh record stamped with the tap time, its card type and its
                // amount label. tryToPayout and the deduction match on this label, so it must be
                // exactly "$40", "$100" or "$300".
                tryToPayout(Payout(0L, System.currentTimeMillis(), "VISA", "$40", "Processing", false))
            }
            R.id.visa_100 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "VISA", "$100", "Processing", false))
            }
            R.id.visa_300 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "VISA", "$300", "Processing", false))
            }
            R.id.mastercard_40 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "MASTERCARD", "$40", "Processing", false))
            }
            R.id.mastercard_100 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "MASTERCARD", "$100", "Processing", false))
            }
            R.id.mastercard_300 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "MASTERCARD", "$300", "Processing", false))
            }
            R.id.paypal_40 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "PAYPAL", "$40", "Processing", false))
            }
            R.id.paypal_100 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "PAYPAL", "$100", "Processing", false))
            }
            R.id.paypal_300 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "PAYPAL", "$300", "Processing", false))
            }
            R.id.paytm_40 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "PAYTM", "$40", "Processing", false))
            }
            R.id.paytm_100 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "PAYTM", "$100", "Processing", false))
            }
            R.id.paytm_300 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "PAYTM", "$300", "Processing", false))
            }
            R.id.webmoney_40 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "WEBMONEY", "$40", "Processing", false))
            }
            R.id.webmoney_100 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "WEBMONEY", "$100", "Processing", false))
            }
            R.id.webmoney_300 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "WEBMONEY", "$300", "Processing", false))
            }
            R.id.ae_40 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "American Express", "$40", "Processing", false))
            }
            R.id.ae_100 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "American Express", "$100", "Processing", false))
            }
            R.id.ae_300 -> {
                tryToPayout(Payout(0L, System.currentTimeMillis(), "American Express", "$300", "Processing", false))
            }
        }

    }

    /*
    Check wether user can afford this type of coupon
     */
    fun tryToPayout(card: Payout) {
        // Stored before the balance check so the dialog callbacks can read it; on a low balance it
        // stays set until the next tap replaces it.
        curCard = card
        // Thresholds are in coins: 50000 for $40, 100000 for $100 and 200000 for $300, the same
        // amounts deducted on confirmation. For example, a balance of 120000 opens the dialog for
        // $40 or $100 but shows the error toast for $300. Any other label matches no branch, so
        // nothing opens.
        when (card.summ) {
            "$40" -> if (Settings.balance >= 50000) {
                withdrawChoise?.show(fragmentManager, "withdrawChoise")
            } else {
                // Unlocking before the toast lets the user pick a cheaper card straight away.
                setBtnClickable(true)
                toaster?.printToast("Not Enough Coins. Complete more Offers to Redeem this Card", Toaster.ToastType.ERROR)
            }
            "$100" -> if (Settings.balance >= 100000) {
                withdrawChoise?.show(fragmentManager, "withdrawChoise")
            } else {
                setBtnClickable(true)
                toaster?.printToast("Not Enough Coins. Complete more Offers to Redeem this Card", Toaster.ToastType.ERROR)
            }
            "$300" -> if (Settings.balance >= 200000) {
                withdrawChoise?.show(fragmentManager, "withdrawChoise")
            } else {
                setBtnClickable(true)
                toaster?.printToast("Not Enough Coins. Complete more Offers to Redeem this Card", Toaster.ToastType.ERROR)
            }
        }

    }


    private fun initDialogs() {

        withdrawChoise = WithdrawChoise()
        withdrawChoise?.setOnDialogResultListener(object : WithdrawChoise.OnDialogResultListener {
            override fun email() {
                // An empty stored email counts as missing; the flow then ends through negative(),
                // which unlocks the tiles, and MainActivity is switched to tab 4.
                if (Settings.email != "") {
                    bundle = Bundle()
                    bundle?.putString("type", curCard?.type)
                    bundle?.putString("summ", curCard?.summ)
                    // The email flag tells the later dialogs which delivery method was chosen:
                    // true here and false in creditCard.
                    bundle?.putBoolean("email", true)

                    reedemQuestionDialog?.arguments = bundle
                    reedemQuestionDialog?.show(fragmentManager, "question")
                    // modify is false for email delivery and true for card delivery, and it is
                    // saved with the record when the user confirms.
                    curCard?.modify = false
                } else {
                    negative()
                    bundle = null
                    (activity as MainActivity).setSelectTab(4)
                    toaster?.printToast("Enter your email to receive the reward", Toaster.ToastType.ERROR)
                }
            }

            override fun creditCard() {
                // Mirrors the email branch, except that it requires a non-empty stored card
                // number.
                if (Settings.cardNumber != "") {
                    bundle = Bundle()
                    bundle?.putString("type", curCard?.type)
                    bundle?.putString("summ", curCard?.summ)
                    bundle?.putBoolean("email", false)

                    reedemQuestionDialog?.arguments = bundle
                    reedemQuestionDialog?.show(fragmentManager, "question")
                    curCard?.modify = true
                } else {
                    negative()
                    bundle = null
                    (activity as MainActivity).setSelectTab(4)
                    toaster?.printToast("Enter your credit card to receive the reward", Toaster.ToastType.ERROR)
                }
            }

            override fun negative() {
                setBtnClickable(true)
            }
        })

        reedemQuestionDialog = ReedemQuestionDialog()
        reedemQuestionDialog?.setOnDialogResultListener(object : ReedemQuestionDialog.OnDialogResultListener {
            override fun positive() {

                // Reuses the bundle built in the withdrawal step, so the congratulation dialog
                // receives the confirmed type, amount and email flag.
                congratDialog?.arguments = bundle
                congratDialog?.show(fragmentManager, "congrat")

                // Deducts the same coin amount the threshold check required; for example,
                // redeeming $100 from 120000 leaves 20000. A null curCard or any other label
                // leaves the balance unchanged.
                when (curCard?.summ) {
                    "$40" -> balanceManager.addToBalance(-50000)
                    "$100" -> balanceManager.addToBalance(-100000)
                    "$300" -> balanceManager.addToBalance(-200000)

                }


                if (curCard != null) {
                    // AsyncTask.execute queues the insert on a background executor, so it can
                    // finish after this callback returns. curCard is read when the task runs, not
                    // when it is queued.
                    AsyncTask.execute {
                        Application.database?.payoutDao()?.insert(curCard!!)
                    }
                }
            }

            override fun negative() {
                // Declining drops the bundle, so stale arguments are never handed to a later
                // congratulation dialog.
                setBtnClickable(true)
                bundle = null
            }
        })
        congratDialog = CongratulationDialog()
        congratDialog?.setOnDialogResultListener(object : CongratulationDialog.OnDialogResultListener {
            override fun positive() {

                // Closing the congratulation dialog ends a successful flow: the pending record is
                // cleared and the tiles are unlocked for the next redemption.
                curCard = null
                setBtnClickable(true)
            }
        })

    }

    /**
     * Only defers to the superclass; the tile references and dialogs are replaced on the next
     * onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
