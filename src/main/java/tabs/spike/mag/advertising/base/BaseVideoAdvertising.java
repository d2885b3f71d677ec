/*
 * Shared base for rewarded video providers. Subclasses implement the two kinds of show and the
 * availability check, and they read the context and reward listener stored here. init, onPause and
 * onResume do nothing by default, so a provider overrides only the lifecycle steps it needs.
 */
package tabs.spike.mag.advertising.base;

import android.app.Activity;
import android.content.Context;

import tabs.spike.mag.balance.RewardListener;

/**
 * Base of the rewarded video providers. showType tells the reward callbacks which kind of show
 * was started; it is null until the first show.
 */
public abstract class BaseVideoAdvertising {

    public enum ShowType {STANDARD, SPIN, FIX, DOUBLE}

    /**
     * Taken from the runtime class, so each provider logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    protected ShowType showType;
    /**
     * Left for subclasses to set; this class never reads it.
     */
    protected boolean isInited;

    private Context mContext;
    private RewardListener mRewardListener;
    /**
     * False unless setDebug(true) is called.
     */
    private boolean mDebug;

    public BaseVideoAdvertising(Context context) {
        mContext = context;
    }

    public void init(Activity activity) {
    }

    public abstract void standardShow();

    public abstract void spinRewardShow();

    public abstract boolean isAvailable();

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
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
