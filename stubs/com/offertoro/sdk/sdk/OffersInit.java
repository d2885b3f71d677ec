// Stand-in for the OfferToro offerwall SDK: nothing is credited unless a test serves it.
package com.offertoro.sdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.offertoro.sdk.OTOfferWallSettings;
import com.offertoro.sdk.interfaces.OfferWallListener;

public class OffersInit {
    private static final OffersInit INSTANCE = new OffersInit();
    private static double credits, totalCredits;
    private OfferWallListener listener;

    public static OffersInit getInstance() { return INSTANCE; }

    // Test only: the next getOTOfferWallCredits credits this amount.
    public static void serveCredit(double amount) { credits += amount; }

    public void setOfferWallListener(OfferWallListener l) { listener = l; }

    public void showOfferWall(Activity activity) {
        boolean configured = OTOfferWallSettings.getInstance().getAppId() != null;
        // No wall is shown: opened and closed fire back to back, or an init failure if configInit
        // never ran.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configured) {
                listener.onOTOfferWallOpened();
                listener.onOTOfferWallClosed();
            } else {
                listener.onOTOfferWallInitFail("not configured");
            }
        });
    }

    public void getOTOfferWallCredits() {
        if (credits != 0) {
            totalCredits += credits;
            double credited = credits, total = totalCredits;
            credits = 0;
            new Handler(Looper.getMainLooper()).post(() -> listener.onOTOfferWallCredited(credited, total));
        }
    }
}
