/*
 * Gives callers of showInterstitial one point at which to resume their flow.
 */
package tabs.spike.mag.advertising;

/**
 * Called when an interstitial is closed, or at once when none could be shown.
 */
public interface InterstitialListener {
    void onClose();
}
