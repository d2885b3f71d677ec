/*
 * Told of coins earned, either with a dialog or without one.
 */
package tabs.spike.mag.balance

interface RewardListener {
    fun onEarnedCoinsDialog(coins: Int)
    fun onEarnedCoinsNoDialog(coins: Int)
}
