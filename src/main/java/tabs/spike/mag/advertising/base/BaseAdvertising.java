/*
 * Shared base for offerwall providers: a subclass supplies init, isAvailable and show, and this
 * class stores the context and the reward listener that AdvertisingManager sets. It has onResume
 * but no onPause, so only resume reaches the offerwalls.
 */
package tabs.spike.mag.advertising.base;

import android.app.Activity;
import android.content.Context;

import tabs.spike.mag.balance.RewardListener;

/**
 * Base of the offerwall providers: holds the context and the reward listener.
 */
public abstract class BaseAdvertising {

    private Context mContext;
    private RewardListener mRewardListener;

    public BaseAdvertising(Context context) {
        mContext = context;
    }

    public abstract boolean isAvailable();

    public abstract void show();

    public abstract void init(Activity activity);

    public void onResume() {
    }

    public Context getContext() {
        return mContext;
    }

    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    public void setRewardListener(RewardListener rewardListener) {
        mRewardListener = rewardListener;
    }
}
