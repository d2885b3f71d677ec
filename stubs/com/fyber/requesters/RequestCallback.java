// Stand-in for the Fyber ad SDK: no ad is ready unless a test serves one.
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {
    void onAdAvailable(Intent intent);
    void onAdNotAvailable(AdFormat adFormat);
    void onRequestError(RequestError requestError);
}
