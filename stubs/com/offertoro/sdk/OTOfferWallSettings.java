// Stand-in for the OfferToro offerwall SDK: nothing is credited unless a test serves it.
package com.offertoro.sdk;

public class OTOfferWallSettings {
    private static final OTOfferWallSettings INSTANCE = new OTOfferWallSettings();
    private String appId, secretKey, userId;

    public static OTOfferWallSettings getInstance() { return INSTANCE; }

    /**
     * Only stores the values; nothing here checks them.
     */
    public void configInit(String appId, String secretKey, String userId) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
    }

    public String getAppId() { return appId; }
}
