/*
 * Wraps a Fyber rewarded-video request for one screen. The constructor builds a request callback,
 * and loadVideo requests an ad with it. The callback stores the returned Intent in
 * rewardedVideoIntent, or clears it when no ad is available or the request fails. Both show
 * methods check availability, record showType and start the stored Intent from the weakly held
 * activity with request code 888. onVideoResult is then called from outside to pay coins or a spin
 * according to that showType. setWeakReference must be called before a show, because showVideo
 * dereferences it.
 */
package tabs.spike.mag.advertising.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;

import java.lang.ref.WeakReference;

import tabs.spike.mag.advertising.base.BaseVideoAdvertising;
import tabs.spike.mag.balance.RouletteRewardListener;
import tabs.spike.mag.other.Settings;

public class FyberVideo extends BaseVideoAdvertising {
    private WeakReference<Activity> mWeakReference;

    private Intent rewardedVideoIntent = null;
    private RequestCallback requestCallback;
    RouletteRewardListener rouletteRewardListener;

    private int defaultReward;


    public FyberVideo(Context newContext, int defaultReward) {
        super(newContext);
        this.defaultReward = defaultReward;
        initListeners();
    }

    public void init() {
        loadVideo();
    }

    @Override
    public void standardShow() {
            // The roulette flag in Settings is cleared even when no ad is ready, whereas
            // spinRewardShow sets its flag only once an ad is available.
            Settings.INSTANCE.setFyberVideoRoulette(false);
            if (isAvailable()) {
                showType = ShowType.STANDARD;
                showVideo();
            }
    }

    @Override
    public void spinRewardShow() {
        if (isAvailable()) {
            Settings.INSTANCE.setFyberVideoRoulette(true);
            showType = ShowType.SPIN;
            showVideo();
        }
    }

    /**
     * Doubles as a trigger: a call starts a new request when no Intent is cached, but the result
     * reflects only an Intent already stored by the callback, not the request just started.
     */
    public boolean isAvailable() {
        loadVideo();
        return rewardedVideoIntent != null;
    }

    /**
     * Pays a finished video by the kind of show: STANDARD pays defaultReward, SPIN grants a spin.
     */
    public void onVideoResult() {
        if (showType == ShowType.STANDARD && getRewardListener() != null) {
            getRewardListener().onEarnedCoinsNoDialog(defaultReward);
        } else if (showType == ShowType.SPIN && rouletteRewardListener != null) {
            rouletteRewardListener.onEarnedSpin();
        }
    }

    private void loadVideo() {
        Log.d(TAG, "loadVideo: ");
        // Skips the request while an Intent is held, so an ad already received is not fetched
        // again.
        if (requestCallback != null && rewardedVideoIntent == null) {
            Log.d(TAG, "loadVideo: Load Start");
            RewardedVideoRequester.create(requestCallback)
                    .request(getContext());
        }
    }

    private void showVideo() {
        if (rewardedVideoIntent != null) {
            mWeakReference.get().startActivityForResult(rewardedVideoIntent, 888);
            // Clearing the Intent after starting it lets each ad be shown once; the next
            // isAvailable call requests a fresh one.
            rewardedVideoIntent = null;
        }
    }

    private void initListeners() {
        requestCallback = new RequestCallback() {

            @Override
            public void onAdAvailable(Intent intent) {
                // The Intent is only stored here; showVideo is what launches it.
                rewardedVideoIntent = intent;
                Log.d(TAG, "Offers are available");
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                rewardedVideoIntent = null;
                Log.d(TAG, "No ad available");
            }

            @Override
            public void onRequestError(RequestError requestError) {
                rewardedVideoIntent = null;
                Log.d(TAG, "Something went wrong with the request: " + requestError.getDescription());
            }
        };
    }

    public void setWeakReference(WeakReference<Activity> weakReference) {
        mWeakReference = weakReference;
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener) {
        this.rouletteRewardListener = rouletteRewardListener;
    }
}
