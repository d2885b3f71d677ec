package tabs.spike.mag.history.room

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A redeemed card. modify is false for email delivery and true for credit card.
 */
@Entity
class Payout(
    @PrimaryKey(autoGenerate = true) var key: Long,
    var date: Long,
    var type: String,
    var summ: String,
    var status: String,
    var modify: Boolean
)
