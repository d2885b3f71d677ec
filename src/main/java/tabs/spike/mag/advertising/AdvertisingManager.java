/*
 * Puts every ad provider behind one shared instance. A screen sets the reward listeners and then
 * calls init(Activity). The first call builds each provider, and every call hands the providers
 * the activity, held weakly, and those listeners. After that, lifecycle calls go to all providers
 * and show requests are routed by enum to the matching one. Every method that touches a provider
 * needs init(Activity) to have run once, and initBanner also needs the banner made by
 * init(activity, APP_LOVIN_BANNER).
 */
package tabs.spike.mag.advertising;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import java.lang.ref.WeakReference;

import tabs.spike.mag.advertising.base.BaseVideoAdvertising;
import tabs.spike.mag.advertising.offerwall.OffertoroOfferwall;
import tabs.spike.mag.advertising.video.AdColonyVideo;
import tabs.spike.mag.advertising.video.AppLovinVideo;
import tabs.spike.mag.advertising.video.FyberVideo;
import tabs.spike.mag.advertising.video.UnityVideo;
import tabs.spike.mag.advertising.video.VungleVideo;
import tabs.spike.mag.balance.RewardListener;
import tabs.spike.mag.balance.RouletteRewardListener;

/**
 * One place for all ad providers, created once by the first init(Activity).
 */
public class AdvertisingManager {

    /**
     * getVideo maps only APP_LOVIN, AD_COLONY, FYBER and UNITY. APP_NEXT has no provider. The
     * Vungle provider has no member here, so it is never shown through this class.
     */
    public enum TypeVideo {APP_LOVIN, AD_COLONY, APP_NEXT, FYBER, UNITY}
    /**
     * showOfferwall handles FYBER and OFFERTORO; NATIVE_X and MY_OFFERS only log.
     */
    public enum TypeOfferwall {FYBER, OFFERTORO, NATIVE_X, MY_OFFERS}
    public enum TypeInit {APP_LOVIN_BANNER}
    public enum TypeInterstitial {APP_LOVIN}

    private static final String TAG = "AdvertisingManager";

    // Keys and ids of the ad services are not part of the code; a real build fills them in.
    private static final String AD_COLONY_APP_ID = "";
    private static final String AD_COLONY_ZONE_ID = "";
    private static final String UNITY_KEY = "";
    private static final String VUNGLE_APP_ID = "";
    private static final String OFFERTORO_SECRET_KEY = "";
    private static final String OFFERTORO_APP_ID = "";
    private static final String OFFERTORO_PUB_ID = "";
    /**
     * Coin amounts handed to the Unity, Fyber and Vungle providers when the first init builds
     * them.
     */
    private static final int UNITY_REWARD = 50;
    private static final int FYBER_REWARD = 50;
    private static final int VUNGLE_REWARD = 50;

    /**
     * Created lazily by getInstance and kept for the process, so provider state outlives any one
     * activity.
     */
    private static AdvertisingManager instance;

    private RewardListener mRewardListener;
    private RouletteRewardListener mRouletteRewardListener;
    private WeakReference<Activity> mActivity;
    /**
     * Set only after every provider has been built, so when isInited() is true all provider fields
     * are non-null.
     */
    private boolean isInited = false;

    private AppLovinVideo appLovinVideo;
    private AdColonyVideo adColonyVideo;
    private UnityVideo unityVideo;
    private FyberVideo fyberVideo;
    private VungleVideo vungleVideo;
    private OffertoroOfferwall offertoroOfferwall;
    private AppLovinAdView bannerView;

    /**
     * Every caller gets this same instance, created on the first call.
     */
    public static AdvertisingManager getInstance() {
        if (instance == null) {
            instance = new AdvertisingManager();
        }
        return instance;
    }

    public void setRewardListener(RewardListener rewardListener) {
        mRewardListener = rewardListener;
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener) {
        mRouletteRewardListener = rouletteRewardListener;
    }

    /**
     * The first call creates the providers; every call hands them the current activity and the
     * listeners last set, so rewards reach the activity that set them.
     */
    public void init(Activity activity) {
        // Providers are built with the application context so they do not keep the activity, while
        // their own init receives the activity itself.
        if (!isInited) {
            Context context = activity.getApplicationContext();
            appLovinVideo = new AppLovinVideo(context);
            appLovinVideo.init(activity);
            adColonyVideo = new AdColonyVideo(context, AD_COLONY_APP_ID, AD_COLONY_ZONE_ID);
            adColonyVideo.init(activity);
            unityVideo = new UnityVideo(context, UNITY_KEY, UNITY_REWARD);
            unityVideo.init(activity);
            fyberVideo = new FyberVideo(context, FYBER_REWARD);
            fyberVideo.init();
            vungleVideo = new VungleVideo(context, VUNGLE_APP_ID, VUNGLE_REWARD);
            vungleVideo.init();
            offertoroOfferwall = new OffertoroOfferwall(context, OFFERTORO_SECRET_KEY, OFFERTORO_APP_ID, OFFERTORO_PUB_ID);
            offertoroOfferwall.init(activity);
            isInited = true;
        }
        // This runs on every call and only after the providers exist, because setWeakReference
        // dereferences each of them.
        setWeakReference(activity);
        // Passes on the listeners as they are now, or null if none was set. A listener set after
        // this call reaches the providers only on the next init.
        for (BaseVideoAdvertising video : new BaseVideoAdvertising[]{appLovinVideo, adColonyVideo, unityVideo, fyberVideo, vungleVideo}) {
            video.setRewardListener(mRewardListener);
        }
        offertoroOfferwall.setRewardListener(mRewardListener);
        // Only the AppLovin, AdColony, Fyber and Vungle providers get the roulette listener; Unity
        // gets none.
        appLovinVideo.setRouletteRewardListener(mRouletteRewardListener);
        adColonyVideo.setRouletteRewardListener(mRouletteRewardListener);
        fyberVideo.setRouletteRewardListener(mRouletteRewardListener);
        vungleVideo.setRouletteRewardListener(mRouletteRewardListener);
    }

