// Stand-in for the AdColony ad SDK: no ad is ready unless a test serves one.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static AdColonyRewardListener rewardListener;
    private static AdColonyInterstitialListener pending;
    private static boolean served;

    /**
     * Does nothing in this stub, while AdColony's configure initialises the SDK for the app and
     * its zones.
     */
    public static void configure(Activity activity, String appId, String... zoneIds) {}

    public static void setRewardListener(AdColonyRewardListener l) { rewardListener = l; }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener l) {
        pending = l;
        fill();
    }

    // Test only: fills the pending or the next interstitial request.
    public static void serveAd() {
        served = true;
        fill();
    }

    private static void fill() {
        AdColonyInterstitialListener l = pending;
        if (served && l != null) {
            served = false;
            pending = null;
            new Handler(Looper.getMainLooper()).post(() -> l.onRequestFilled(new AdColonyInterstitial()));
        }
    }
}
