// Stand-in for the Fyber ad SDK: no ad is ready unless a test serves one.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;

public class RewardedVideoRequester {
    private static boolean served;
    private final RequestCallback callback;

    RewardedVideoRequester(RequestCallback callback) { this.callback = callback; }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    // Test only: the next request finds a rewarded video.
    public static void serveAd() { served = true; }

    public void request(Context context) {
        deliver(callback, served, AdFormat.REWARDED_VIDEO);
        served = false;
    }

    static void deliver(RequestCallback callback, boolean available, AdFormat format) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (available) {
                // This Intent only carries an action string and names no activity, unlike Fyber's,
                // which opens the ad when started.
                callback.onAdAvailable(new Intent("com.fyber.ads." + format));
            } else {
                callback.onAdNotAvailable(format);
            }
        });
    }
}
