// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map<String, String> response);
    void userOverQuota(AppLovinAd ad, Map<String, String> response);
    void userRewardRejected(AppLovinAd ad, Map<String, String> response);
    void validationRequestFailed(AppLovinAd ad, int errorCode);
    void userDeclinedToViewAd(AppLovinAd ad);
}
