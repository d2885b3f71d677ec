/*
 * Called after each balance change, and by updateBalance with false.
 */
package tabs.spike.mag.balance

interface BalanceChangeListener {
    fun onBalanceUpdated(isFirstTimeOverRateAmount: Boolean)
}
