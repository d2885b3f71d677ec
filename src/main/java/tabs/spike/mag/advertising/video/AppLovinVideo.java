/*
 * Drives AppLovin rewarded videos and follow-up interstitials for BaseVideoAdvertising. init
 * creates a shared SDK instance, preloads an incentivized interstitial and makes an interstitial
 * dialog. standardShow and spinRewardShow play the rewarded video when it is ready and the show
 * cap allows it. The reward callback records the verified amount in mReward. When the video is
 * hidden, a nonzero reward either grants a spin directly or starts showInterstitial, which shows a
 * progress dialog and lets mLoadingHandler open an interstitial whose close pays the coins.
 * showType and mReward are shared across these callbacks, so a payout depends on the order verify,
 * hide, then interstitial close.
 */
package tabs.spike.mag.advertising.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.lang.ref.WeakReference;
import java.util.Map;

import tabs.spike.mag.advertising.InterstitialListener;
import tabs.spike.mag.advertising.base.BaseVideoAdvertising;
import tabs.spike.mag.balance.RouletteRewardListener;
import tabs.spike.mag.other.AESHelper;

public class AppLovinVideo extends BaseVideoAdvertising {

    /**
     * Static so getAppLovinSdk can hand the instance out; every init replaces it.
     */
    private static AppLovinSdk appLovinSdk;
    private WeakReference<Activity> mActivityReference;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private RouletteRewardListener mRouletteRewardListener;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    private InterstitialListener listener;


    /**
     * Coins from the last verified reward, held until a payout path zeroes it.
     */
    private int mReward=0;
    /**
     * Counts standard shows only; isAvailable allows the video while it is at most 20, so up to 21
     * standard shows, and spin shows never count.
     */
    private int mCounter = 0;

    private AppLovinAdLoadListener mAdLoadListener;
    private AppLovinAdRewardListener mAdRewardListener;
    private AppLovinAdDisplayListener mAdDisplayListener;
    private AppLovinAdVideoPlaybackListener mAppLovinAdVideoPlaybackListener;

