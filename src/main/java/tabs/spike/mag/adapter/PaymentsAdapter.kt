/*
 * Binds a list of Payout rows to item_payout views for a RecyclerView. A host registers a
 * ClickButtonListener through setClickButtonListener. Rows whose status is exactly "Error" call
 * that listener on a tap, and all other rows ignore taps. The list is read as given and never
 * changed here.
 */
package tabs.spike.mag.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.muffin.buckenator.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import tabs.spike.mag.history.room.Payout

/**
 * One row a payout: type, amount, date and status. A tap on a failed payout asks to request it
 * again.
 */
class PaymentsAdapter(private val context: Context, private val list: List<Payout>?) :
    RecyclerView.Adapter<PaymentsAdapter.ViewHolder>() {

    /**
     * Optional: with none set, a tap on a failed row does nothing.
     */
    private var clickButtonListener: ClickButtonListener? = null

    fun setClickButtonListener(listener: ClickButtonListener) {
        clickButtonListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because a null list gives a count of 0, so no row is ever bound.
        val payout = list!![position]
        holder.tvType.text = payout.type
        holder.tvSumm.text = payout.summ
        // date holds epoch milliseconds. It is shown as day, month and four-digit year joined by
        // dots, in the device's default time zone.
        holder.tvDate.text = SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Date(payout.date))
        holder.tvStatus.text = payout.status
        // The click handler is set again on every bind, so a recycled view always answers for the
        // payout it shows now. The callback carries no payout, so the host is not told which row
        // was tapped.
        holder.itemView.setOnClickListener {
            // The match is case-sensitive, so "error" or "ERROR" does not count.
            if (payout.status == "Error") {
                clickButtonListener?.requestAgainClick()
            }
        }
    }

    override fun getItemCount(): Int = list?.size ?: 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvType: TextView = view.findViewById(tabs.spike.mag.R.id.tvType)
        val tvSumm: TextView = view.findViewById(tabs.spike.mag.R.id.tvSumm)
        val tvDate: TextView = view.findViewById(tabs.spike.mag.R.id.tvDate)
        val tvStatus: TextView = view.findViewById(tabs.spike.mag.R.id.tvStatus)
    }
}
