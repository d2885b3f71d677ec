// Stand-in for the AppLovin ad SDK: no ad is ready unless a test serves one.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends TextView {
    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Does nothing here; the AppLovin SDK requests and shows a banner.
     */
    public void loadNextAd() {}
}
