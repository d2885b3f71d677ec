/*
 * Each call reads Settings afresh, so separate instances see the same balance and spins. The
 * listeners, though, belong to one instance.
 */
package tabs.spike.mag.balance

import tabs.spike.mag.other.Settings

/**
 * Changes the balance and the roulette spins kept in Settings and reports each change.
 */
class BalanceManager {
    private var balanceChangeListener: BalanceChangeListener? = null
    private var rewardListener: RewardListener? = null

    fun setBalanceChangeListener(listener: BalanceChangeListener) {
        balanceChangeListener = listener
    }

    fun setRewardListener(listener: RewardListener) {
        rewardListener = listener
    }

    /**
     * Negative coins spend. The change reports the first pass over RATE_AMOUNT while the rate
     * dialog has not been shown yet.
     */
    fun addToBalance(coins: Int) {
        val before = Settings.balance
        Settings.balance = before + coins
        // A spend or a zero change shows no earned-coins dialog.
        if (coins > 0) {
            rewardListener?.onEarnedCoinsDialog(coins)
        }
        // Example: 900 plus 150 gives 1050 and crosses 1000, so this is true. Starting at 1000 or
        // more, or ending below 1000, gives false. This class never clears firstRateDialog.
        val overRateAmount = before < RATE_AMOUNT && Settings.balance >= RATE_AMOUNT
        balanceChangeListener?.onBalanceUpdated(overRateAmount && Settings.firstRateDialog)
    }

    /**
     * Asks for a refresh that reports no threshold crossing.
     */
    fun updateBalance() {
        balanceChangeListener?.onBalanceUpdated(false)
    }

    /** Makes a roulette spin available. */
    fun addSpin(listener: RouletteRewardListener? = null) {
        // Sets the count to 1 instead of adding to it, so a spin earned while one is waiting still
        // leaves one.
        Settings.setSpinCount(1)
        listener?.onEarnedSpin()
    }

    fun removeSpin() {
        // Keeps the count from going below zero.
        if (Settings.getSpinCount() > 0) {
            Settings.setSpinCount(Settings.getSpinCount() - 1)
        }
    }

    companion object {
        const val RATE_AMOUNT = 1000
    }
}
