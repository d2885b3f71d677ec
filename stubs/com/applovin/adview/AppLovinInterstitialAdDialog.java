// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.*;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener l) { listener = l; }

    public boolean isAdReadyToDisplay() { return AppLovinInterstitialAd.ready; }

    public void show() {
        if (!AppLovinInterstitialAd.ready) {
            return;
        }
        AppLovinInterstitialAd.ready = false;
        AppLovinAd ad = new AppLovinAd(AppLovinAdType.REGULAR);
        // Nothing is shown; only adDisplayed then adHidden fire, unlike AppLovin's full-screen ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.adDisplayed(ad);
                listener.adHidden(ad);
            }
        });
    }
}
