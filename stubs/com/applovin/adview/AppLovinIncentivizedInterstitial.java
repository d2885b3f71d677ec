// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.*;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private static AppLovinAd ad;
    private static String amount;
    private static AppLovinAdLoadListener pending;

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    // Test only: loads a rewarded ad paying the given amount.
    public static void serveAd(String rewardAmount) {
        ad = new AppLovinAd(AppLovinAdType.INCENTIVIZED);
        amount = rewardAmount;
        deliver();
    }

    // Without an ad the listener just waits for one.
    public void preload(AppLovinAdLoadListener listener) {
        pending = listener;
        deliver();
    }

    private static void deliver() {
        AppLovinAdLoadListener listener = pending;
        AppLovinAd loaded = ad;
        if (listener != null && loaded != null) {
            pending = null;
            new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(loaded));
        }
    }

    public boolean isAdReadyToDisplay() { return ad != null; }

    public void show(Context context, AppLovinAdRewardListener reward,
                     AppLovinAdVideoPlaybackListener playback, AppLovinAdDisplayListener display) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        String paid = amount;
        new Handler(Looper.getMainLooper()).post(() -> {
            display.adDisplayed(shown);
            playback.videoPlaybackBegan(shown);
            // Only an amount key is sent here; the AppLovin SDK's response map also carries the
            // currency.
            reward.userRewardVerified(shown, Collections.singletonMap("amount", paid));
            // Always reports 100 percent fully watched, whereas the AppLovin SDK reports how much
            // was viewed.
            playback.videoPlaybackEnded(shown, 100, true);
            display.adHidden(shown);
        });
    }
}
