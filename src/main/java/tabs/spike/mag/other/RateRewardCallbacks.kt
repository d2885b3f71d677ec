package tabs.spike.mag.other

/**
 * Told when a remembered rewarded rate has just been granted.
 */
interface RateRewardCallbacks {
    fun onRewardedRateSuccess()
}
