// Stand-in for the AdColony ad SDK: no ad is ready unless a test serves one.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    /**
     * Shows no ad and only posts the reward, unlike AdColony's full-screen ad.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdColony.rewardListener != null) {
                AdColony.rewardListener.onReward(new AdColonyReward());
            }
        });
    }
}
