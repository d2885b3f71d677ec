// Stand-in for the AdColony ad SDK: no ad is ready unless a test serves one.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