    /**
     * Creates the banner only once. Later calls keep the first banner, which was built with the
     * first activity passed.
     */
    public void init(Activity activity, TypeInit typeInit) {
        if (typeInit == TypeInit.APP_LOVIN_BANNER && bannerView == null) {
            bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
        }
    }

    // Moves the banner made by init(activity, APP_LOVIN_BANNER) into the container.
    public void initBanner(ViewGroup container) {
        // A view can have only one parent, so the banner leaves its old container first; otherwise
        // addView would throw.
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        container.addView(bannerView);
        // Asks for a fresh ad each time the banner is placed.
        bannerView.loadNextAd();
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Wraps the activity once and shares that one reference with all providers, so when the
     * activity is collected they all see null together. This needs the providers built by the
     * first init.
     */
    public void setWeakReference(Activity activity) {
        mActivity = new WeakReference<>(activity);
        appLovinVideo.setWeakReference(mActivity);
        adColonyVideo.setWeakReference(mActivity);
        unityVideo.setWeakReference(mActivity);
        fyberVideo.setWeakReference(mActivity);
        vungleVideo.setWeakReference(mActivity);
        offertoroOfferwall.setWeakReference(mActivity);
    }

    public void onResume() {
        appLovinVideo.onResume();
        adColonyVideo.onResume();
        unityVideo.onResume();
        fyberVideo.onResume();
        vungleVideo.onResume();
        offertoroOfferwall.onResume();
    }

    /**
     * The offerwall is not paused, since BaseAdvertising has no onPause.
     */
    public void onPause() {
        appLovinVideo.onPause();
        adColonyVideo.onPause();
        unityVideo.onPause();
        fyberVideo.onPause();
        vungleVideo.onPause();
    }

    /**
     * These two hooks forward nothing.
     */
    public void onStart() {}
    public void onStop() {}

    /**
     * Only APP_LOVIN is handled; for any other type the listener is never called.
     */
    public void showInterstitial(InterstitialListener listener, TypeInterstitial typeInterstitial) {
        if (typeInterstitial == TypeInterstitial.APP_LOVIN) {
            appLovinVideo.showInterstitial(listener);
        }
    }

    // MainActivity hands on the Fyber video's RESULT_OK for request 888.
    public void onFyberVideoResult() {
        fyberVideo.onVideoResult();
    }

    /**
     * Shows without checking isAvailable, so the provider alone decides what happens when nothing
     * is loaded. A type with no provider only logs.
     */
    public void showStandartRewardVideo(TypeVideo typeVideo) {
        BaseVideoAdvertising video = getVideo(typeVideo);
        if (video != null) {
            video.standardShow();
        }
    }

    // The first available provider, in the given order, shows the spin reward video.
    public void showSpinRewardVideo(TypeVideo... typeVideos) {
        // Example: showSpinRewardVideo(FYBER, APP_LOVIN) with Fyber not loaded skips to AppLovin.
        // If none is available, nothing is shown and no callback runs.
        for (TypeVideo typeVideo : typeVideos) {
            BaseVideoAdvertising video = getVideo(typeVideo);
            if (video != null && video.isAvailable()) {
                video.spinRewardShow();
                return;
            }
        }
    }

    public void showOfferwall(TypeOfferwall typeOfferwall) {
        switch (typeOfferwall) {
            case FYBER:
                // The request answers asynchronously. An available offerwall is started from
                // whatever activity the weak reference holds at that moment.
                OfferWallRequester.create(new RequestCallback() {
                    @Override
                    public void onAdAvailable(Intent intent) {
                        mActivity.get().startActivity(intent);
                    }

                    @Override
                    public void onAdNotAvailable(AdFormat adFormat) {
                        Log.d(TAG, "Fyber offerwall: no offers available");
                    }

                    @Override
                    public void onRequestError(RequestError requestError) {
                        Log.d(TAG, "Fyber offerwall: request error: " + requestError.getDescription());
                    }
                }).request(mActivity.get());
                break;
            case OFFERTORO:
                // Shown only when the provider reports offers ready; otherwise nothing happens and
                // nothing is logged.
                if (offertoroOfferwall.isAvailable()) {
                    offertoroOfferwall.show();
                }
                break;
            default:
                Log.d(TAG, "Offerwall " + typeOfferwall.name() + " is not available");
        }
    }

    /**
     * Returns null for types without a provider, and both show methods treat null as absent.
     */
    private BaseVideoAdvertising getVideo(TypeVideo typeVideo) {
        switch (typeVideo) {
            case APP_LOVIN:
                return appLovinVideo;
            case AD_COLONY:
                return adColonyVideo;
            case FYBER:
                return fyberVideo;
            case UNITY:
                return unityVideo;
            default:
                Log.d(TAG, "Video " + typeVideo.name() + " is not available");
                return null;
        }
    }
}
