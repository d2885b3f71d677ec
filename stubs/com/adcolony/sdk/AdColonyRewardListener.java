// Stand-in for the AdColony ad SDK: no ad is ready unless a test serves one.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
