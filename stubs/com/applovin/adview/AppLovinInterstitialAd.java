// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    static boolean ready;

    // Test only: makes an interstitial ready.
    public static void serveAd() { ready = true; }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        // Both arguments are ignored in this stub.
        return new AppLovinInterstitialAdDialog();
    }
}
