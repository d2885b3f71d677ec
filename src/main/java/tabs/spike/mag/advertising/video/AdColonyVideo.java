/*
 * Adapts the AdColony SDK to BaseVideoAdvertising. init configures the SDK, registers one reward
 * listener and requests an interstitial for the zone, and the fill callback caches the ad that
 * isAvailable checks. standardShow and spinRewardShow set showType, play the cached ad and
 * immediately request the next one. When AdColony reports a reward, the listener pays according to
 * showType and then resets it to STANDARD. The app and zone ids are static, so every instance
 * shares the values passed to the most recent constructor.
 */
package tabs.spike.mag.advertising.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;

import java.lang.ref.WeakReference;

import tabs.spike.mag.advertising.base.BaseVideoAdvertising;
import tabs.spike.mag.balance.RouletteRewardListener;

public class AdColonyVideo extends BaseVideoAdvertising {

    private static String mZoneID;
    private static String mAppID;

    private RouletteRewardListener mRouletteRewardListener;
    private WeakReference<Activity> mActivity;

    private AdColonyInterstitial mAdColonyInterstitial;
    private AdColonyInterstitialListener mAdColonyInterstitialListener;
    private AdColonyRewardListener mAdColonyRewardListener;

    /**
     * Base amount for FIX and DOUBLE payouts; each of those payouts clears it.
     */
    private int mReward=0;

    public AdColonyVideo(Context context, String applicationID, String zoneID) {
        super(context);
        mAppID = applicationID;
        mZoneID = zoneID;
    }

    private void initListeners() {
        mAdColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Caching the filled ad makes isAvailable true until show clears it.
                mAdColonyInterstitial = ad;
                if (isDebug()){
                    Log.d(TAG, "onRequestFilled");
                }
            }
        };
        // STANDARD pays a fixed 50 coins, SPIN grants a spin, FIX pays mReward and DOUBLE pays
        // twice it (30 gives 60). mReward is cleared only when a reward listener is present.
        mAdColonyRewardListener = reward -> {
            if (isDebug()){
                Log.d(TAG, "onReward. Type:"+showType.name());
            }
            switch (showType){
                case STANDARD:
                    if (getRewardListener()!=null){
                        getRewardListener().onEarnedCoinsNoDialog(50);
                    }
                    break;
                case SPIN:
                    if (mRouletteRewardListener!=null){
                        mRouletteRewardListener.onEarnedSpin();
                    }
                    break;
                case FIX:
                    if (getRewardListener()!=null){
                        getRewardListener().onEarnedCoinsNoDialog(mReward);
                        mReward=0;
                    }
                    break;
                case DOUBLE:
                    if (getRewardListener()!=null){
                        getRewardListener().onEarnedCoinsNoDialog(mReward*2);
                        mReward=0;
                    }
                    break;
            }
            // Resetting here means a SPIN request applies only to the single reward that follows
            // it.
            showType = ShowType.STANDARD;
        };
    }

    @Override
    public void init(Activity activity) {
        isInited = true;
        mActivity = new WeakReference<>(activity);
        initListeners();
        // Configuration runs first; the reward listener and the first interstitial request are
        // then set up against the configured app and zone.
        AdColony.configure(mActivity.get(), mAppID,  mZoneID);
        AdColony.setRewardListener(mAdColonyRewardListener);
        AdColony.requestInterstitial(mZoneID, mAdColonyInterstitialListener);
        if (isDebug()){
            Log.d(TAG, "create: "+activity.getClass().getName());
        }
    }

    @Override
    public boolean isAvailable() {
        return mAdColonyInterstitial!=null;
    }

    private void show() {
        // The caller must check isAvailable first. Clearing the cache before requesting again
        // keeps isAvailable false until the next fill, so a second call cannot replay the same ad.
        mAdColonyInterstitial.show();
        mAdColonyInterstitial = null;
        AdColony.requestInterstitial(mZoneID, mAdColonyInterstitialListener);
    }

    @Override
    public void standardShow() {
        // With no cached ad nothing plays and showType is left unchanged; the log line runs either
        // way.
        if (isAvailable()) {
            showType = ShowType.STANDARD;
            show();
        }
        Log.d(TAG, "standardShow");
    }

    @Override
    public void spinRewardShow() {
        if (isAvailable()) {
            // showType must be set before show(), because the reward callback reads it.
            showType = ShowType.SPIN;
            show();
        }
        Log.d(TAG, "spinRewardShow");
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        mActivity = activity;
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener){
        mRouletteRewardListener = rouletteRewardListener;
    }
}