    ProgressDialog dialog;
    /**
     * True while an interstitial is pending, which stops isAvailableInterstitial from recreating
     * the dialog; any handler message clears it.
     */
    private boolean isInterstitialLoading =false;
    /**
     * Any message here clears the loading flag. If a progress dialog exists, it is dismissed and a
     * fresh interstitial is created and shown, and dialog is cleared, so only a requested show opens
     * one.
     */
    @SuppressLint("HandlerLeak")
    private Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isInterstitialLoading =false;
            Log.d(getClass().getName(), "handleMessage " + msg);
            if (dialog != null) {
                Log.d(getClass().getName(), "dialog !=null ");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                // A new dialog is created and shown at once, so mActivityReference must still hold
                // a live activity when the timer fires.
                interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, mActivityReference.get());
                interstitialAdDialog.show();
                interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {

                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        Log.d(getClass().getName(), "adHidden from Handler");
                        // On close, onClose always runs first, then the payout follows showType. A
                        // null showType only closes. STANDARD and FIX pay mReward, DOUBLE pays
                        // twice it (25 gives 50), and SPIN grants a spin. STANDARD, FIX and
                        // DOUBLE clear mReward afterwards.
                        if (showType != null) {
                            switch (showType) {
                                case STANDARD:
                                    Log.d(getClass().getName(), "adHidden standrart ");
                                    if (listener != null) {
                                        listener.onClose();
                                    }
                                    if (getRewardListener() != null) {
                                        getRewardListener().onEarnedCoinsNoDialog(mReward);
                                    }
                                    mReward = 0;
                                    break;
                                case SPIN:
                                    if (listener != null) {
                                        listener.onClose();
                                    }
                                    Log.d(getClass().getName(), "interstitialAdDialog.setAdDisplayListener  SPIN (from handle)");
                                    if (mRouletteRewardListener != null) {
                                        Log.d(getClass().getName(), "interstitialAdDialog.setAdDisplayListener  mRouletteRewardListener !=null . onEarnedSpin");
                                        mRouletteRewardListener.onEarnedSpin();
                                    }
                                    break;
                                case FIX:
                                    if (listener != null) {
                                        listener.onClose();
                                    }
                                    if (getRewardListener() != null) {
                                        getRewardListener().onEarnedCoinsNoDialog(mReward);
                                    }
                                    mReward = 0;
                                    break;
                                case DOUBLE:
                                    if (listener != null) {
                                        listener.onClose();
                                    }
                                    Log.d(getClass().getName(), "double");
                                    if (getRewardListener() != null) {
                                        getRewardListener().onEarnedCoinsNoDialog(mReward * 2);
                                    }
                                    mReward = 0;
                                    break;
                            }
                        } else {
                            if (listener != null) {
                                listener.onClose();
                            }
                        }
                    }
                });
            }
        }
    };

    public AppLovinVideo(Context context) {
        super(context);
        // Debug logging is switched on for every instance, so the isDebug-guarded logs always run.
        setDebug(true);
    }

    @Override
    public void init(Activity activity) {
        isInited = true;
        mActivityReference = new WeakReference<>(activity);
        // Listeners must exist before the preload below, which passes mAdLoadListener.
        initListeners();

        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        settings.setVerboseLogging(true);
        // getInstance receives the key produced by AESHelper.decryption, the verbose settings and
        // the activity as context.
        appLovinSdk = AppLovinSdk.getInstance(AESHelper.decryption("CB57A0E06398C7DD8E676EFB1D6476F3D9E8941BBEB3F7455087068BD1868FBF14D3460C089B9C7C194A678F90823841D9E545DF66E983E3D0CF62ECB6A1FFBEAE7B7A4A53B18628242857A2486424B2AD2DB2BB4E97CEEE30158C081FC2CFD6"), settings, mActivityReference.get());
        appLovinSdk.initializeSdk();

        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(appLovinSdk);
        // Preloading now lets isAvailable turn true once an ad arrives.
        incentivizedInterstitial.preload(mAdLoadListener);
        // A dialog exists from the start so that isAvailableInterstitial can query its ready flag.
        interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, mActivityReference.get());
    }

    @Override
    public void standardShow() {
        Log.d(getClass().getName(), "standardShow");
        if (isAvailable()) {
            Log.d(getClass().getName(), "standardShow isAvailable");
            // Unlike spinRewardShow, showType is assigned after show(), and mCounter grows only on
            // this path.
            show();
            showType = ShowType.STANDARD;
            mCounter++;
        }
    }

    @Override
    public void spinRewardShow() {
        if (isAvailable()) {
            showType = ShowType.SPIN;
            show();
        }
    }

    @Override
    public boolean isAvailable() {
        // Both conditions must hold; with mCounter at 21 it returns false even when an ad is
        // loaded.
        return mCounter <= 20 && incentivizedInterstitial.isAdReadyToDisplay();
    }

    /**
     * With no interstitial ready, the stored mReward is paid at once and cleared, so the coins
     * arrive with or without the extra ad.
     */
    public void showInterstitial() {
        Log.d(getClass().getName(), "showInterstitial: ");
        if (isAvailableInterstitial()) {
            Log.d(getClass().getName(), "progress dialog must be show: ");
            // The handler checks for this dialog: when the message fires about 1 s later and finds
            // it, the interstitial is shown.
            dialog = ProgressDialog.show(mActivityReference.get(), "Loading", "Please wait...", true);
            dialog.show();
            isInterstitialLoading = true;
            // Removing pending messages first leaves only the newest 1 s timer, replacing the 5 s
            // one that isAvailableInterstitial just queued.
            mLoadingHandler.removeMessages(1);
            mLoadingHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            if (getRewardListener() != null) {
                getRewardListener().onEarnedCoinsNoDialog(mReward);
            }
            mReward = 0;
        }
    }

    /**
     * Starts a flow with no reward: mReward is zeroed and the listener is kept for onClose in the
     * handler's close callback. If no interstitial is ready, onClose runs at once and the reward
     * listener is called with the zeroed amount.
     */
    public void showInterstitial(InterstitialListener interstitialListener) {
        Log.d(getClass().getName(), "showInterstitial: ");
        mReward = 0;
        listener = interstitialListener;
        if (isAvailableInterstitial()) {
            Log.d(getClass().getName(), "progress dialog must be show: ");
            dialog = ProgressDialog.show(mActivityReference.get(), "Loading", "Please wait...", true);
            dialog.show();
            isInterstitialLoading = true;
            mLoadingHandler.removeMessages(1);
            mLoadingHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            interstitialListener.onClose();
            if (getRewardListener() != null) {
                getRewardListener().onEarnedCoinsNoDialog(mReward);
            }
        }
    }

    /**
     * Every call reschedules the loading message to 5 s, and when no ad is ready and nothing is
     * loading it marks loading and creates a new dialog. The result is the ready flag of whichever
     * dialog is current at return.
     */
    public boolean isAvailableInterstitial() {
        Log.d(getClass().getName(), "isAvailableInterstitial ");
        mLoadingHandler.removeMessages(1);
        // If no show follows, this message still clears isInterstitialLoading and, with no
        // progress dialog, shows nothing, so the next call can create a dialog again.
        mLoadingHandler.sendEmptyMessageDelayed(1, 5000);
        if (!interstitialAdDialog.isAdReadyToDisplay() && !isInterstitialLoading) {
            isInterstitialLoading = true;
            interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, mActivityReference.get());

        }
        return interstitialAdDialog.isAdReadyToDisplay();
    }

    private void show() {
        // Rechecks availability, so the show call is skipped whenever no video is ready.
        if (isAvailable()) {
            incentivizedInterstitial.show(mActivityReference.get(), mAdRewardListener, mAppLovinAdVideoPlaybackListener, mAdDisplayListener);
        }
    }

    private void initListeners() {
        mAdLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Log.d("MyApplovin", "AppLovinVideo:adReceived: type = "+appLovinAd.getType().toString());
                if (isDebug()){
                    Log.d(TAG, "adReceived: ");
                }
            }

            @Override
            public void failedToReceiveAd(int i) {
                // Preloads again on every failure, so requests repeat until an ad arrives.
                incentivizedInterstitial.preload(mAdLoadListener);
                Log.d("MyApplovin", "AppLovinVideo:failedToReceiveAd: int = "+i);
                Log.d(TAG, "failedToReceiveAd: ");
                if (isDebug()){
                    Log.d(TAG, "failedToReceiveAd: ");
                }
            }
        };
        mAdRewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                // FIX keeps the preset amount; other types take the "amount" entry, parsed as a
                // float and truncated, so "12.7" gives 12. A missing entry throws
                // NullPointerException and a non-numeric one NumberFormatException.
                if (showType!=ShowType.FIX){
                    mReward = (int) Float.parseFloat((String) map.get("amount"));
                }
                if (isDebug()){
                    Log.d(TAG, "userRewardVerified: reward = "+ mReward);
                }
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                if (isDebug()){
                    Log.d(TAG, "userOverQuota: ");
                }
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                if (isDebug()){
                    Log.d(TAG, "userRewardRejected: ");
                }
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                // Zeroing the amount makes the hide handler skip any payout for this view.
                mReward = 0;
                if (isDebug()){
                    Log.d(TAG, "validationRequestFailed: ");
                }
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                if (isDebug()){
                    Log.d(TAG, "userDeclinedToViewAd: ");
                }
            }
        };
        mAdDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Log.d("MyApplovin", "adDisplayed: type = "+appLovinAd.getType().toString());
                if (isDebug()){
                    Log.d(TAG, "adDisplayed: ");
                }
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Log.d(getClass().getName(), "adHidden mAdaDisplayListner");
                Log.d("MyApplovin", "adHidden: type = "+appLovinAd.getType().toString());
                // Payouts here need a nonzero verified reward; after a failed validation nothing
                // is paid and showType stays as it was. STANDARD, FIX and DOUBLE defer payment to
                // showInterstitial, while SPIN grants the spin now and leaves mReward untouched.
                if (getRewardListener() != null && mReward != 0) {
                    Log.d(getClass().getName(), "rewardListener !=null reward !=0");
                    switch (showType) {
                        case STANDARD:
                            if (getRewardListener() != null) {
                                showInterstitial();
                            }
                            break;
                        case SPIN:
                            Log.d(getClass().getName(), "AppLovinAdDisplayListener: SPIN ");
                            if (mRouletteRewardListener != null) {
                                Log.d(getClass().getName(), "AppLovinAdDisplayListener: mRouletteRewardListener != null - showInterstitial ");
                                mRouletteRewardListener.onEarnedSpin();
                            }
                            break;
                        case FIX:
                            if (getRewardListener() != null) {
                                showInterstitial();
                            }
                            break;
                        case DOUBLE:
                            if (getRewardListener() != null) {
                                showInterstitial();
                            }
                            break;
                    }
                    // Reset only after a spin. FIX and DOUBLE keep showType and mReward for the
                    // interstitial's close, which pays them.
                    if (showType == ShowType.SPIN) {
                        showType = ShowType.STANDARD;
                    }
                }
                // Preloads the next rewarded video after each hide unless one is already ready, so
                // isAvailable can turn true again.
                if (!incentivizedInterstitial.isAdReadyToDisplay()) {
                    incentivizedInterstitial.preload(mAdLoadListener);
                }
            }
        };

        mAppLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Log.d(TAG, "videoPlaybackBegan: ");
                if (isDebug()){
                    Log.d(TAG, "videoPlaybackBegan: ");
                }
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                Log.d(TAG, "videoPlaybackBegan: ");
                if (isDebug()){
                    Log.d(TAG, "videoPlaybackEnded: ");
                }
            }
        };

    }

    /**
     * Null until the first init on any instance.
     */
    public static AppLovinSdk getAppLovinSdk() {
        return appLovinSdk;
    }

    /**
     * Replaces the activity used for later shows and dialogs without rerunning init.
     */
    public void setWeakReference(WeakReference<Activity> activity) {
        mActivityReference = activity;
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener) {
        mRouletteRewardListener = rouletteRewardListener;
    }
}
