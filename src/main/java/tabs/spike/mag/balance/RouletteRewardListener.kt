/*
 * Told when a roulette spin has been earned, for example through addSpin.
 */
package tabs.spike.mag.balance

interface RouletteRewardListener {
    fun onEarnedSpin()
}
