// Stand-in for the OfferToro offerwall SDK: nothing is credited unless a test serves it.
package com.offertoro.sdk.interfaces;

public interface OfferWallListener {
    void onOTOfferWallInitSuccess();
    void onOTOfferWallInitFail(String error);
    void onOTOfferWallOpened();
    void onOTOfferWallCredited(double credits, double totalCredits);
    void onOTOfferWallClosed();
}
