// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.sdk;

public class AppLovinAd {
    private final AppLovinAdType type;

    public AppLovinAd(AppLovinAdType type) { this.type = type; }

    public AppLovinAdType getType() { return type; }
}
