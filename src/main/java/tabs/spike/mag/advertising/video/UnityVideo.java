/*
 * Shows Unity Ads videos, initialising the SDK with unityKey against the activity given to init
 * and using UnityAds.isReady for availability. Both show methods record showType and call
 * UnityAds.show when the SDK is ready, and otherwise fall back to initialisation. The listener
 * pays defReward as coins with a dialog when an ad finishes completed. The activity weak reference
 * must be set by init or setWeakReference before loadVideo or showVideo run.
 */
package tabs.spike.mag.advertising.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;

import tabs.spike.mag.advertising.base.BaseVideoAdvertising;

public class UnityVideo extends BaseVideoAdvertising {
    private int defReward;
    private IUnityAdsListener unityAdsListener;
    private WeakReference<Activity> mWeakReference;

    private String unityKey;

    /**
     * unityReward is unboxed into defReward, so a null Integer throws NullPointerException here.
     */
    public UnityVideo(Context newContext, String key, Integer unityReward) {
        super(newContext);
        defReward = unityReward;
        unityKey = key;
        initListeners();
    }

    public void init(Activity activity) {
        mWeakReference= new WeakReference<>(activity);
        loadVideo();
    }

    @Override
    public void standardShow() {
        if (isAvailable()) {
            showType = ShowType.STANDARD;
            showVideo();
        }
    }

    @Override
    public void spinRewardShow() {
        if (isAvailable()) {
            showType = ShowType.SPIN;
            showVideo();
        }
    }

    /**
     * Only queries the SDK and starts no load, so a false result does not by itself trigger
     * initialisation.
     */
    public boolean isAvailable(){
        return UnityAds.isReady();
    }

    public void setWeakReference(WeakReference<Activity> weakReference) {
        mWeakReference = weakReference;
    }

    private void loadVideo() {
        Log.d(TAG, "loadVideo: ");
        // Initialisation is repeated on every call while no ad is ready; the listener passed here
        // is the one that receives finish events.
        if (!UnityAds.isReady()) {
            Log.d(TAG, " ! UnityAds.is NOT Ready()");
            UnityAds.initialize(mWeakReference.get(), unityKey, unityAdsListener);
            Log.d(TAG, " ! UnityAds.INITIALIZE");
        }
    }

    private void showVideo() {
        if (UnityAds.isReady()) {
            UnityAds.show(mWeakReference.get());
        } else {
            // When the SDK is not ready, nothing is shown on this call, and the show must be
            // triggered again once it is ready.
            loadVideo();
        }
    }

    private void initListeners() {
        unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {}

            @Override
            public void onUnityAdsStart(String s) {}

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                // Only a completed ad pays the fixed defReward, whatever showType was set.
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    getRewardListener().onEarnedCoinsDialog(defReward);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        };
    }
}
