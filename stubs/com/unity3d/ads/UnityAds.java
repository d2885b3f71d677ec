// Stand-in for the Unity Ads SDK: no ad is ready unless a test serves one.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR, INTERNAL_ERROR }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean ready;

    /**
     * The activity and gameId are ignored.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener l) { listener = l; }

    public static boolean isReady() { return ready; }

    // Test only: makes an ad ready and tells the listener given to initialize.
    public static void serveAd() {
        ready = true;
        IUnityAdsListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onUnityAdsReady(PLACEMENT));
        }
    }

    public static void show(Activity activity) {
        IUnityAdsListener l = listener;
        if (ready && l != null) {
            ready = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                l.onUnityAdsStart(PLACEMENT);
                // Always COMPLETED here, with no ad shown; real Unity Ads can report SKIPPED or
                // ERROR too.
                l.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
            });
        }
    }
}
