/*
 * Wraps the OfferToro offer wall SDK as a BaseAdvertising source. The constructor builds the
 * publisher user id. init stores the activity, configures the SDK singleton and registers a
 * listener whose credit callback forwards whole coins to the base reward listener. show opens the
 * wall on the stored activity, and onResume asks the SDK for pending credits. init or
 * setWeakReference must run before show, because show dereferences the activity reference.
 */
package tabs.spike.mag.advertising.offerwall;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.offertoro.sdk.OTOfferWallSettings;
import com.offertoro.sdk.interfaces.OfferWallListener;
import com.offertoro.sdk.sdk.OffersInit;

import java.lang.ref.WeakReference;

import tabs.spike.mag.advertising.base.BaseAdvertising;

public class OffertoroOfferwall extends BaseAdvertising {

    private String secretKey;
    private String pubId;
    private String appId;
    private WeakReference<Activity> mActivity;

    /**
     * The stored pubId is the given prefix, then the device's ANDROID_ID, then a literal "3"; for
     * prefix "p" and id "abc" it becomes "pabc3".
     */
    public OffertoroOfferwall(Context context, String secretKey, String appId, String pubId) {
        super(context);
        this.secretKey = secretKey;
        this.appId = appId;
        StringBuilder stringBuilder = new StringBuilder(pubId);
        String androidId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("Log.e", "DEVICE_ID " + androidId);
        stringBuilder.append(androidId);
        stringBuilder.append("3");
        this.pubId = stringBuilder.toString();
    }

    @Override
    public boolean isAvailable() {
        // Always reports available; the wall's readiness is never queried here.
        return true;
    }

    @Override
    public void show() {
        // Throws NullPointerException if neither init nor setWeakReference has run; if the
        // activity was collected, get() hands null to the SDK.
        OffersInit.getInstance().showOfferWall(mActivity.get());
    }

    @Override
    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        // The configuration goes to a shared singleton, so a later init on another instance
        // overwrites these values.
        OTOfferWallSettings.getInstance().configInit(appId, secretKey, pubId);

        OffersInit.getInstance().setOfferWallListener(new OfferWallListener() {
            @Override
            public void onOTOfferWallInitSuccess() {
                Log.d("Log.d", "onOTOfferWallInitSuccess");
            }

            @Override
            public void onOTOfferWallInitFail(String s) {
                Log.d("Log.d", "onOTOfferWallInitFail "+s);
            }

            @Override
            public void onOTOfferWallOpened() {
                Log.d("Log.d", "onOTOfferWallOpened ");
            }

            @Override
            public void onOTOfferWallCredited(double v, double v1) {
                Log.d("Log.d", "onOTOfferWallCredited .v = "+v+"; v1 = "+v1);
                if (getRewardListener()!=null){
                    Log.d("Log.d", "rewardListener !=null .v = "+v+"; v1 = "+v1);
                    // The first amount is truncated to int before paying, so 12.9 credits yield 12
                    // coins; the second amount is only logged. With no reward listener the credit
                    // is dropped.
                    getRewardListener().onEarnedCoinsDialog((int) v);
                }
            }

            @Override
            public void onOTOfferWallClosed() {
                Log.d("Log.d", "onOTOfferWallClosed ");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Credits are polled on each resume only while a reward listener is set; any result
        // arrives through onOTOfferWallCredited.
        if (getRewardListener()!=null) {
            OffersInit.getInstance().getOTOfferWallCredits();
        }
    }

    public void setWeakReference(WeakReference<Activity> mActivity) {
        this.mActivity = mActivity;
    }
}
