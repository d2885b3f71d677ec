// Stand-in for the Fyber ad SDK: no ad is ready unless a test serves one.
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class OfferWallRequester {
    private static boolean served;
    private final RequestCallback callback;

    OfferWallRequester(RequestCallback callback) { this.callback = callback; }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    // Test only: the next request finds an offer wall.
    public static void serveAd() { served = true; }

    public void request(Context context) {
        // Context is ignored; the result depends only on serveAd.
        RewardedVideoRequester.deliver(callback, served, AdFormat.OFFER_WALL);
        served = false;
    }
}
