/*
 * Holds the settings for a Vungle video placement: the app id, a default reward, a roulette
 * listener and an activity reference. It follows the same guard-then-show pattern as the other
 * video wrappers. Both show methods return at once unless isAvailable reports true, and only then
 * set showType and call show. init marks the wrapper as initialised through the inherited isInited
 * flag.
 */
package tabs.spike.mag.advertising.video;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import tabs.spike.mag.advertising.base.BaseVideoAdvertising;
import tabs.spike.mag.balance.RouletteRewardListener;

public class VungleVideo extends BaseVideoAdvertising {

    private String mAppID;
    private RouletteRewardListener mRouletteRewardListener;
    private WeakReference<Activity> mWeakReference;
    private int mDefaultReward;
    private int mReward = 0;

    public VungleVideo(final Context newContext, String appID, int defaultReward) {
        super(newContext);
        mAppID = appID;
        mDefaultReward = defaultReward;
        // setDebug(true) is called on every construction, whatever the build.
        setDebug(true);
    }

    private void initListeners() {
    }

    public void init() {
        isInited = true;
        initListeners();
    }

    public void show() {
    }

    @Override
    public void standardShow() {
        // showType is set only after the availability check, so a refused call leaves the previous
        // kind of show in place.
        if (!isAvailable()) {
            return;
        }
        showType = ShowType.STANDARD;
        show();
    }

    @Override
    public void spinRewardShow() {
        if (!isAvailable()) {
            return;
        }
        showType = ShowType.SPIN;
        show();
    }

    public boolean isAvailable() {

        return false;
    }

    /**
     * The pause and resume overrides only forward to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setWeakReference(WeakReference<Activity> weakReference) {
        mWeakReference = weakReference;
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener) {
        mRouletteRewardListener = rouletteRewardListener;
    }

}
