// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static AppLovinSdk getInstance(String key, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }

    /**
     * Empty here; AppLovin initializes its SDK.
     */
    public void initializeSdk() {}
}
