package tabs.spike.mag.other

/**
 * Tells the caller of rateApp whether the store page was opened.
 */
interface StartRateCallbacks {
    /** success is false when there is no internet connection. */
    fun onRateStart(success: Boolean)
}
